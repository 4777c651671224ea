/*
 * Shows a screen whose content is the activity_test layout, set after BaseActivity's own onCreate
 * setup has run.
 */
package com.tormeria.rossini;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tormeria.rossini.ui.BaseActivity;

public class TestActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
