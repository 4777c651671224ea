package com.tormeria.rossini.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The base of the app's screens: a support activity that handles clicks on its views.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context mContext;

    public static void startTargetActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void onClick(View v) {
    }
}
