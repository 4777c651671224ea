package com.tormeria.rossini.listener;

/**
 * Told when the runner pauses, resumes or stops the run.
 */
public interface SportStatusListener {
    void onRunPause();

    void onRunResume();

    void onRunStop();
}
