/* Stand-in for TimelineView (not served on Maven Central): a plain view the detail rows hold. */
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
