package com.ixlatec.android.steelhunter.lite;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Frame loop of the battle. Each frame locks the panel's canvas and, holding the holder's lock
 * that touch handling also takes, moves the units, checks collisions, draws the field and runs
 * the shot animation. Panel creates a new thread for every resume, since a thread runs only once.
 */
public class SteelHunterThread extends Thread {

    private final Panel panel;
    private final SurfaceHolder surfaceHolder;
    /**
     * volatile, because setRunning is called from another thread and the loop must see the change.
     */
    private volatile boolean running = false;

    public SteelHunterThread(Panel panel) {
        this.panel = panel;
        this.surfaceHolder = panel.getHolder();
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        while (running) {
            Canvas c = null;
            try {
                // Returns null while there is no surface to draw on.
                c = surfaceHolder.lockCanvas();
                if (c == null) {
                    // Noch keine Surface: warten, statt einen Kern auszulasten
                    sleep(20);
                } else {
                    doFrame(c);
                }
            } catch (InterruptedException e) {
                // surfaceDestroyed weckt den Thread; running ist dann false
            } finally {
                // The canvas is posted only if it was locked. Being in finally, it is posted even
                // when doFrame throws.
                if (c != null) {
                    surfaceHolder.unlockCanvasAndPost(c);
                }
            }
        }
    }

    void doFrame(Canvas c) {
        synchronized (surfaceHolder) {
            // Order matters: units move, then collisions are checked, then the field is drawn, and
            // the shot is drawn on top of it.
            panel.updatePhysics();
            panel.checkBeruehrung();
            panel.doDraw(c);
            panel.doGeschossAnimation(c);
        }
    }
}
