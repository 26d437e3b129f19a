package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
 * The x axis. The stand-in draws no axis labels; a label is the x value itself.
 */
public class XAxis {

    public String getFormattedLabel(int index) {
        return String.valueOf(index);
    }
}
