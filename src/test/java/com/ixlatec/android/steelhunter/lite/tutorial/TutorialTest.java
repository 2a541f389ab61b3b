package com.ixlatec.android.steelhunter.lite.tutorial;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.ixlatec.android.steelhunter.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        assertTrue(bitmap(page).sameAs(bitmap(tutorial, pages[0])));
        // nextTutorial starts at 1: presses 1-4 show pages 2-5, press 5 reaches 6 and finishes.
        for (int press = 1; press <= 4; press++) {
            Bitmap before = bitmap(page);
            arrow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertFalse("press " + press, bitmap(page).sameAs(before));
            assertTrue("press " + press, bitmap(page).sameAs(bitmap(tutorial, pages[press])));
            assertFalse("press " + press, tutorial.isFinishing());
        }
        arrow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void backCloses() {
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        assertTrue(tutorial.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(tutorial.isFinishing());
    }

    private static Bitmap bitmap(View view) {
        return ((BitmapDrawable) view.getBackground()).getBitmap();
    }

    private static Bitmap bitmap(Tutorial tutorial, int id) {
        return ((BitmapDrawable) tutorial.getDrawable(id)).getBitmap();
    }
}
