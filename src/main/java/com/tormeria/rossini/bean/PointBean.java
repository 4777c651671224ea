/*
 * Holds one point of an ECG trace: a float x position and an int sample value.
 */
package com.tormeria.rossini.bean;

/**
 * One point of an ECG trace.
 */
public class PointBean {
    /**
     * x is a float so points can sit between whole pixels, while y holds the whole-number sample.
     */
    private float x;
    private int y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "PointBean{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
