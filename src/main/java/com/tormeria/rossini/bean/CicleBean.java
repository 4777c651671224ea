package com.tormeria.rossini.bean;

/**
 * Position of one dial dot relative to the dial centre, and whether it is clicked.
 */
public class CicleBean {
    private double x;
    private double y;
    private boolean click;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    @Override
    public String toString() {
        return "CicleBean{" +
                "x=" + x +
                ", y=" + y +
                ", click=" + click +
                '}';
    }
}
