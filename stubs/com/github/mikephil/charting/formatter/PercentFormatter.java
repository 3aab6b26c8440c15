// Stand-in for MPAndroidChart's PercentFormatter: the stand-in chart draws no values.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

public class PercentFormatter {
    public PercentFormatter(PieChart chart) {
    }
}
