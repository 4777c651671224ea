package com.tormeria.rossini.model;

/**
 * Element type of the alarm screen's unused alert list.
 */
public class ClockAlertModel {
}
