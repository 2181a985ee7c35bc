// Stand-in for achartengine's pie chart screen: lists the title and one coloured line per slice.
package org.achartengine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class PieChartActivity extends Activity {

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra(ChartFactory.TITLE);
        CategorySeries series = (CategorySeries) intent.getSerializableExtra(ChartFactory.SERIES);
        DefaultRenderer renderer = (DefaultRenderer) intent.getSerializableExtra(ChartFactory.RENDERER);
        setTitle(title);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(this);
        titleView.setText(title);
        list.addView(titleView);

        for (int i = 0; i < series.getItemCount(); i++) {
            TextView slice = new TextView(this);
            slice.setText(series.getCategory(i) + ": " + format(series.getValue(i)));
            int color = renderer.getLabelsColor();
            // achartengine would have refused mismatched counts, but here any slice without a
            // series renderer falls back to the labels colour.
            if (i < renderer.getSeriesRendererCount()) {
                color = renderer.getSeriesRendererAt(i).getColor();
            }
            slice.setTextColor(color);
            slice.setTextSize(renderer.getLabelsTextSize());
            list.addView(slice);
        }

        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private static String format(double value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }
}
