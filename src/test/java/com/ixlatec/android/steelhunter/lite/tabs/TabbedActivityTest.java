/*
 * Robolectric tests of TabbedActivity as a whole. They check that tab clicks swap pages and the
 * selected mark, and that the toolbar's settings item opens HilfeAnzeigen with the help text. They
 * also check a rating dialog driven by a start counter, and that an ad banner depends on screen
 * density. The counter lives in the activity's preferences file and carries over between
 * activities built in the same test, which lets one test simulate several app starts.
 */
package com.ixlatec.android.steelhunter.lite.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.ixlatec.android.steelhunter.lite.HilfeAnzeigen;
import com.ixlatec.android.steelhunter.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TabbedActivityTest {

    /**
     * Key of the start counter in those preferences.
     */
    private static final String COUNTER = "16_alleAufrufe";

    // Activity.getPreferences of TabbedActivity: the file is named after its local class name.
    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE, the mode getPreferences uses.
        return RuntimeEnvironment.getApplication().getSharedPreferences("tabs.TabbedActivity", 0);
    }

    @Test
    public void tabsShowTheirPagesAndToolbarOpensHelp() {
        TabbedActivity menu = Robolectric.buildActivity(TabbedActivity.class).setup().get();
        assertNotNull(menu.findViewById(R.id.ButtonTank01));
        // At density 1 no banner is added.
        assertEquals(0, ((ViewGroup) menu.findViewById(R.id.admobBanner)).getChildCount());
        ViewGroup tabs = menu.findViewById(R.id.tabs);
        int[] pageButtons = {R.id.ButtonTank01, R.id.ButtonShot01, R.id.ButtonTree01, R.id.startGame};
        // The order visits tabs 1, 2 and 3, then returns to 0. Because previous starts at 0, each
        // step checks that the new page's button exists and the previous page's button is gone.
        int[] order = {1, 2, 3, 0};
        int previous = 0;
        for (int tab : order) {
            tabs.getChildAt(tab).performClick();
            assertNotNull("page " + tab, menu.findViewById(pageButtons[tab]));
            assertNull("page " + previous, menu.findViewById(pageButtons[previous]));
            for (int i = 0; i < 4; i++) {
                // Only the clicked tab may be selected.
                assertEquals("tab " + i, i == tab, tabs.getChildAt(i).isSelected());
            }
            previous = tab;
        }
        Toolbar toolbar = menu.findViewById(R.id.toolbar);
        // The action bar fills the toolbar's menu in a posted call.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(toolbar.getMenu().findItem(R.id.action_settings));
        // performIdentifierAction returns true only when the item was handled, and here that
        // handling starts HilfeAnzeigen.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        Intent help = shadowOf(menu).getNextStartedActivity();
        assertEquals(HilfeAnzeigen.class.getName(), help.getComponent().getClassName());
        // The help screen is built from the very intent the menu sent.
        HilfeAnzeigen hilfe = Robolectric.buildActivity(HilfeAnzeigen.class, help).setup().get();
        // hilfe.xml: a ScrollView around one TextView.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) hilfe.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) scroll.getChildAt(0);
        assertEquals(hilfe.getText(R.string.hilfe_text).toString(), text.getText().toString());
    }

    @Test
    public void ratingDialogOnSecondStart() {
        // First start: no dialog is shown and the counter becomes 1.
        Robolectric.buildActivity(TabbedActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, prefs().getInt(COUNTER, -1));
        // Second start: the counter reads 1, so the rating dialog is shown.
        Robolectric.buildActivity(TabbedActivity.class).setup();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rating.isShowing());
        rating.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button resets the counter to 0.
        assertEquals(0, prefs().getInt(COUNTER, -1));
        // One start before the second: the next start asks again, now for Google Play.
        prefs().edit().putInt(COUNTER, 1).commit();
        TabbedActivity menu = Robolectric.buildActivity(TabbedActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString().startsWith("market://details"));
    }

    @Test
    public void ratingCounterWrapsAfterTwenty() {
        // With 20 stored, one start is expected to leave 0 and show no dialog.
        prefs().edit().putInt(COUNTER, 20).commit();
        Robolectric.buildActivity(TabbedActivity.class).setup();
        assertEquals(0, prefs().getInt(COUNTER, -1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void bannerAddedAboveDensityOne() {
        TabbedActivity menu = Robolectric.buildActivity(TabbedActivity.class).setup().get();
        ViewGroup banner = menu.findViewById(R.id.admobBanner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
