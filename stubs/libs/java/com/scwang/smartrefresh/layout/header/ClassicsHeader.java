// Stand-in for SmartRefreshLayout's ClassicsHeader (com.scwang.smartrefresh.layout.header): a place holder in the
// layout; the pull spinner of SwipeRefreshLayout shows the refresh instead.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ClassicsHeader extends View {

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
