// Stand-in for the Android support library's ViewPager, which no registry here serves: a frame
// that shows the adapter's fragment for the current page and tells its listeners of a page change.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * No swiping; the page changes only through setCurrentItem.
 */
public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private int currentItem = 0;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        adapter.showPage(getId(), currentItem, currentItem);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setCurrentItem(int item) {
        if (item == currentItem) {
            return;
        }
        adapter.showPage(getId(), currentItem, item);
        currentItem = item;
        for (OnPageChangeListener listener : listeners) {
            listener.onPageSelected(item);
        }
    }
}
