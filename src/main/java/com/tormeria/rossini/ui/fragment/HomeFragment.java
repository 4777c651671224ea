/*
 * Builds the home tab as a plain ListView whose rows come from TITLES; tapping a row opens the
 * activity at the same index in SCREENS. The ECG row is the only exception: before opening
 * LandscapeActivity2 it loads the newest stored trace for the band address in SPUtils. If there is
 * no trace, it shows a toast and opens nothing.
 */
package com.tormeria.rossini.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.kotlin.RegisterActivity;
import com.tormeria.rossini.bean.EcgBean2;
import com.tormeria.rossini.ui.activity.SleepActivity;
import com.tormeria.rossini.ui.activity.StepAcitivity;
import com.tormeria.rossini.ui.activity.ecg.LandscapeActivity2;
import com.tormeria.rossini.ui.activity.fatigue.FatigueActivity;
import com.tormeria.rossini.ui.activity.mine.MyCollectionActivity;
import com.tormeria.rossini.ui.activity.mine.MyFriendsActivity;
import com.tormeria.rossini.ui.activity.oxygen.OxygenActivity;
import com.tormeria.rossini.util.SPUtils;
import com.tormeria.rossini.util.ToastUtils;

import java.util.List;

import org.litepal.LitePal;

/**
 * The home tab: a row for each health and social screen.
 */
public class HomeFragment extends Fragment {

    /** Each row's title and the screen it opens. */
    private static final int[] TITLES = {
            R.string.step_title,
            R.string.sleep,
            R.string.oxygen,
            R.string.tired,
            R.string.health_ecg,
            R.string.register,
            R.string.mine_friend,
            R.string.my_collection};
    /**
     * Parallel to TITLES: row position i shows TITLES[i] and opens SCREENS[i], so the two arrays
     * must keep the same order and length.
     */
    private static final Class<?>[] SCREENS = {
            StepAcitivity.class,
            SleepActivity.class,
            OxygenActivity.class,
            FatigueActivity.class,
            LandscapeActivity2.class,
            RegisterActivity.class,
            MyFriendsActivity.class,
            MyCollectionActivity.class};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of the layout is the ListView itself, so it is cast here and returned as the
        // fragment's view.
        ListView list = (ListView) inflater.inflate(R.layout.fragment_home, container, false);
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), SCREENS[position]);
            // putNewestEcg both adds the extra and reports whether a trace was found; false ends
            // the tap here without starting anything.
            if (SCREENS[position] == LandscapeActivity2.class && !putNewestEcg(intent)) {
                return;
            }
            startActivity(intent);
        });
        return list;
    }

    /** LandscapeActivity2 shows the trace in the extra "point": the band's newest one. */
    private boolean putNewestEcg(Intent intent) {
        // Only traces recorded under the address in DEVICE_ADDRESS_GET_DATA are searched, ordered
        // by timeMillis descending.
        List<EcgBean2> traces = LitePal.where("macAddress = ?", SPUtils.getString(getActivity(), SPUtils.DEVICE_ADDRESS_GET_DATA))
                .order("timeMillis desc").find(EcgBean2.class);
        if (traces.isEmpty()) {
            ToastUtils.showSingleToast(getActivity(), getString(R.string.health_no_ecg));
            return false;
        }
        // Because of the descending order, index 0 is the newest trace.
        intent.putExtra("point", traces.get(0));
        return true;
    }
}
