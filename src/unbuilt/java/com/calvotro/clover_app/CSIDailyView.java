/*
 * Vertical LinearLayout that inflates the cs_idaily_view layout, looks up its ViewPager and
 * CirclePageIndicator, styles the indicator, and adds the inflated tree as its child. A
 * CalendarPagerAdapter is built alongside it with an empty item list, needsRefresh set and the
 * context stored.
 */
package com.calvotro.clover_app;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.calvotro.classtable.CalendarPagerAdapter;
import com.calvotro.classtable.DensityUtils;
import com.calvotro.classtable.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CSIDailyView extends LinearLayout {
    public final ViewPager viewPager;
    public final CalendarPagerAdapter adapter;
    public final CirclePageIndicator indicator;
    public List items;

    public CSIDailyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
        // Inflated with no parent, so the root's layout attributes from the XML are dropped;
        // addView at the end attaches the tree with this layout's default params.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cs_idaily_view, (ViewGroup) null);
        this.viewPager = (ViewPager) viewGroup.findViewById(R.id.view_pager);
        CalendarPagerAdapter calendarPagerAdapter = new CalendarPagerAdapter();
        calendarPagerAdapter.items = new ArrayList<>();
        calendarPagerAdapter.needsRefresh = true;
        calendarPagerAdapter.context = context;
        this.adapter = calendarPagerAdapter;
        this.indicator = (CirclePageIndicator) viewGroup.findViewById(R.id.cs_indicator);
        // Colors are set on three indicator fields and b is set to 3dp converted to pixels. Each
        // change is followed by invalidate, so the indicator redraws with the new value.
        indicator.e.setColor(Color.parseColor("#8D8D8D"));
        indicator.invalidate();
        indicator.c.setColor(Color.parseColor("#E0E0E0"));
        indicator.invalidate();
        indicator.d.setColor(Color.parseColor("#00000000"));
        indicator.invalidate();
        indicator.b = DensityUtils.dpToPx(3.0f);
        indicator.invalidate();
        addView(viewGroup);
    }
}
