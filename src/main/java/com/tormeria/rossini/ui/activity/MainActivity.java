/*
 * Builds the three tab fragments once and adds them all, hidden, to one container. It switches
 * between them with show and hide, so each tab keeps its state. TAB_IDS[i] selects mTabs[i], so
 * both arrays must keep the same order. onCreate also starts a resend of failed uploads and asks
 * for fine location permission; the permission result is not handled here.
 */
package com.tormeria.rossini.ui.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tormeria.rossini.R;
import com.tormeria.rossini.model.UploadResender;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.fragment.FindFragment;
import com.tormeria.rossini.ui.fragment.HomeFragment;
import com.tormeria.rossini.ui.fragment.MineFragment;
import com.tormeria.rossini.util.PopupMenuUtil;

/**
 * The main screen: its tabs, shown and hidden in one container, and the "+" button.
 */
public class MainActivity extends BaseActivity {

    /**
     * Same order as mTabs: home, find, mine.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_find, R.id.tab_mine};

    private Fragment[] mTabs;
    private View mMainAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabs = new Fragment[]{new HomeFragment(), new FindFragment(), MineFragment.newInstance()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment tab : mTabs) {
            // Hidden when added, so nothing shows until showTab picks a tab.
            transaction.add(R.id.main_content, tab).hide(tab);
        }
        transaction.commit();
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        mMainAdd = findViewById(R.id.main_add);
        mMainAdd.setOnClickListener(this);
        // Queued after the add transaction is committed, so the show applies to fragments that are
        // already added.
        showTab(0);
        UploadResender.resendAll();
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_add) {
            // The menu enables the button again when it closes.
            v.setEnabled(false);
            PopupMenuUtil.getInstance()._show(this, v, bitmapOfScreen(), 0);
            return;
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                showTab(i);
                return;
            }
        }
    }

    /** What the screen shows now, as the menu's background. */
    private Bitmap bitmapOfScreen() {
        View root = getWindow().getDecorView();
        // Both sides are clamped to at least 1 because createBitmap throws on a zero size, which
        // the decor view has before its first layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            if (i == index) {
                transaction.show(mTabs[i]);
            } else {
                transaction.hide(mTabs[i]);
            }
            // Only the chosen tab's button is marked selected; the others are cleared.
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        transaction.commit();
    }
}
