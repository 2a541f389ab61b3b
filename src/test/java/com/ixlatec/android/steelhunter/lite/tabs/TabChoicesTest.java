/*
 * Robolectric tests that open one of the four tabs of TabbedActivity, tap its buttons and check
 * three things: the number stored through DBAction, which of each button's marked and plain views
 * is visible, and which activity was started. The tabs are, by index, Tanks, Shots, Trees and the
 * start page. Each test drives one controller: openTab sets it up and clicks a tab. The Shots test
 * later pauses and resumes that same controller.
 */
package com.ixlatec.android.steelhunter.lite.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixlatec.android.steelhunter.lite.Calibrate;
import com.ixlatec.android.steelhunter.lite.R;
import com.ixlatec.android.steelhunter.lite.SteelHunter;
import com.ixlatec.android.steelhunter.lite.db.DBAction;
import com.ixlatec.android.steelhunter.lite.tutorial.Tutorial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TabChoicesTest {

    /**
     * JUnit builds a new instance for each test, so each test starts from its own unstarted
     * controller.
     */
    private final ActivityController<TabbedActivity> controller = Robolectric.buildActivity(TabbedActivity.class);

    private TabbedActivity openTab(int tab) {
        // setup runs the activity through create, start and resume, so the first page is already
        // shown before the tab child is clicked.
        TabbedActivity menu = controller.setup().get();
        ((ViewGroup) menu.findViewById(R.id.tabs)).getChildAt(tab).performClick();
        return menu;
    }

    // The choice buttons act when the finger is lifted.
    private static void tap(Activity menu, int id) {
        // The arguments are down time 0, event time 0, action ACTION_UP, x 1, y 1 and meta state
        // 0. This is a lone up event with no down before it, and it reaches the button's own touch
        // handler.
        menu.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static int stored(String key) {
        // Reads through the app's own DBAction with the Robolectric application context, so it
        // sees what the activity stored under that key.
        return new DBAction().oeffneDBUndLies(RuntimeEnvironment.getApplication(), key);
    }

    /**
     * Each choice has two views, the marked one (id ending in m) and the plain one, and exactly
     * one of them is visible. The hidden one must be GONE, not INVISIBLE, for this to pass.
     */
    private static void assertShown(Activity menu, int shown, int hidden) {
        assertEquals(View.VISIBLE, menu.findViewById(shown).getVisibility());
        assertEquals(View.GONE, menu.findViewById(hidden).getVisibility());
    }

    private static String next(Activity menu) {
        // getNextStartedActivity removes the oldest start it returns, so each call uses up one
        // start, and null means nothing was started since the last call.
        Intent started = shadowOf(menu).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void tanksChoiceStoredAndMarked() {
        TabbedActivity menu = openTab(0);
        // On opening, the first choice is the marked one.
        assertShown(menu, R.id.ButtonTank01m, R.id.ButtonTank01);
        tap(menu, R.id.ButtonTank03);
        // The third tank button is expected to store 8 under anzahlTanks, and the mark moves from
        // the first button to the third.
        assertEquals(8, stored("anzahlTanks"));
        assertShown(menu, R.id.ButtonTank03m, R.id.ButtonTank03);
        assertShown(menu, R.id.ButtonTank01, R.id.ButtonTank01m);
    }

    @Test
    public void shotsChoiceStoredAndCalibrateOncePerResume() {
        TabbedActivity menu = openTab(1);
        assertShown(menu, R.id.ButtonShot01m, R.id.ButtonShot01);
        tap(menu, R.id.ButtonShot03);
        // The third shot button is expected to store 3.
        assertEquals(3, stored("anzahlShots"));
        assertShown(menu, R.id.ButtonShot03m, R.id.ButtonShot03);
        assertShown(menu, R.id.ButtonShot01, R.id.ButtonShot01m);
        tap(menu, R.id.ButtonCali);
        assertEquals(Calibrate.class.getName(), next(menu));
        tap(menu, R.id.ButtonCali);
        // A second tap before any resume must start nothing.
        assertNull(next(menu));
        // Back from Calibrate: the tab resumes and the button works again.
        controller.pause().resume();
        tap(menu, R.id.ButtonCali);
        assertEquals(Calibrate.class.getName(), next(menu));
    }

    @Test
    public void treesChoiceStoredAndMarked() {
        TabbedActivity menu = openTab(2);
        assertShown(menu, R.id.ButtonTree01m, R.id.ButtonTree01);
        tap(menu, R.id.ButtonTree05);
        // The fifth tree button is expected to store 60.
        assertEquals(60, stored("anzahlTrees"));
        assertShown(menu, R.id.ButtonTree05m, R.id.ButtonTree05);
        assertShown(menu, R.id.ButtonTree01, R.id.ButtonTree01m);
    }

    @Test
    public void treesPromptOnlyUntilAccepted() {
        TabbedActivity menu = openTab(2);
        // Opening the Trees tab shows a dialog, and getLatestAlertDialog returns the last one
        // created.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Calibrate your Shot-Tunings!", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog passes the button click on in a posted message, so the main looper must be
        // idled before the preference write and the activity start can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        // Acceptance is kept in the activity's private preferences under acceptNews_14, which is
        // what stops the prompt later.
        assertTrue(menu.getPreferences(Activity.MODE_PRIVATE).getBoolean("acceptNews_14", false));
        assertEquals(Calibrate.class.getName(), next(menu));
        // Away and back builds the Trees page anew, without a new prompt.
        ViewGroup tabs = menu.findViewById(R.id.tabs);
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(2).performClick();
        assertNotNull(menu.findViewById(R.id.ButtonTree01));
        // The same dialog object still being the latest proves no second prompt was created when
        // the page was rebuilt.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startTabButtons() {
        TabbedActivity menu = openTab(3);
        tap(menu, R.id.startGame);
        assertEquals(SteelHunter.class.getName(), next(menu));
        // After starting a game, startGame is hidden and startGameLeer is shown in its place.
        assertShown(menu, R.id.startGameLeer, R.id.startGame);
        tap(menu, R.id.tutorial);
        Intent video = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The tutorial button opens a web link with ACTION_VIEW, while smalltutorial starts the
        // Tutorial activity.
        assertTrue(video.getDataString().startsWith("http"));
        tap(menu, R.id.smalltutorial);
        assertEquals(Tutorial.class.getName(), next(menu));
    }
}
