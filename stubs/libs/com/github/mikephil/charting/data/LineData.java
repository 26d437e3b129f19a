package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for MPAndroidChart (not served by any registry here): only the members this app calls.
 * The lines a LineChart draws.
 */
public class LineData {

    private final List<ILineDataSet> dataSets;

    public LineData(ILineDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /** The colour of each data set, by data-set index. */
    public int[] getColors() {
        int[] colors = new int[dataSets.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = dataSets.get(i).getColor();
        }
        return colors;
    }

    /** The label of each data set, by data-set index. */
    public String[] getDataSetLabels() {
        String[] labels = new String[dataSets.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = dataSets.get(i).getLabel();
        }
        return labels;
    }
}
