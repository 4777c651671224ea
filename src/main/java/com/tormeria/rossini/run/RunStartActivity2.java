package com.tormeria.rossini.run;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tormeria.rossini.R;

/**
 * The start screen of a run: its button opens the run map, which records the run.
 */
public class RunStartActivity2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_start);
        findViewById(R.id.run_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RunStartActivity2.this, AmapActivity.class));
                finish();
            }
        });
    }
}
