/*
 * Takes the text from one field and, on send, stores it through SPUtils and closes the screen.
 * Each send overwrites the text saved before.
 */
package com.tormeria.rossini.ui.activity.about;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.util.SPUtils;

/**
 * A suggestion form: the text written is kept under the "feedback" key.
 */
public class SuggestionActivity extends BaseActivity {

    private EditText et_suggestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        et_suggestion = (EditText) findViewById(R.id.et_suggestion);
        findViewById(R.id.bt_send_suggestion).setOnClickListener(this);
    }

    /**
     * Only the send button is registered, so any click here means send.
     */
    @Override
    public void onClick(View v) {
        // Trimmed, so input of only whitespace counts as empty and shows the toast instead of
        // being saved.
        String text = et_suggestion.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.suggestion_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        SPUtils.putString(this, SPUtils.FEEDBACK, text);
        Toast.makeText(this, R.string.suggestion_thanks, Toast.LENGTH_SHORT).show();
        finish();
    }
}
