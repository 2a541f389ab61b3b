package com.ixlatec.android.steelhunter.lite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays a battle screen in tests as the players and the frame loop do: touches on the Panel,
 * clicks on the controls, and frames rendered on a bitmap canvas as on a device's surface.
 */
class Battle {

    /** A 20 px swipe up: at the start tuning of 70 % its shell lands about 150 px ahead. */
    static final int SHOT = -20;
    static final int SHOT_RANGE = 150;

    final SteelHunter activity;
    final Panel panel;
    /**
     * Tests take y values below 470 as on screen and 160 as the horizontal middle.
     */
    final Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(screen);

    Battle(Class<? extends SteelHunter> type) {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        activity = Robolectric.buildActivity(type).setup().get();
        panel = activity.panel;
        // The trees stand at random: out of the way, unless a test places one.
        for (Tanks tree : panel.arrayList_allGraphics) {
            if (tree.getSpecies().equals("baum")) {
                // -1000 puts the tree well off the field, where no test shot or drive reaches.
                place(tree, -1000, -1000);
            }
        }
    }

    /** The index-th unit of that player and species, in the Panel's order. */
    Tanks unit(String player, String species, int index) {
        for (Tanks tanks : panel.arrayList_allGraphics) {
            // index counts down only on matching units. Returns null when there are fewer than
            // index + 1 of them.
            if (tanks.getType().equals(player) && tanks.getSpecies().equals(species) && index-- == 0) {
                return tanks;
            }
        }
        return null;
    }

    Tanks tree() {
        return unit("hinderniss", "baum", 0);
    }

    void place(Tanks tanks, float x, float y) {
        tanks.callCoordinates().setTankTouchAusgX(x);
        tanks.callCoordinates().setTankTouchAusgY(y);
        // The target is set to the position actually stored, so the unit does not drive off after
        // being placed.
        tanks.callCoordinates().setTankZielX(tanks.callCoordinates().getTankAusgX());
        tanks.callCoordinates().setTankZielY(tanks.callCoordinates().getTankAusgY());
        // The range start is recomputed, or the unit's range would still be measured from where it
        // stood before.
        panel.startpositionMaxReichweite();
    }

    static float x(Tanks tanks) {
        return tanks.callCoordinates().getTankTouchAusgX();
    }

    static float y(Tanks tanks) {
        return tanks.callCoordinates().getTankTouchAusgY();
    }

    void touch(int action, float x, float y) {
        panel.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void tap(Tanks tanks) {
        tap(x(tanks), y(tanks));
    }

    /** A swipe that starts on the unit; its strength is the way between its first two moves. */
    void swipe(Tanks from, int dx, int dy) {
        // The first move lands 25 px from the unit in the swipe's direction, with no offset on an
        // axis where the delta is 0. The second move adds dx and dy, which becomes the strength.
        float x = x(from) + Math.signum(dx) * 25;
        float y = y(from) + Math.signum(dy) * 25;
        touch(MotionEvent.ACTION_DOWN, x(from), y(from));
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Selects the unit, switches attack mode on, fires, and lets the shell fly. */
    void fire(Tanks from, int dy) {
        tap(from);
        click(R.id.b_attack);
        swipe(from, 0, dy);
        // The shell's flight, then the first frame of what it hit, which frees the screen again.
        frames(15);
        // A second click switches attack mode off again.
        click(R.id.b_attack);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Frames run on the test thread through doFrame, taking the holder lock as the loop
            // does.
            panel.thread.doFrame(canvas);
        }
    }
}
