/*
 * Tests the calibration screen by playing it through Battle. The first test moves each slider,
 * checks that the value is stored and that the next shot uses it, then opens a normal game to see
 * that the value carries over. The second test checks the calibration rules for shells and HQ
 * hits.
 */
package com.ixlatec.android.steelhunter.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import com.ixlatec.android.steelhunter.lite.db.DBAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalibrateTest {

    private static int stored(String variable) {
        return new DBAction().oeffneDBUndLies(RuntimeEnvironment.getApplication(), variable);
    }

    @Test
    public void theSlidersStoreTheTuningsForTheNextShotAndTheNextGame() {
        Battle battle = new Battle(Calibrate.class);
        SeekBar slide = (SeekBar) battle.activity.findViewById(R.id.s_tuningSlide);
        SeekBar shots = (SeekBar) battle.activity.findViewById(R.id.s_tuningShots);
        assertEquals(150, slide.getProgress());
        assertEquals(70, shots.getProgress());

        // The slider listener does not check fromUser, so this call from code stores the value
        // just as a drag would.
        shots.setProgress(140);
        assertEquals(140, stored("tuningShots"));
        Tanks tank = battle.unit("panzer2", "tank", 0);
        battle.place(tank, 160, 400);
        battle.fire(tank, Battle.SHOT);
        assertTrue(battle.panel.geschossAnimaLauft);
        // The shell's speed is the swipe scaled by the percentage: -20 * 140 / 100 = -28.
        assertEquals(Battle.SHOT * 140 / 100, tank.callGeschoss().getGeschossSpeedY(), 0);

        // A swipe of 60 px fires at the start value; with 50 it is too long.
        slide.setProgress(50);
        assertEquals(50, stored("tuningSlide"));
        // Lets the first shot's impact play out so the screen is free again for the next fire.
        battle.frames(60);
        battle.fire(tank, -60);
        assertFalse(battle.panel.geschossAnimaLauft);

        // A plain SteelHunter reads the tunings in onCreate, so it shows what the sliders wrote.
        // caliModus is only set by Calibrate.
        Battle game = new Battle(SteelHunter.class);
        assertEquals(50, game.panel.opt_speedHandbewegung);
        assertEquals(140, game.panel.opt_shotRangeProc);
        assertFalse(game.panel.caliModus);
    }

    @Test
    public void shotsCostNoShellsAndAnHqHitEndsNothing() {
        Battle battle = new Battle(Calibrate.class);
        Tanks tank = battle.unit("panzer2", "tank", 0);
        battle.place(tank, 160, 400);
        // The HQ stands exactly SHOT_RANGE ahead, where the shell lands.
        battle.place(battle.unit("panzer1", "hq", 0), 160, 400 - Battle.SHOT_RANGE);

        battle.fire(tank, Battle.SHOT);
        battle.frames(60);
        // The tank still holds its one starting shell after the shot.
        assertEquals(1, tank.callGeschoss().getAnzahlGeschosse());
        assertFalse(battle.panel.spielGewonnen);
        assertTrue(battle.panel.bildschirmFreigeben);
    }
}
