// Stand-in for the Android support library's FragmentPagerAdapter, which no registry here serves:
// it keeps one fragment a page and shows the current one in the pager's container through the
// framework's fragment manager.
package android.support.v4.app;

import android.app.FragmentTransaction;

public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    /** Shows the page's fragment in the container, detaching the one shown before. */
    public void showPage(int containerId, int oldPosition, int position) {
        android.app.FragmentManager fm = fragmentManager.framework;
        FragmentTransaction transaction = fm.beginTransaction();
        android.app.Fragment old = fm.findFragmentByTag(tag(containerId, oldPosition));
        // Detaches the old page at once; the library's pager keeps neighbouring pages attached.
        if (old != null && oldPosition != position) {
            transaction.detach(old);
        }
        android.app.Fragment page = fm.findFragmentByTag(tag(containerId, position));
        if (page == null) {
            transaction.add(containerId, getItem(position), tag(containerId, position));
        } else {
            transaction.attach(page);
        }
        transaction.commitNowAllowingStateLoss();
    }

    private static String tag(int containerId, int position) {
        return "pager:" + containerId + ":" + position;
    }
}
