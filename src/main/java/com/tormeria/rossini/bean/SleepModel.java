package com.tormeria.rossini.bean;

import org.litepal.crud.LitePalSupport;

/**
 * The table of a device's sleep segments, stored by LitePal; the app only empties it.
 */
public class SleepModel extends LitePalSupport {
}
