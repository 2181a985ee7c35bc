// Stand-in for achartengine's DefaultRenderer: label settings plus one renderer per series.
package org.achartengine.renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer implements Serializable {

    private static final long serialVersionUID = 1L;

    private float labelsTextSize = 10;
    /**
     * Never read here; achartengine has isShowLegend.
     */
    private boolean showLegend = true;
    /**
     * achartengine defaults this to Color.LTGRAY.
     */
    private int labelsColor = 0xFF000000;
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }
}
