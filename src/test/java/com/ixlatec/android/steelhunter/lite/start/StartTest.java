/*
 * Tests the splash screen: its more-apps button opens a market search, and on its own the splash
 * starts the tabbed menu only after its fades. Both tests build a Start with setup and read what
 * it started through Robolectric's shadow.
 */
package com.ixlatec.android.steelhunter.lite.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.ixlatec.android.steelhunter.lite.R;
import com.ixlatec.android.steelhunter.lite.tabs.TabbedActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Every Start runs its splash thread for ~9 s; running moreApps first lets its thread end
// while splashOpensMenu waits, instead of running on into other test classes.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void moreAppsOpensMarketSearch() {
        Start splash = Robolectric.buildActivity(Start.class).setup().get();
        // Only a touch down is sent, and that alone opens the market.
        splash.findViewById(R.id.b_moreapps).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent market = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The intent views a market search URI.
        assertTrue(market.getDataString().startsWith("market://search"));
    }

    @Test
    public void splashOpensMenuAfterFades() throws Exception {
        long begin = System.currentTimeMillis();
        Start splash = Robolectric.buildActivity(Start.class).setup().get();
        Intent menu = null;
        // The splash thread sleeps in real time: 3 s fade-in, 3 s hold, 3 s fade-out.
        for (int i = 0; i < 150 && menu == null; i++) {
            Thread.sleep(100);
            // Idling the main looper runs work that the splash thread has posted, such as starting
            // the menu. The loop gives up after 150 steps of 100 ms, about 15 s.
            shadowOf(Looper.getMainLooper()).idle();
            menu = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash started no menu", menu);
        assertEquals(TabbedActivity.class.getName(), menu.getComponent().getClassName());
        // At least 6 s must have passed, the fade-in and the hold, before the menu opens.
        assertTrue("menu opened before the fades", System.currentTimeMillis() - begin >= 6000);
    }
}
