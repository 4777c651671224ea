package com.tormeria.rossini.callback;

/**
 * Told when the on/off switch of an alarm row is tapped.
 */
public interface ClockSwitchLisener {
    void onSwitchClick(int position);
}
