/*
 * A ViewPager with the two standard constructors, usable both from code and from layout files.
 */
package com.garlavo.app.core.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's pager.
 */
public class NLViewPager extends ViewPager {

    public NLViewPager(Context context) {
        super(context);
    }

    public NLViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
