package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
 * A line of a LineChart: its entries in x order, its label and its colour.
 */
public interface ILineDataSet {

    Entry getEntryForIndex(int index);

    int getEntryCount();

    String getLabel();

    int getColor();
}
