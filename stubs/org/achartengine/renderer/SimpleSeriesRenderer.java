// Stand-in for achartengine's SimpleSeriesRenderer: holds the colour of one series.
package org.achartengine.renderer;

import java.io.Serializable;

public class SimpleSeriesRenderer implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0; achartengine's default is Color.BLUE.
     */
    private int color;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
