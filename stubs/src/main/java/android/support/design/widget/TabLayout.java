// Stand-in for the design library's TabLayout: one tab per page of the linked ViewPager, titled by
// its adapter; tabs are rebuilt on the layout pass after the pager gets an adapter.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A LinearLayout, unlike the library's TabLayout, which is a HorizontalScrollView, so these
 * equal-weight tabs never scroll.
 */
public class TabLayout extends LinearLayout {

    private ViewPager viewPager;
    private PagerAdapter shownAdapter;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (viewPager.getAdapter() != shownAdapter) {
                    populate();
                }
            }
        });
        populate();
    }

    private void populate() {
        removeAllViews();
        shownAdapter = viewPager.getAdapter();
        if (shownAdapter == null) return;
        for (int i = 0; i < shownAdapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(shownAdapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(8, 24, 8, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            // Fixed colors, unlike the design library's TabLayout, which takes them from its
            // tabTextColor and tabSelectedTextColor attributes.
            tab.setTextColor(i == position ? Color.WHITE : Color.parseColor("#B3E5FC"));
        }
    }
}
