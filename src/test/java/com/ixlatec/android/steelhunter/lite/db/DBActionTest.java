/*
 * Checks the settings table: the start values of a new database, and that a write changes only the
 * row whose key it names. A key with no row reads as 0 and does not create one.
 */
package com.ixlatec.android.steelhunter.lite.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBActionTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DBAction db = new DBAction();

    @Test
    public void newDatabaseHoldsStartValues() {
        // Start values: 4 tanks, 1 tree, 1 shell, a slide tuning of 150 and a shot tuning of 70 %.
        assertEquals(4, db.oeffneDBUndLies(context, "anzahlTanks"));
        assertEquals(1, db.oeffneDBUndLies(context, "anzahlTrees"));
        assertEquals(1, db.oeffneDBUndLies(context, "anzahlShots"));
        assertEquals(150, db.oeffneDBUndLies(context, "tuningSlide"));
        assertEquals(70, db.oeffneDBUndLies(context, "tuningShots"));
    }

    @Test
    public void writeUpdatesKnownKeyOnly() {
        db.oeffneDBUndSchreibe(context, "tuningSlide", 222);
        assertEquals(222, db.oeffneDBUndLies(context, "tuningSlide"));
        // An unknown key matches no row: nothing is added and no other value changes.
        db.oeffneDBUndSchreibe(context, "anzahlPanzer", 9);
        // Reading a key that has no row returns 0.
        assertEquals(0, db.oeffneDBUndLies(context, "anzahlPanzer"));
        // The other five values are checked one by one to show that the write to the unknown key
        // changed none of them.
        assertEquals(4, db.oeffneDBUndLies(context, "anzahlTanks"));
        assertEquals(1, db.oeffneDBUndLies(context, "anzahlTrees"));
        assertEquals(1, db.oeffneDBUndLies(context, "anzahlShots"));
        assertEquals(222, db.oeffneDBUndLies(context, "tuningSlide"));
        assertEquals(70, db.oeffneDBUndLies(context, "tuningShots"));
    }
}
