// Stand-in for com.zhy.android.percent.support, which no registry serves: hands on to the served
// support library's PercentRelativeLayout (com.android.support:percent).
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;

public class PercentRelativeLayout extends android.support.percent.PercentRelativeLayout {

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
