// Stand-in for MPAndroidChart's PieData: the one data set a pie draws.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /** Values are not drawn by the stand-in, so no formatter is kept. */
    public void setValueFormatter(PercentFormatter formatter) {
    }
}
