// Stand-in for AdWhirl's AdWhirlLayout: an empty layout that shows no ads.
package com.adwhirl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AdWhirlLayout extends RelativeLayout {

    public interface AdWhirlInterface {
        void adWhirlGeneric();
    }

    public AdWhirlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the listener; AdWhirl keeps it for adWhirlGeneric callbacks.
     */
    public void setAdWhirlInterface(AdWhirlInterface adWhirlInterface) {
    }

    public void setMaxWidth(int maxWidth) {
    }

    public void setMaxHeight(int maxHeight) {
    }
}
