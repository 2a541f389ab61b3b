/*
 * Robolectric tests of the Tutorial activity. One test presses the arrow and compares the page's
 * background bitmap with the five tutorial drawables in turn, expecting the fifth press to finish
 * the activity. The other checks that Back finishes it and the teardown callbacks then run once
 * each, in order. The two bitmap helpers turn the view's background and a freshly loaded drawable
 * into bitmaps for pixel comparison.
 */
package com.ixlatec.android.steelhunter.lite.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ixlatec.android.steelhunter.lite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {

    @Test
    public void arrowPagesThroughAndFifthPressCloses() {
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        View arrow = tutorial.findViewById(R.id.b_pfeil);
        View page = tutorial.findViewById(R.id.myBackground);
        int[] pages = {R.drawable.tutorial1, R.drawable.tutorial2, R.drawable.tutorial3, R.drawable.tutorial4, R.drawable.tutorial5};
        // Before any press, the background is the first tutorial image.
        assertTrue(bitmap(page).sameAs(bitmap(tutorial, pages[0])));
        // nextTutorial starts at 1: presses 1-4 show pages 2-5, press 5 reaches 6 and finishes.
        for (int press = 1; press <= 4; press++) {
            Bitmap before = bitmap(page);
            // The arrow reacts to ACTION_DOWN.
            arrow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            // Checking against the previous bitmap as well proves the background actually changed
            // on each press.
            assertFalse("press " + press, bitmap(page).sameAs(before));
            assertTrue("press " + press, bitmap(page).sameAs(bitmap(tutorial, pages[press])));
            assertFalse("press " + press, tutorial.isFinishing());
        }
        arrow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void backCloses() {
        ActivityController<Tutorial> controller = Robolectric.buildActivity(Tutorial.class).setup();
        Tutorial tutorial = controller.get();
        List<String> lifecycle = new ArrayList<>();
        // Only pause, stop and destroy are recorded, to count how often each teardown step runs.
        tutorial.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { lifecycle.add("paused"); }
            public void onActivityStopped(Activity a) { lifecycle.add("stopped"); }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { lifecycle.add("destroyed"); }
        });
        // onKeyDown must return true, meaning Back was handled.
        assertTrue(tutorial.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(tutorial.isFinishing());
        // Back only finishes; the framework then runs the teardown once, in its order.
        controller.pause().stop().destroy();
        // Exactly one pause, one stop and one destroy, in that order, so the Back handler ran none
        // of them itself.
        assertEquals(Arrays.asList("paused", "stopped", "destroyed"), lifecycle);
    }

    private static Bitmap bitmap(View view) {
        // This cast throws ClassCastException if the background is not a BitmapDrawable.
        return ((BitmapDrawable) view.getBackground()).getBitmap();
    }

    private static Bitmap bitmap(Tutorial tutorial, int id) {
        return ((BitmapDrawable) tutorial.getDrawable(id)).getBitmap();
    }
}
