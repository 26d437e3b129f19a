package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
 * A point (or offset) in pixels.
 */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
