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
import com.tormeria.rossini.ui.activity.mine.MyCollectionActivity;
import com.tormeria.rossini.ui.activity.mine.MyFriendsActivity;

/**
 * The home tab: a row for each health and social screen.
 */
public class HomeFragment extends Fragment {

    /** Each row's title and the screen it opens. */
    private static final int[] TITLES = {
            R.string.mine_friend,
            R.string.my_collection,
    };
    private static final Class<?>[] SCREENS = {
            MyFriendsActivity.class,
            MyCollectionActivity.class,
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_home, container, false);
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(getActivity(), SCREENS[position])));
        return list;
    }
}
