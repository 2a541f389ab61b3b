/*
 * Plays whole battles through Battle: taps, swipes and the three buttons, with frames rendered by
 * hand to move the game on. Settings are written with store before a Battle is built, because
 * SteelHunter reads them only once, in onCreate. panzer2 is Blue and moves first. Each test moves
 * its units to fixed spots so that distances and hits are known in advance.
 */
package com.ixlatec.android.steelhunter.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;

import com.ixlatec.android.steelhunter.lite.db.DBAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SteelHunterTest {

    /**
     * Must run before new Battle, since a game already started never reads the database again.
     */
    private static void store(String variable, int wert) {
        new DBAction().oeffneDBUndSchreibe(RuntimeEnvironment.getApplication(), variable, wert);
    }

    @Test
    public void aTurnSelectsDrivesFiresHitsAndPassesTheMove() {
        Battle battle = new Battle(SteelHunter.class);
        Tanks hq = battle.unit("panzer2", "hq", 0);
        Tanks tank = battle.unit("panzer2", "tank", 0);
        Tanks enemy = battle.unit("panzer1", "tank", 0);

        // Blue's units stand at the bottom edge: next unit brings the HQ into view.
        battle.click(R.id.b_next);
        // panzer2's HQ is the first unit in the Panel's order, so it is the one highlighted first.
        assertTrue(hq.getBitmapHighlighted());
        assertTrue(Battle.y(hq) > 0 && Battle.y(hq) < 470);

        battle.tap(tank);
        assertTrue(tank.getBitmapHighlighted());
        assertFalse(hq.getBitmapHighlighted());
        float startY = Battle.y(tank);
        // A tap on empty ground 60 px above the selected tank sets where it drives to, and 120
        // frames give it time to arrive.
        battle.tap(Battle.x(tank), startY - 60);
        battle.frames(120);
        assertEquals(startY - 60, Battle.y(tank), 1);

        // A 112 px swipe flies from Blue's HQ to Red's tank, 735 px away.
        assertEquals(735, Battle.y(hq) - Battle.y(enemy), 0);
        battle.fire(hq, -112);
        // The starting single shell has been used up.
        assertEquals(0, hq.callGeschoss().getAnzahlGeschosse());
        // The hit first shows an explosion, and later frames turn the tank into a crater.
        battle.frames(50);
        assertEquals("krater", enemy.getSpecies());

        battle.click(R.id.b_zugEnde);
        assertEquals("panzer1", battle.panel.spielerAmZug);
        // Ending the turn gives each panzer1 unit the stored shell count again, here 1.
        assertEquals(1, battle.unit("panzer1", "hq", 0).callGeschoss().getAnzahlGeschosse());
    }

    @Test
    public void driveStopsAtItsRangeAndOnCollisionWithTheMotorSoundOnlyWhileDriving() {
        // Six tanks, so that panzer2 has a second tank (index 1) for this test.
        store("anzahlTanks", 6);
        Battle battle = new Battle(SteelHunter.class);
        Tanks first = battle.unit("panzer2", "tank", 0);
        Tanks second = battle.unit("panzer2", "tank", 1);
        battle.place(first, 60, 400);
        battle.place(second, 260, 400);

        battle.tap(first);
        // The target at y 20 is beyond the tank's range, so it stops mMAX_REICHWEITE above its
        // start: 400 - mMAX_REICHWEITE.
        battle.tap(60, 20);
        battle.frames(5);
        // The motor runs after a few frames of driving and is off again once the tank has stopped.
        assertTrue(battle.panel.sounds.derMotorLaeuft);
        battle.frames(300);
        assertEquals(400 - Panel.mMAX_REICHWEITE, Battle.y(first), 2);
        assertFalse(battle.panel.sounds.derMotorLaeuft);

        // A tree in the way stops the second tank before it.
        battle.place(battle.tree(), 260, 250);
        battle.tap(second);
        battle.tap(260, 150);
        battle.frames(300);
        // Driving from 400 toward 150, the tank halts in the 50 px just below the tree instead of
        // passing it.
        assertTrue(Battle.y(second) > 250 && Battle.y(second) < 300);
        // The collision stops the tank but does not move the tree.
        assertEquals(250, Battle.y(battle.tree()), 0);
    }

    @Test
    public void aFullTankThatDrivesLosesItsShellsAndAUnitThatFiresItsRange() {
        store("anzahlTanks", 6);
        // Two shells, so that the shooter still has one left after firing once.
        store("anzahlShots", 2);
        Battle battle = new Battle(SteelHunter.class);
        Tanks driver = battle.unit("panzer2", "tank", 0);
        Tanks shooter = battle.unit("panzer2", "tank", 1);
        battle.place(driver, 60, 400);
        battle.place(shooter, 260, 400);

        battle.tap(driver);
        // A short drive of 50 px is enough to take away all the shells of a tank that was still
        // full.
        battle.tap(60, 350);
        battle.frames(100);
        assertEquals(0, driver.callGeschoss().getAnzahlGeschosse());

        battle.fire(shooter, Battle.SHOT);
        assertEquals(1, shooter.callGeschoss().getAnzahlGeschosse());
        battle.tap(shooter);
        battle.tap(260, 300);
        battle.frames(100);
        // Having fired, the shooter has no range left, so the tap to drive leaves it at 400.
        assertEquals(400, Battle.y(shooter), 1);
    }

    @Test
    public void aTooWeakOrTooLongSwipeDoesNotFire() {
        Battle battle = new Battle(SteelHunter.class);
        Tanks tank = battle.unit("panzer2", "tank", 0);
        battle.place(tank, 160, 400);

        // The swipe's strength is the distance between its two moves: 2 px is too weak, and the
        // slider value plus 10 is too long.
        battle.fire(tank, -2);
        battle.fire(tank, -(battle.panel.opt_speedHandbewegung + 10));
        // Neither swipe fires, so the one shell is still there and the screen stays free.
        assertEquals(1, tank.callGeschoss().getAnzahlGeschosse());
        assertTrue(battle.panel.bildschirmFreigeben);
    }

    @Test
    public void aHitTankExplodesIntoACraterAndPlayGoesOn() {
        store("anzahlTanks", 6);
        Battle battle = new Battle(SteelHunter.class);
        Tanks shooter = battle.unit("panzer2", "tank", 0);
        Tanks target = battle.unit("panzer1", "tank", 0);
        battle.place(shooter, 160, 400);
        battle.place(target, 160, 400 - Battle.SHOT_RANGE);

        battle.fire(shooter, Battle.SHOT);
        // While it explodes, the hit tank is out of the unit list, checked right after the 15
        // frames that fire runs.
        assertFalse(battle.panel.arrayList_allGraphics.contains(target));
        // The explosion ends, the frame loop goes on, and the tank comes back as a crater.
        battle.frames(60);
        assertTrue(battle.panel.arrayList_allGraphics.contains(target));
        assertEquals("krater", target.getSpecies());
        assertFalse(battle.panel.geschossAnimaLauft);
        // panzer1 still has other units standing, so the hit is neither a draw nor the end of the
        // game.
        assertFalse(battle.panel.spielUnentschieden);

        battle.click(R.id.b_next);
        // fire's tap selected the shooter, so next unit moves on to panzer2's second tank.
        assertTrue(battle.unit("panzer2", "tank", 1).getBitmapHighlighted());
    }

    @Test
    public void aTreeStopsTheShellBeforeItsTarget() {
        Battle battle = new Battle(SteelHunter.class);
        Tanks shooter = battle.unit("panzer2", "tank", 0);
        Tanks target = battle.unit("panzer1", "tank", 0);
        battle.place(shooter, 160, 400);
        battle.place(target, 160, 400 - Battle.SHOT_RANGE);
        Tanks tree = battle.tree();
        // The tree stands 15 px short of the target, right in the shell's path.
        battle.place(tree, 160, 400 - Battle.SHOT_RANGE + 15);

        battle.fire(shooter, Battle.SHOT);
        battle.frames(60);
        // The shell destroys the tree and never reaches the tank behind it.
        assertFalse(battle.panel.arrayList_allGraphics.contains(tree));
        assertEquals("tank", target.getSpecies());
    }

    @Test
    public void aMissLeavesAMarkerThatFades() {
        Battle battle = new Battle(SteelHunter.class);
        Tanks shooter = battle.unit("panzer2", "tank", 0);
        battle.place(shooter, 160, 400);

        battle.fire(shooter, Battle.SHOT);
        battle.frames(3);
        // A few frames after the miss, the pixel next to the landing point shows the marker in
        // strong red.
        int marker = battle.screen.getPixel(157, 400 - Battle.SHOT_RANGE);
        assertTrue(Color.red(marker) > 200 && Color.blue(marker) < 80);
        battle.frames(60);
        assertEquals(0, shooter.callGeschoss().getAnzahlGeschosse());
        // After 60 more frames the pixel has changed, because the marker has faded.
        assertNotEquals(marker, battle.screen.getPixel(157, 400 - Battle.SHOT_RANGE));
    }

    @Test
    public void anHqHitWinsAndEndsThePlay() {
        Battle battle = new Battle(SteelHunter.class);
        Tanks shooter = battle.unit("panzer2", "tank", 0);
        battle.place(shooter, 160, 400);
        battle.place(battle.unit("panzer1", "hq", 0), 160, 400 - Battle.SHOT_RANGE);

        battle.fire(shooter, Battle.SHOT);
        // The win and the winner's text are set during the hit itself, inside fire's frames.
        assertTrue(battle.panel.spielGewonnen);
        assertEquals(battle.activity.getString(R.string.gewinnerIst1), battle.panel.gewinnerIst);
        battle.frames(60);
        // After a win the screen stays locked, so the end-turn click is ignored and panzer2 stays
        // on the move.
        assertFalse(battle.panel.bildschirmFreigeben);
        battle.click(R.id.b_zugEnde);
        assertEquals("panzer2", battle.panel.spielerAmZug);
    }

    @Test
    public void theLastTankHitIsADraw() {
        Battle battle = new Battle(SteelHunter.class);
        Tanks blue = battle.unit("panzer2", "tank", 0);
        Tanks red = battle.unit("panzer1", "tank", 0);
        battle.place(blue, 160, 400);
        battle.place(red, 160, 400 - Battle.SHOT_RANGE);
        battle.fire(blue, Battle.SHOT);
        battle.frames(60);
        battle.click(R.id.b_zugEnde);

        // Red fires from its HQ, turned the other way round, at Blue's tank.
        Tanks redHq = battle.unit("panzer1", "hq", 0);
        // The HQ stands 6 px farther away than SHOT_RANGE, and a downward swipe of +20 sends its
        // shell toward Blue's tank.
        battle.place(redHq, 160, 400 - Battle.SHOT_RANGE - 6);
        battle.fire(redHq, -Battle.SHOT);
        // With the last tank on each side gone, the hit counts as a draw and not as a win.
        assertTrue(battle.panel.spielUnentschieden);
        assertFalse(battle.panel.spielGewonnen);
    }

    @Test
    public void endTurnRefillsTheNextPlayerAndOnlyItsUnitsAnswer() {
        store("anzahlTanks", 6);
        store("anzahlShots", 3);
        Battle battle = new Battle(SteelHunter.class);
        Tanks blue = battle.unit("panzer2", "tank", 0);
        Tanks driver = battle.unit("panzer1", "tank", 0);
        Tanks shooter = battle.unit("panzer1", "tank", 1);
        battle.place(blue, 160, 400);
        battle.click(R.id.b_zugEnde);
        // spielStartPlayer2 is true while panzer1 is on the move.
        assertTrue(battle.panel.spielStartPlayer2);
        battle.place(driver, 60, 100);
        battle.place(shooter, 260, 100);

        // Red drives one full tank, losing its shells, and fires the other, losing its range.
        battle.tap(blue);
        // A tap on the other player's unit selects nothing.
        assertFalse(blue.getBitmapHighlighted());
        battle.tap(driver);
        battle.tap(60, 150);
        battle.frames(100);
        battle.fire(shooter, -Battle.SHOT);
        battle.frames(60);
        battle.click(R.id.b_zugEnde);
        // Two end turns bring the move back to panzer1, which refills its units.
        battle.click(R.id.b_zugEnde);

        assertEquals(3, driver.callGeschoss().getAnzahlGeschosse());
        assertFalse(driver.callGeschoss().panzerFaehrtDaherGeschossNull);
        assertEquals(3, shooter.callGeschoss().getAnzahlGeschosse());
        assertEquals(Panel.mMAX_REICHWEITE, shooter.callCoordinates().getMaxReichweite());
        // The start position for measuring range is reset to where the driver now stands.
        assertEquals(Battle.y(driver), driver.callCoordinates().getStartPositionY(), 0);
    }

    @Test
    public void theFieldScrollsAndNextUnitGoesThroughThePlayersUnits() {
        Battle battle = new Battle(SteelHunter.class);
        Tanks hq = battle.unit("panzer2", "hq", 0);
        Tanks tank = battle.unit("panzer2", "tank", 0);
        float hqY = Battle.y(hq);

        // Dragging the empty field 100 px up scrolls every unit up by the same 100 px.
        battle.touch(MotionEvent.ACTION_DOWN, 100, 300);
        battle.touch(MotionEvent.ACTION_MOVE, 100, 200);
        battle.touch(MotionEvent.ACTION_UP, 100, 200);
        assertEquals(hqY - 100, Battle.y(hq), 0);

        battle.click(R.id.b_next);
        // Next unit scrolls the HQ to x 160, the middle of the 320 px wide screen.
        assertEquals(160, Battle.x(hq), 0);
        battle.click(R.id.b_next);
        assertTrue(tank.getBitmapHighlighted());
        // After the last unit, next unit starts over at the HQ and clears the tank's highlight.
        battle.click(R.id.b_next);
        assertTrue(hq.getBitmapHighlighted());
        assertFalse(tank.getBitmapHighlighted());
    }

    @Test
    public void theFrameLoopRunsWhileShownAndStopsOnPause() throws Exception {
        Battle battle = new Battle(SteelHunter.class);
        SteelHunterThread thread = battle.panel.thread;
        assertTrue(thread.isAlive());
        // onPause stops the frame loop. The thread must end within 2 s of the join.
        battle.activity.onPause();
        thread.join(2000);
        assertFalse(thread.isAlive());
    }
}
