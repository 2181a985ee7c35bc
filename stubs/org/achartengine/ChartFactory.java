// Stand-in for achartengine's ChartFactory: makes the Intent that opens the pie chart screen.
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {

    public static final String TITLE = "org.achartengine.TITLE";
    public static final String SERIES = "org.achartengine.SERIES";
    public static final String RENDERER = "org.achartengine.RENDERER";

    private ChartFactory() {
    }

    public static Intent getPieChartIntent(Context context, CategorySeries dataset,
            DefaultRenderer renderer, String activityTitle) {
        // achartengine throws IllegalArgumentException when item and series-renderer counts
        // differ; no check here.
        Intent intent = new Intent(context, PieChartActivity.class);
        intent.putExtra(TITLE, activityTitle);
        intent.putExtra(SERIES, dataset);
        intent.putExtra(RENDERER, renderer);
        return intent;
    }
}
