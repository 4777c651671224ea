/*
 * Shows only the test_lottie layout on top of BaseActivity's setup, with no data or logic of its
 * own.
 */
package com.tormeria.rossini.ui.activity.ecg;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.BaseActivity;

public class TestLottie extends BaseActivity{

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_lottie);
	}
}
