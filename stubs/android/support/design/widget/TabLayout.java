// Stand-in for the Android design library's TabLayout, which no registry here serves: a row whose
// child views are the tabs; a tap selects a tab, and the selected tab is marked.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the design library, whose tabs are TabLayout.Tab objects and whose listeners get a Tab
 * along with unselected and reselected calls, this stub treats the inflated child views as tabs
 * and passes only their position.
 */
public class TabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private final List<OnTabSelectedListener> listeners = new ArrayList<>();

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    selectTab(position);
                }
            });
        }
        markTab(0);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    void selectTab(int position) {
        markTab(position);
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(position);
        }
    }

    void markTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        public void onPageSelected(int position) {
            tabLayout.markTab(position);
        }
    }

    public static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
        private final ViewPager viewPager;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public void onTabSelected(int position) {
            viewPager.setCurrentItem(position);
        }
    }
}
