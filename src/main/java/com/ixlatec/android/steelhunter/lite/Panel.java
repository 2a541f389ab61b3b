/*
 * Runs a two-player tank game on a SurfaceView. The constructor decodes every sprite once into
 * bitmapCacheMap, and panzerErzeugen and hindernisseErzeugen fill arrayList_allGraphics with both
 * sides' HQs and tanks, followed by trees. A SteelHunterThread is created in the constructor and
 * started once the surface exists; game steps are split into updatePhysics, checkBeruehrung,
 * doDraw and doGeschossAnimation. Touches scroll the world, select or drive a unit of the side
 * named by spielerAmZug, or, in attackModus, turn a swipe into a shot. Hits pass through
 * toExplosion, _explosions and finishedExplosion, scrolling rewrites every stored coordinate, and
 * methods share scratch fields such as bitmap and coordTanks that each call overwrites.
 */
package com.ixlatec.android.steelhunter.lite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.ixlatec.android.steelhunter.lite.db.DBAction;
import com.ixlatec.android.steelhunter.lite.sounds.Sounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * Implementing SurfaceHolder.Callback ties the game thread to the surface: surfaceCreated starts
 * it and surfaceDestroyed stops and joins it. Touches arrive through onTouchEvent, and the view
 * asks for focus so it can also receive key events.
 */
public class Panel extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Log tag used by the two debug messages around the thread join in surfaceDestroyed.
     */
    private static final String TAG = "Test";
    private static final String TAG1 = "Slide";

    // =========FPS-Zähler=============\\

    private int frameSamplesCollected = 0;
    private int frameSampleTime = 0;
    private int fps = 0;

    // =========FPS-Zähler ENDE=======\\

    public SteelHunterThread thread;
    /**
     * Scratch field that almost every method overwrites with the bitmap of the unit it is
     * handling. kollisionErfolgt reads it without setting it, so its border clamps use whatever
     * bitmap checkBeruehrung stored last, which is the bitmap of the moving unit.
     */
    public Bitmap bitmap;
    /**
     * Shared paint for unit sprites and every banner. checkHit sets it to blue or red for the
     * winner text, and doDraw changes its colour and text size for the start and draw banners, so
     * the colour set last stays in effect for later draws.
     */
    Paint paint = new Paint();
    private Paint textPaint;
    private Paint kreis;
    /**
     * Text size for every banner, raised to 100 on screens with density above 1.5. The draw banner
     * also uses it as the upward shift of its baseline.
     */
    int paintSize = 40;

    private Bitmap m_exp_animation = null;
    private long mLastTime;

    /**
     * Clears no paint flags and adds anti-aliasing and bitmap filtering to every paint used while
     * it is installed. doDraw and doGeschossAnimation install it on the canvas before drawing
     * sprites.
     */
    DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);

    /**
     * Scratch results written by checkCollision: the x and y difference between two units' touch
     * points, and the distance between those points.
     */
    float vektorlaenge = 0.0f; // resultierender Vektor der Berührung
    float bxVektor = 0.0f;
    float byVektor = 0.0f;

    float absWertXKoord;
    float absWertYKoord;
    float absWertXundYKoord = 0.0f;

    /**
     * Scratch reference to the coordinates of the unit currently being handled, reassigned by
     * nearly every method. Its value only holds until the next method call replaces it.
     */
    public Tanks.Coordinates coordTanks;
    public Tanks.Coordinates coordTanks_bG;

    public Tanks.Geschoss geschoss;

    public Tanks.Speed speedTanks;

    public Tanks panzer_graphic;
    public Tanks[] tank;

    /**
     * Set in updatePhysics when the x coordinate was stepped in the current pass. If the y axis
     * stops in the same pass, the x step is added back, so both axes halt at the same position. It
     * is cleared after every moving tank.
     */
    boolean xKoordPlusSpeedX = false;

    // ========Geschossanimation==========\\

    static int naechsteGeschossAnim = 0;

    // =====Animationsvariablen für Panzer=====\\

    static int countUnentschieden = 0;

    // ============Hindernisse=============\\
    int opt_TreeAnzahl = 0;
    int opt_TankAnzahl = 0;
    /**
     * Starting ammo given to every spawned unit. panzerNeueKoord compares against it: a tank that
     * drives off while still holding this many rounds drops to zero.
     */
    int opt_anzahlGeschosse = 0;
    /**
     * Percentage applied to a swipe vector to get the shot speed in berechneSpeedGeschoss. For
     * example, 80 turns a swipe of 25 px into a speed of 20.
     */
    int opt_shotRangeProc = 0;
    /**
     * Exclusive upper limit on |dx| + |dy| of a swipe that still fires. Longer swipes are refused
     * in onTouchEvent.
     */
    int opt_speedHandbewegung = 0;
    int abzugHeight;
    int abzugWidth;

    // ============Positionierungscheck Panzer========\\
    int diffX = 0;
    /**
     * Distance scrollZurEinheit subtracts from every stored coordinate when centring a unit. It is
     * set back to 0, and the mitscrollen flags to false, after each use.
     */
    int diffY = 0;

    boolean mitscrollenX = false;
    boolean mitscrollenY = false;

    /**
     * Minus half the display size. Adding it to a unit's on-screen position gives the extra scroll
     * that puts the unit in the middle; on an 800 px wide display it is -400.
     */
    int negHalberBildschirmX = 0;
    int negHalberBildschirmY = 0;

    /**
     * Display size in pixels, read from the default display in the constructor rather than from
     * the view. It bounds scrolling and culling and is used to centre the banners.
     */
    int bildschirmBreite = 0;
    int bildschirmHoehe = 0;

    // ===============Gewinner==========================\\

    int rotateWinner = 0;

    /**
     * Set by checkHit when an HQ is hit outside caliModus. While true, doDraw shows gewinnerIst on
     * every call and keeps bildschirmFreigeben false, so touches stay ignored.
     */
    boolean spielGewonnen = false;

    /**
     * Set by checkHit once the tank hit count reaches the draw threshold. doDraw then draws the
     * draw text twice, once upright and once upside down.
     */
    boolean spielUnentschieden = false;

    String gewinnerIst = "";

    // ===============Caliexport/Demomodus=============\\

    boolean caliModus = false;

    /**
     * Selects the touch mode. When false, a drag scrolls the map and a tap selects or drives a
     * unit; when true, a drag that started on the highlighted unit becomes a shot.
     */
    public boolean attackModus = false;

    private int winkel = 0;

    float geschossAustrittX = 0.0f;
    float geschossAustrittY = 0.0f;

    int geschossZielX = 0;
    int geschossZielY = 0;

    /**
     * Spin counter for the winner text, static and starting at 1. Each doDraw call adds 10 degrees
     * while it is at most countRotations. So countRotations 72 gives 720 degrees and the text ends
     * upright, while 90 gives 900 degrees and it ends upside down.
     */
    static int durchlaeufe = 1;
    int countRotations = 0;

    /**
     * Divisor that turns the distance to a target into a per-step tank speed. berechneSpeedTank
     * uses 280 instead when a component would exceed MAXGESCHWINDIGKEIT.
     */
    private int SPEED_FAKTOR = 100;
    private int MAXGESCHWINDIGKEIT = 1;

    private final int FEINJUSTIERUNG = 6;
    /**
     * Extra percentage added, on screens with density 3 or more, to the spawn distances from the
     * bottom edge and to the lower limit of the tree band.
     */
    private int plusXXhdpi = 0;

    /**
     * Every unit and tree, in draw and hit-test order: player one's HQ, player one's tanks, player
     * two's HQ, player two's tanks, then trees, with craters later inserted at the front.
     * checkIfATankDrives and checkBeruehrung stop at the first tree, so they rely on trees coming
     * last.
     */
    public ArrayList<Tanks> arrayList_allGraphics = new ArrayList<Tanks>();
    /**
     * Units checkHit marked as hit. updatePhysics moves them into _explosions and then clears this
     * list.
     */
    private ArrayList<Tanks> toExplosion = new ArrayList<Tanks>();
    /**
     * Explosions that doDraw animates. Each entry runs through steps 0 to 40 and is then taken out
     * through finishedExplosion.
     */
    private ArrayList<Tanks> _explosions = new ArrayList<Tanks>();
    /**
     * Explosions that passed step 40 during the current doDraw call. They are removed from
     * _explosions and this list is emptied at the end of that call.
     */
    private ArrayList<Tanks> finishedExplosion = new ArrayList<Tanks>();
    /**
     * Miss markers from nichtsGetroffen, waiting for updatePhysics to move them into _explosions.
     * doGeschossAnimation only creates a new marker while this list is empty.
     */
    private ArrayList<Tanks> _noHits = new ArrayList<Tanks>();
    /**
     * Movement range copied into each spawned tank; it is raised to 450 on screens with density
     * above 2. Being static, the raised value stays in place for any later Panel in the same
     * process.
     */
    public static int mMAX_REICHWEITE = 300;
    /**
     * Type string of the side whose turn it is, "panzer1" or "panzer2". Only units of this type
     * can be selected, cycled or reset, and only its tanks get start points recorded by
     * startpositionMaxReichweite.
     */
    public String spielerAmZug = "panzer2";

    DBAction dbaction;

    /**
     * Touch gate: onTouchEvent ignores every event while it is false. A flying shot sets it false,
     * the first image of an explosion sets it true again, and a won game keeps forcing it false.
     */
    public boolean bildschirmFreigeben = true;
    Sounds sounds = new Sounds();
    Context myContext = null;

    /**
     * One-shot sound request shared by the motor and shot sounds. It is set when a unit is sent
     * off or fires, and consumed by whichever of updatePhysics or doGeschossAnimation sees it
     * first.
     */
    private boolean playSound = false;
    private boolean loopMotorSound = false;
    /**
     * Every sprite decoded once by fillBitmapCache, keyed by drawable resource id. All other
     * methods only read from this map.
     */
    private Map<Integer, Bitmap> bitmapCacheMap = new HashMap<Integer, Bitmap>();

    /**
     * Bounds 4 px either side of the current finger position. Scrolling only starts once the
     * touch-down point lies outside them, that is after more than 4 px of travel on that axis.
     */
    private int dontMoveToFastX1;
    private int dontMoveToFastX2;
    private int dontMoveToFastY1;
    private int dontMoveToFastY2;

    /**
     * Start banners. doDraw shows player one's text while the first flag is true, and any touch
     * down clears both flags.
     */
    boolean spielStartPlayer1 = true;
    boolean spielStartPlayer2 = false;

    /**
     * Finger travel since the last scroll step, computed as down minus move. Moving the finger
     * left gives a positive value, which raises the scroll offset and shifts every unit left.
     */
    private int slideX;
    private int slideY = 0;

    /**
     * Set once a horizontal scroll step was taken in the current gesture, so ACTION_UP does not
     * treat the gesture as a move order. A purely vertical scroll sets sliding but not this flag.
     */
    private boolean mIsMoving = false;

    /**
     * Once true, later move events scroll without the 4 px threshold until ACTION_UP clears it.
     */
    private boolean sliding = false;

    /**
     * True from the first shot frame until doDraw removes a finished explosion. While it is set,
     * onTouchEvent refuses new shot gestures.
     */
    public boolean geschossAnimaLauft = false;

    /**
     * Touch-down position. While scrolling, it is moved to the last applied move position, so
     * slideX and slideY are per-event increments rather than totals.
     */
    private int action_downX = 0;
    private int action_downY = 0;

    private int action_moveX = 0;
    private int action_moveY = 0;

    /**
     * Set by a valid shot gesture to start doGeschossAnimation. It is cleared when the shot ends
     * or when the highlighted unit has no ammo.
     */
    private boolean geschossAnimationLos = false;

    /**
     * Scroll offset of the background, which doDraw draws at minus these values. The scroll checks
     * in onTouchEvent and the clamps in scrollZurEinheit keep it between 0 and background size
     * minus screen size.
     */
    private int mXOffset = 0;
    private int mYOffset = 0;

    /**
     * Suppresses turning a tank toward its shot. It is set by the first swipe sample and by swipes
     * that are too short or too long, and cleared by the second sample.
     */
    private boolean drehungBlockieren = false;

    /**
     * Background size taken from the decoded background. It bounds scrolling, spawn positions and
     * the border checks in checkBeruehrung and kollisionErfolgt.
     */
    private int hintergrundWidth;

    private int hintergrundHeight = 0;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Scales text, range and spawn spacing with screen density. At density 2.0 only paintSize
        // becomes 100; at 3.0 the range also becomes 450 and plusXXhdpi becomes 50.
        float density = this.getResources().getDisplayMetrics().density;
        if (density > 1.5) {
            // größere Schrift für höhere Auflösungen
            paintSize = 100;
        }

        if (density > 2) {
            mMAX_REICHWEITE = 450;
        }

        if (density >= 3) {
            plusXXhdpi = 50;
        }

        WindowManager window = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        // Screen sizes come from the default display. negHalberBildschirm is derived with integer
        // division, so a 801 px width gives -400.
        negHalberBildschirmX = -window.getDefaultDisplay().getWidth() / 2;
        negHalberBildschirmY = -window.getDefaultDisplay().getHeight() / 2;

        bildschirmBreite = window.getDefaultDisplay().getWidth();
        bildschirmHoehe = window.getDefaultDisplay().getHeight();

        // Must run before panzerErzeugen, hindernisseErzeugen or doDraw. Those methods take every
        // bitmap from the cache and depend on the background size it records.
        fillBitmapCache();

        // register our interest in hearing about changes to our surface
        getHolder().addCallback(this);

        // create thread only; it's started in surfaceCreated()
        thread = new SteelHunterThread(this);

        setFocusable(true); // make sure we get key events
    }

    /**
     * Decodes every sprite once. That covers the background, tree and crater; normal and
     * highlighted variants for ammo counts 0 to 3 for both sides' tanks and HQs; eleven shot
     * frames; and eight explosion frames each for both HQs, tanks, misses and trees. A key that
     * was never put here makes get return null, which fails at its first use.
     */
    private void fillBitmapCache() {
        bitmapCacheMap.put(R.drawable.hintergrund, BitmapFactory
                .decodeResource(this.getResources(), R.drawable.hintergrund));
        bitmapCacheMap.put(
                R.drawable.baum,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.baum));
        bitmapCacheMap.put(
                R.drawable.krater,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.krater));

        // =====Panzer p1=====

        bitmapCacheMap.put(
                R.drawable.panzer1,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer1));
        bitmapCacheMap.put(
                R.drawable.panzer1_1,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer1_1));
        bitmapCacheMap.put(
                R.drawable.panzer1_2,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer1_2));
        bitmapCacheMap.put(
                R.drawable.panzer1_3,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer1_3));
        bitmapCacheMap.put(
                R.drawable.panzer1_markiert,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer1_markiert));
        bitmapCacheMap.put(
                R.drawable.panzer1_markiert_1,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer1_markiert_1));
        bitmapCacheMap.put(
                R.drawable.panzer1_markiert_2,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer1_markiert_2));
        bitmapCacheMap.put(
                R.drawable.panzer1_markiert_3,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer1_markiert_3));

        // =======Panzer p2======

        bitmapCacheMap.put(
                R.drawable.panzer2,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer2));
        bitmapCacheMap.put(
                R.drawable.panzer2_1,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer2_1));
        bitmapCacheMap.put(
                R.drawable.panzer2_2,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer2_2));
        bitmapCacheMap.put(
                R.drawable.panzer2_3,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer2_3));
        bitmapCacheMap.put(
                R.drawable.panzer2_markiert,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer2_markiert));
        bitmapCacheMap.put(
                R.drawable.panzer2_markiert_1,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer2_markiert_1));
        bitmapCacheMap.put(
                R.drawable.panzer2_markiert_2,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer2_markiert_2));
        bitmapCacheMap.put(
                R.drawable.panzer2_markiert_3,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer2_markiert_3));

        // =====HQ P1 Normal===

        bitmapCacheMap.put(
                R.drawable.hq1,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq1));
        bitmapCacheMap.put(
                R.drawable.hq1_1,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq1_1));
        bitmapCacheMap.put(
                R.drawable.hq1_2,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq1_2));
        bitmapCacheMap.put(
                R.drawable.hq1_3,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq1_3));
        bitmapCacheMap.put(
                R.drawable.hq1_markiert,

                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq1_markiert));
        bitmapCacheMap.put(
                R.drawable.hq1_markiert_1,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq1_markiert_1));
        bitmapCacheMap.put(
                R.drawable.hq1_markiert_2,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq1_markiert_2));
        bitmapCacheMap.put(
                R.drawable.hq1_markiert_3,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq1_markiert_3));

        // =====HQ P2 Normal===

        bitmapCacheMap.put(
                R.drawable.hq2,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq2));
        bitmapCacheMap.put(
                R.drawable.hq2_1,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq2_1));
        bitmapCacheMap.put(
                R.drawable.hq2_2,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq2_2));
        bitmapCacheMap.put(
                R.drawable.hq2_3,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq2_3));
        bitmapCacheMap.put(
                R.drawable.hq2_markiert,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq2_markiert));
        bitmapCacheMap.put(
                R.drawable.hq2_markiert_1,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq2_markiert_1));
        bitmapCacheMap.put(
                R.drawable.hq2_markiert_2,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq2_markiert_2));
        bitmapCacheMap.put(
                R.drawable.hq2_markiert_3,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq2_markiert_3));

        // =====Geschoss Shots===

        bitmapCacheMap.put(
                R.drawable.geschoss0,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.geschoss0));
        bitmapCacheMap.put(
                R.drawable.geschoss1,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.geschoss1));
        bitmapCacheMap.put(
                R.drawable.geschoss2,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.geschoss2));
        bitmapCacheMap.put(
                R.drawable.geschoss3,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.geschoss3));
        bitmapCacheMap.put(
                R.drawable.geschoss4,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.geschoss4));
        bitmapCacheMap.put(
                R.drawable.geschoss5,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.geschoss5));
        bitmapCacheMap.put(
                R.drawable.geschoss6,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.geschoss6));
        bitmapCacheMap.put(
                R.drawable.geschoss7,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.geschoss7));
        bitmapCacheMap.put(
                R.drawable.geschoss8,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.geschoss8));
        bitmapCacheMap.put(
                R.drawable.geschoss9,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.geschoss9));
        bitmapCacheMap.put(
                R.drawable.geschoss10,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.geschoss10));

        // =======Explosion HQ1==========

        bitmapCacheMap.put(
                R.drawable.hq1_explosion0,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq1_explosion0));
        bitmapCacheMap.put(
                R.drawable.hq1_explosion1,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq1_explosion1));
        bitmapCacheMap.put(
                R.drawable.hq1_explosion2,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq1_explosion2));
        bitmapCacheMap.put(
                R.drawable.hq1_explosion3,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq1_explosion3));
        bitmapCacheMap.put(
                R.drawable.hq1_explosion4,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq1_explosion4));
        bitmapCacheMap.put(
                R.drawable.hq1_explosion5,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq1_explosion5));
        bitmapCacheMap.put(
                R.drawable.hq1_explosion6,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq1_explosion6));
        bitmapCacheMap.put(
                R.drawable.hq1_explosion7,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq1_explosion7));

        // =======Explosion HQ2==========

        bitmapCacheMap.put(
                R.drawable.hq2_explosion0,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq2_explosion0));
        bitmapCacheMap.put(
                R.drawable.hq2_explosion1,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq2_explosion1));
        bitmapCacheMap.put(
                R.drawable.hq2_explosion2,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq2_explosion2));
        bitmapCacheMap.put(
                R.drawable.hq2_explosion3,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq2_explosion3));
        bitmapCacheMap.put(
                R.drawable.hq2_explosion4,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq2_explosion4));
        bitmapCacheMap.put(
                R.drawable.hq2_explosion5,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq2_explosion5));
        bitmapCacheMap.put(
                R.drawable.hq2_explosion6,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq2_explosion6));
        bitmapCacheMap.put(
                R.drawable.hq2_explosion7,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.hq2_explosion7));

        // =======Explosion Tank==========

        bitmapCacheMap.put(
                R.drawable.panzer_explosion0,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer_explosion0));
        bitmapCacheMap.put(
                R.drawable.panzer_explosion1,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer_explosion1));
        bitmapCacheMap.put(
                R.drawable.panzer_explosion2,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer_explosion2));
        bitmapCacheMap.put(
                R.drawable.panzer_explosion3,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer_explosion3));
        bitmapCacheMap.put(
                R.drawable.panzer_explosion4,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer_explosion4));
        bitmapCacheMap.put(
                R.drawable.panzer_explosion5,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer_explosion5));
        bitmapCacheMap.put(
                R.drawable.panzer_explosion6,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer_explosion6));
        bitmapCacheMap.put(
                R.drawable.panzer_explosion7,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.panzer_explosion7));

        // =======Explosion Nichts===============

        bitmapCacheMap.put(
                R.drawable.nichts_explosion0,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.nichts_explosion0));
        bitmapCacheMap.put(
                R.drawable.nichts_explosion1,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.nichts_explosion1));
        bitmapCacheMap.put(
                R.drawable.nichts_explosion2,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.nichts_explosion2));
        bitmapCacheMap.put(
                R.drawable.nichts_explosion3,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.nichts_explosion3));
        bitmapCacheMap.put(
                R.drawable.nichts_explosion4,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.nichts_explosion4));
        bitmapCacheMap.put(
                R.drawable.nichts_explosion5,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.nichts_explosion5));
        bitmapCacheMap.put(
                R.drawable.nichts_explosion6,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.nichts_explosion6));
        bitmapCacheMap.put(
                R.drawable.nichts_explosion7,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.nichts_explosion7));

        // =======Explosion Baum==========

        bitmapCacheMap.put(
                R.drawable.baum_explosion0,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.baum_explosion0));
        bitmapCacheMap.put(
                R.drawable.baum_explosion1,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.baum_explosion1));
        bitmapCacheMap.put(
                R.drawable.baum_explosion2,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.baum_explosion2));
        bitmapCacheMap.put(
                R.drawable.baum_explosion3,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.baum_explosion3));
        bitmapCacheMap.put(
                R.drawable.baum_explosion4,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.baum_explosion4));
        bitmapCacheMap.put(
                R.drawable.baum_explosion5,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.baum_explosion5));
        bitmapCacheMap.put(
                R.drawable.baum_explosion6,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.baum_explosion6));
        bitmapCacheMap.put(
                R.drawable.baum_explosion7,
                BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.baum_explosion7));

        // The background size is read once here and reused by spawning, scroll limits and border
        // checks.
        hintergrundWidth = bitmapCacheMap.get(R.drawable.hintergrund).getWidth();
        hintergrundHeight = bitmapCacheMap.get(R.drawable.hintergrund)
                .getHeight();
    }

    /**
     * Spawns one unit per slot of tank, so tank must already be sized. The array elements are left
     * as they are; each unit is a new Tanks added to arrayList_allGraphics. With six slots: slot 0
     * is player one's HQ, slots 1–2 its tanks, slot 3 player two's HQ, and slots 4–5 its tanks.
     */
    public void panzerErzeugen() {

        String tanktype = "panzer1"; // die erste Hälfte der Einheiten
                                     // erhält die Panzerart "panzer1"
        int breitenzaehler = 0;

        // panzer is the slot index. breitenzaehler holds the x of the next tank: each HQ slot
        // resets it, and every slot, HQs included, advances it by 1.3 tank widths.
        int panzer = 0;

        for (Tanks tanks : tank) {

            // Slots from tank.length / 2 onward belong to player two; with six slots, that means
            // slot 3 and later.
            if (panzer > tank.length / 2 - 1) {
                tanktype = "panzer2";
                if (panzer == tank.length / 2) { // erste Einheit von P2 ist
                                                 // das HQ

                    tanks = new Tanks();

                    tanks.setType("panzer2");
                    tanks.setSpecies("hq");

                    tanks.callGeschoss().setAnzahlGeschosse(opt_anzahlGeschosse);
                    bitmapSetzen(tanks, false);

                    tanks.callCoordinates().setTankTouchAusgX(
                            hintergrundWidth / 2);
                    // Player two's HQ stands 1.7 HQ widths, plus plusXXhdpi percent, above the
                    // bottom edge. Example: height 2000, HQ width 100, density below 3 gives y =
                    // 2000 - 170 = 1830. The hq2 sprite width is the distance unit for both sides.
                    tanks.callCoordinates().setTankTouchAusgY(
                            hintergrundHeight
                                    - this.bitmapCacheMap
                                            .get(R.drawable.hq2)
                                            .getWidth()
                                    * (170 + plusXXhdpi) / 100);

                    // Start of player two's tank row, left of centre: 4 or 6 slots give 1.3 tank
                    // widths, 8 or 10 give 2.6, and 12 gives 3.9. Any other slot count keeps the
                    // value carried over from player one's slots.
                    if (tank.length == 4 || tank.length == 6) {
                        breitenzaehler = hintergrundWidth * 50 / 100
                                - this.bitmapCacheMap.get(R.drawable.panzer2)
                                        .getWidth()
                                * 130 / 100;

                    }

                    if (tank.length == 8 || tank.length == 10) {
                        breitenzaehler = hintergrundWidth * 50 / 100
                                - this.bitmapCacheMap.get(R.drawable.panzer2)
                                        .getWidth()
                                * 260 / 100;
                    }

                    if (tank.length == 12) {
                        breitenzaehler = hintergrundWidth * 50 / 100
                                - this.bitmapCacheMap.get(R.drawable.panzer2)
                                        .getWidth()
                                * 390 / 100;
                    }

                    // Eight explosion frames. doDraw shows frame k at animation step 5k, for k
                    // from 0 to 7.
                    tanks.setArrayExp_animation(0, bitmapCacheMap
                            .get(R.drawable.hq2_explosion0));
                    tanks.setArrayExp_animation(1, bitmapCacheMap
                            .get(R.drawable.hq2_explosion1));
                    tanks.setArrayExp_animation(2, bitmapCacheMap
                            .get(R.drawable.hq2_explosion2));
                    tanks.setArrayExp_animation(3, bitmapCacheMap
                            .get(R.drawable.hq2_explosion3));
                    tanks.setArrayExp_animation(4, bitmapCacheMap
                            .get(R.drawable.hq2_explosion4));
                    tanks.setArrayExp_animation(5, bitmapCacheMap
                            .get(R.drawable.hq2_explosion5));
                    tanks.setArrayExp_animation(6, bitmapCacheMap
                            .get(R.drawable.hq2_explosion6));
                    tanks.setArrayExp_animation(7, bitmapCacheMap
                            .get(R.drawable.hq2_explosion7));

                } else { // danach folgen die Gegner-Panzer

                    tanks = new Tanks();

                    tanks.setType("panzer2");
                    tanks.setSpecies("tank");

                    tanks.callGeschoss().setAnzahlGeschosse(opt_anzahlGeschosse);
                    bitmapSetzen(tanks, false);

                    tanks.callCoordinates().setTankTouchAusgX(breitenzaehler);
                    // Player two's tanks stand 3 HQ widths, plus plusXXhdpi percent, above the
                    // bottom edge, so they are further from that edge than their HQ.
                    tanks.callCoordinates().setTankTouchAusgY(hintergrundHeight
                            - bitmapCacheMap.get(R.drawable.hq2).getWidth()
                            * (300 + plusXXhdpi) / 100);
                    // Only tanks receive a movement range. HQs are never sent off, because
                    // panzerNeueKoord skips them.
                    tanks.callCoordinates().setMaxReichweite(mMAX_REICHWEITE);
                    // While this flag is false, firing sets the tank's range to 0 in onTouchEvent,
                    // so a tank that has fired cannot drive on. panzerNeueKoord sets the flag true
                    // when a tank drives off with full ammo and loses it.
                    tanks.callGeschoss().panzerFaehrtDaherGeschossNull = false;

                    tanks.setArrayExp_animation(0, bitmapCacheMap
                            .get(R.drawable.panzer_explosion0));
                    tanks.setArrayExp_animation(1, bitmapCacheMap
                            .get(R.drawable.panzer_explosion1));
                    tanks.setArrayExp_animation(2, bitmapCacheMap
                            .get(R.drawable.panzer_explosion2));
                    tanks.setArrayExp_animation(3, bitmapCacheMap
                            .get(R.drawable.panzer_explosion3));
                    tanks.setArrayExp_animation(4, bitmapCacheMap
                            .get(R.drawable.panzer_explosion4));
                    tanks.setArrayExp_animation(5, bitmapCacheMap
                            .get(R.drawable.panzer_explosion5));
                    tanks.setArrayExp_animation(6, bitmapCacheMap
                            .get(R.drawable.panzer_explosion6));
                    tanks.setArrayExp_animation(7, bitmapCacheMap
                            .get(R.drawable.panzer_explosion7));
                }
            } else {
                // Spawne bis (panzer = tank.length/2-1) panzer1 & Hq

                if (panzer == 0) {// Zuerst wird das HQ von P1 erzeugt

                    tanks = new Tanks();

                    tanks.setType(tanktype);
                    tanks.setSpecies("hq");

                    tanks.callGeschoss().setAnzahlGeschosse(opt_anzahlGeschosse);
                    bitmapSetzen(tanks, false);

                    tanks.callCoordinates().setTankTouchAusgX(
                            hintergrundWidth / 2);

                    // Player one's side is measured from the top edge without the plusXXhdpi term:
                    // the HQ at 1.7 HQ widths, and tanks at 3.
                    tanks.callCoordinates().setTankTouchAusgY(
                            this.bitmapCacheMap.get(R.drawable.hq2).getWidth()
                                    * 170 / 100);

                    // Same row offsets as for player two. With 4 slots, width 1000 and tank width
                    // 100, the HQ sets 370, its own step makes 500, and the single tank stands at
                    // x 500.
                    if (tank.length == 4 || tank.length == 6) {
                        breitenzaehler = hintergrundWidth / 2
                                - this.bitmapCacheMap.get(R.drawable.panzer2)
                                        .getWidth()
                                * 130 / 100;
                    }

                    if (tank.length == 8 || tank.length == 10) {
                        breitenzaehler = hintergrundWidth / 2
                                - this.bitmapCacheMap.get(R.drawable.panzer2)
                                        .getWidth()
                                * 260 / 100;
                    }

                    if (tank.length == 12) {
                        breitenzaehler = hintergrundWidth / 2
                                - this.bitmapCacheMap.get(R.drawable.panzer2)
                                        .getWidth()
                                * 390 / 100;
                    }

                    tanks.setArrayExp_animation(0, bitmapCacheMap
                            .get(R.drawable.hq1_explosion0));
                    tanks.setArrayExp_animation(1, bitmapCacheMap
                            .get(R.drawable.hq1_explosion1));
                    tanks.setArrayExp_animation(2, bitmapCacheMap
                            .get(R.drawable.hq1_explosion2));
                    tanks.setArrayExp_animation(3, bitmapCacheMap
                            .get(R.drawable.hq1_explosion3));
                    tanks.setArrayExp_animation(4, bitmapCacheMap
                            .get(R.drawable.hq1_explosion4));
                    tanks.setArrayExp_animation(5, bitmapCacheMap
                            .get(R.drawable.hq1_explosion5));
                    tanks.setArrayExp_animation(6, bitmapCacheMap
                            .get(R.drawable.hq1_explosion6));
                    tanks.setArrayExp_animation(7, bitmapCacheMap
                            .get(R.drawable.hq1_explosion7));

                } else { // alle weiteren P1 Spawns

                    tanks = new Tanks();

                    tanks.setType(tanktype);
                    tanks.setSpecies("tank");

                    tanks.callGeschoss().setAnzahlGeschosse(opt_anzahlGeschosse);
                    bitmapSetzen(tanks, false);

                    tanks.callCoordinates().setTankTouchAusgX(breitenzaehler);
                    tanks.callCoordinates().setTankTouchAusgY(
                            bitmapCacheMap.get(R.drawable.hq2).getWidth() * 300 / 100);
                    tanks.callCoordinates().setMaxReichweite(mMAX_REICHWEITE);

                    tanks.callGeschoss().panzerFaehrtDaherGeschossNull = false;

                    tanks.setArrayExp_animation(0, bitmapCacheMap
                            .get(R.drawable.panzer_explosion0));
                    tanks.setArrayExp_animation(1, bitmapCacheMap
                            .get(R.drawable.panzer_explosion1));
                    tanks.setArrayExp_animation(2, bitmapCacheMap
                            .get(R.drawable.panzer_explosion2));
                    tanks.setArrayExp_animation(3, bitmapCacheMap
                            .get(R.drawable.panzer_explosion3));
                    tanks.setArrayExp_animation(4, bitmapCacheMap
                            .get(R.drawable.panzer_explosion4));
                    tanks.setArrayExp_animation(5, bitmapCacheMap
                            .get(R.drawable.panzer_explosion5));
                    tanks.setArrayExp_animation(6, bitmapCacheMap
                            .get(R.drawable.panzer_explosion6));
                    tanks.setArrayExp_animation(7, bitmapCacheMap
                            .get(R.drawable.panzer_explosion7));

                }// Ende Spawn if's

            }// von TankAnzahl<=tank.length/2-1

            // Every unit gets shot frames 0 to 10; trees get none. doGeschossAnimation checks for
            // hits at the last two frame indexes.
            tanks.callGeschoss().setGeschoss(0,
                    bitmapCacheMap.get(R.drawable.geschoss0));
            tanks.callGeschoss().setGeschoss(1,
                    bitmapCacheMap.get(R.drawable.geschoss1));
            tanks.callGeschoss().setGeschoss(2,
                    bitmapCacheMap.get(R.drawable.geschoss2));
            tanks.callGeschoss().setGeschoss(3,
                    bitmapCacheMap.get(R.drawable.geschoss3));
            tanks.callGeschoss().setGeschoss(4,
                    bitmapCacheMap.get(R.drawable.geschoss4));
            tanks.callGeschoss().setGeschoss(5,
                    bitmapCacheMap.get(R.drawable.geschoss5));
            tanks.callGeschoss().setGeschoss(6,
                    bitmapCacheMap.get(R.drawable.geschoss6));
            tanks.callGeschoss().setGeschoss(7,
                    bitmapCacheMap.get(R.drawable.geschoss7));
            tanks.callGeschoss().setGeschoss(8,
                    bitmapCacheMap.get(R.drawable.geschoss8));
            tanks.callGeschoss().setGeschoss(9,
                    bitmapCacheMap.get(R.drawable.geschoss9));
            tanks.callGeschoss().setGeschoss(10,
                    bitmapCacheMap.get(R.drawable.geschoss10));

            // Units enter the list in slot order, which produces the HQ-then-tanks order per side
            // that later loops depend on.
            arrayList_allGraphics.add(tanks);
            panzer++;

            breitenzaehler += this.bitmapCacheMap.get(R.drawable.panzer2)
                    .getWidth()
                    * 130 / 100;
        }
        // Records the spawn point of every tank of the side to move, so range checks in
        // updatePhysics measure from there.
        startpositionMaxReichweite();
    }// ENDE Panzer erstellen

    /**
     * Appends opt_TreeAnzahl trees after all units, so they are drawn over units and end the range
     * that checkIfATankDrives and checkBeruehrung scan. Each tree gets a random position and its
     * own explosion frames, but no shot frames.
     */
    public void hindernisseErzeugen() {

        Random random = new Random();
        int x;
        int y;

        for (int i = 0; i < opt_TreeAnzahl; i++) {

            Tanks tanks = new Tanks();

            tanks.setType("hinderniss");
            tanks.setSpecies("baum");

            bitmapSetzen(tanks, false);

            // Random x from 0 up to the background width minus half a tree width, taken as the
            // tree's touch point.
            x = random.nextInt(hintergrundWidth - tanks.getBitmap().getWidth()
                    / 2);

            // y is redrawn until it exceeds 4.5 HQ widths, and it stays below the height minus
            // (4.5 + plusXXhdpi/100) widths. Example: height 2000, HQ width 100, density below 3:
            // nextInt(1550) is retried until above 450, giving 451 to 1549. If that band is empty,
            // nextInt throws for a bound of 0 or less, or the loop does not end.
            do {
                y = random.nextInt(hintergrundHeight
                        - bitmapCacheMap.get(R.drawable.hq2).getWidth()
                        * (450 + plusXXhdpi) / 100);
            } while (!(y > bitmapCacheMap.get(R.drawable.hq2).getWidth() * 450
                    / 100));

            tanks.callCoordinates().setTankTouchAusgX(x);
            tanks.callCoordinates().setTankTouchAusgY(y);

            tanks.setArrayExp_animation(0, bitmapCacheMap
                    .get(R.drawable.baum_explosion0));
            tanks.setArrayExp_animation(1, bitmapCacheMap
                    .get(R.drawable.baum_explosion1));
            tanks.setArrayExp_animation(2, bitmapCacheMap
                    .get(R.drawable.baum_explosion2));
            tanks.setArrayExp_animation(3, bitmapCacheMap
                    .get(R.drawable.baum_explosion3));
            tanks.setArrayExp_animation(4, bitmapCacheMap
                    .get(R.drawable.baum_explosion4));
            tanks.setArrayExp_animation(5, bitmapCacheMap
                    .get(R.drawable.baum_explosion5));
            tanks.setArrayExp_animation(6, bitmapCacheMap
                    .get(R.drawable.baum_explosion6));
            tanks.setArrayExp_animation(7, bitmapCacheMap
                    .get(R.drawable.baum_explosion7));

            arrayList_allGraphics.add(tanks);

        }
    }// ENDE Hindernisse erzeugen

    /**
     * Draws the background, visible units, explosions and then banners, so later items cover
     * earlier ones. Explosion steps advance once per call, so the animation's speed follows how
     * often this method runs.
     */
    public void doDraw(Canvas canvas) {

        // Only the background is offset here; units are drawn at their stored coordinates, which
        // scrolling has already shifted.
        canvas.drawBitmap(bitmapCacheMap.get(R.drawable.hintergrund),
                -mXOffset, -mYOffset, null);

        for (Tanks tanks : arrayList_allGraphics) {

            bitmap = tanks.getBitmap();

            // A unit is culled when its drawing position lies off screen. The bitmap height serves
            // as a margin on the left and top on both axes, so sprites that are only partly
            // visible are still drawn.
            coordTanks = tanks.callCoordinates();

            // Nur Objekte im sichtbaren Bereich werden gezeichnet.
            if (coordTanks.getTankAusgX() > -bitmap.getHeight()
                    && coordTanks.getTankAusgX() < bildschirmBreite
                    && coordTanks.getTankAusgY() > -bitmap.getHeight()
                    && coordTanks.getTankAusgY() < bildschirmHoehe) {
                // Each sprite is rotated by its unit's winkel about its touch point. save and
                // restore keep that rotation from carrying over to the next sprite.
                canvas.save();
                canvas.rotate(tanks.callCoordinates().getWinkel(),
                        coordTanks.getTankTouchAusgX(),
                        coordTanks.getTankTouchAusgY());

                canvas.setDrawFilter(drawFilter);
                canvas.drawBitmap(bitmap, coordTanks.getTankAusgX(),
                        coordTanks.getTankAusgY(), paint);
                canvas.restore();
            }
        }

        // On the first call for an entry, its type becomes "explosion" and its step 0, and nothing
        // is drawn (the save, rotate and restore leave the canvas unchanged). On later calls,
        // frame k is set at step 5k, other steps keep the current image, and the step rises by one
        // after each draw.
        for (Tanks tanks : _explosions) {

            if (!tanks.getType().equals("explosion")) {
                tanks.setType("explosion");
                tanks.setExplosionStep(0);
                coordTanks = tanks.callCoordinates();

                canvas.save();

                canvas.rotate(tanks.callCoordinates().getWinkel(),
                        coordTanks.getTankTouchAusgX(),
                        coordTanks.getTankTouchAusgY());

                canvas.restore();

            } else {

                // alle 5 Schritte wird das nächste Explosionsbild gesetzt
                switch (tanks.getExplosionStep()) {
                // Showing the first explosion image frees the screen for touches again, since the
                // shot had set bildschirmFreigeben false.
                case 0:
                    bitmap = tanks.getArrayExp_animation(0);
                    tanks.setBitmap(bitmap);
                    bildschirmFreigeben = true;
                    break;
                case 5:
                    bitmap = tanks.getArrayExp_animation(1);
                    tanks.setBitmap(bitmap);
                    break;
                case 10:
                    bitmap = tanks.getArrayExp_animation(2);
                    tanks.setBitmap(bitmap);
                    break;
                case 15:
                    bitmap = tanks.getArrayExp_animation(3);
                    tanks.setBitmap(bitmap);
                    break;
                case 20:
                    bitmap = tanks.getArrayExp_animation(4);
                    tanks.setBitmap(bitmap);
                    break;
                case 25:
                    bitmap = tanks.getArrayExp_animation(5);
                    tanks.setBitmap(bitmap);
                    break;
                case 30:
                    bitmap = tanks.getArrayExp_animation(6);
                    tanks.setBitmap(bitmap);
                    break;
                case 35:
                    bitmap = tanks.getArrayExp_animation(7);
                    tanks.setBitmap(bitmap);
                    break;
                // Steps between multiples of five reuse the image set last, so frame 7 stays
                // visible for steps 35 to 40.
                default:
                    bitmap = tanks.getBitmap();
                    break;
                }

                coordTanks = tanks.callCoordinates();

                canvas.save();

                canvas.rotate(tanks.callCoordinates().getWinkel(),
                        coordTanks.getTankTouchAusgX(),
                        coordTanks.getTankTouchAusgY());

                canvas.setDrawFilter(drawFilter);
                canvas.drawBitmap(bitmap, coordTanks.getTankAusgX(),
                        coordTanks.getTankAusgY(), null);

                tanks.setExplosionStep(tanks.getExplosionStep() + 1);

                canvas.restore();

            }

            // After step 40 is drawn the counter reads 41 and the entry is retired. Hit tanks come
            // back as craters; other entries simply leave _explosions.
            if (tanks.getExplosionStep() > 40) {
                finishedExplosion.add(tanks);

                if (tanks.getSpecies().equals("tank")) {
                    tanks.setBitmap(bitmapCacheMap.get(R.drawable.krater));
                    tanks.setType("krater");
                    tanks.setSpecies("krater");
                    // Counts up to and including the first HQ, so i - 1 is that HQ's index and the
                    // crater goes just before it. With the list starting [hq1, t1, ...], i is 1
                    // and the crater lands at index 0, drawn beneath every other unit. Hit tests
                    // and collision checks skip craters.
                    int i = 0;
                    for (Tanks tanks2 : arrayList_allGraphics) {
                        i++;
                        if (tanks2.getSpecies().equals("hq")) {
                            break;
                        }
                    }
                    arrayList_allGraphics.add(i - 1, tanks);

                }
            }
        }

        // Clearing geschossAnimaLauft here is what lets onTouchEvent accept the next shot.
        if (!finishedExplosion.isEmpty()) {
            // Finished explosions are removed only after iteration; removing from _explosions
            // inside the for-each loop above would throw ConcurrentModificationException.
            _explosions.removeAll(finishedExplosion);
            finishedExplosion.clear();
            geschossAnimaLauft = false;

        }

        if (spielStartPlayer1) {

            canvas.save();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLUE);
            paint.setTextSize(paintSize);
            String heading = this.getResources().getString(
                    R.string.spielBeginner);
            Rect bounds = new Rect();
            paint.getTextBounds(heading, 0, heading.length(), bounds);
            // Subtracting the text bounds' centre from mid-screen centres the text horizontally; y
            // is the baseline at mid-screen.
            int x = (int) ((bildschirmBreite / 2 - bounds.exactCenterX()));
            int y = (bildschirmHoehe / 2);
            canvas.rotate(0, bounds.exactCenterX() + x, bounds.exactCenterY()
                    + y);
            canvas.drawText(heading, x, y, paint);
            canvas.restore();
        }

        // Player two's banner is red, 10 px lower, and turned 180 degrees about the centre of its
        // own text bounds, so it is upside down.
        if (spielStartPlayer2) {
            canvas.save();
            paint.setAntiAlias(true);
            paint.setColor(Color.RED);
            paint.setTextSize(paintSize);
            String heading = this.getResources().getString(
                    R.string.spielZweiter);
            Rect bounds = new Rect();
            paint.getTextBounds(heading, 0, heading.length(), bounds);
            int x = (int) ((bildschirmBreite / 2 - bounds.exactCenterX()));
            int y = (bildschirmHoehe / 2 + 10);
            canvas.rotate(180, bounds.exactCenterX() + x, bounds.exactCenterY()
                    + y);
            canvas.drawText(heading, x, y, paint);
            canvas.restore();
        }

        // Runs on every call while the game is won. It keeps touches blocked and draws gewinnerIst
        // in the colour checkHit chose, rotated by the current rotateWinner.
        if (spielGewonnen) {
            bildschirmFreigeben = false;
            canvas.save();
            paint.setAntiAlias(true);
            paint.setTextSize(paintSize);
            Rect bounds = new Rect();
            paint.getTextBounds(gewinnerIst, 0, gewinnerIst.length(), bounds);
            int x = (int) ((bildschirmBreite / 2 - bounds.exactCenterX()));
            int y = (bildschirmHoehe / 2);

            canvas.rotate(rotateWinner, bounds.exactCenterX() + x,
                    bounds.exactCenterY() + y);
            canvas.drawText(gewinnerIst, x, y, paint);

            // Rotation stops once durchlaeufe exceeds countRotations; see the example at
            // durchlaeufe.
            if (durchlaeufe <= countRotations) {
                rotateWinner += 10;
                durchlaeufe += 1;
            }

            canvas.restore();
        }

        // Text bounds are measured once and reused for both copies: a red copy turned 180 degrees
        // about its centre, then a blue upright copy, both with their baseline shifted up by
        // paintSize. The paint is left blue afterwards.
        if (spielUnentschieden) {
            canvas.save();
            paint.setAntiAlias(true);
            paint.setTextSize(paintSize);
            String uentschieden = this.getResources().getString(
                    R.string.unentschieden);
            Rect bounds = new Rect();
            paint.getTextBounds(uentschieden, 0, uentschieden.length(), bounds);
            int x = (int) ((bildschirmBreite / 2 - bounds.exactCenterX()));
            int y = (int) ((bildschirmHoehe / 2 + bounds.exactCenterY()));

            paint.setColor(Color.RED);

            canvas.rotate(180, bounds.exactCenterX() + x, bounds.exactCenterY()
                    + y);
            canvas.drawText(uentschieden, x, y - paintSize, paint);
            canvas.restore();

            canvas.save();
            paint.setColor(Color.BLUE);

            canvas.rotate(0, bounds.exactCenterX() + x, bounds.exactCenterY()
                    + y);
            canvas.drawText(uentschieden, x, y - paintSize, paint);
            canvas.restore();
        }
    }

    /**
     * Draws one frame of a shot per call, for the first highlighted unit in the list. It holds the
     * holder lock for the whole frame, including the 50 ms pause, so onTouchEvent and
     * scrollZurEinheit wait meanwhile. Frame 0 moves the start out of the unit; each frame is
     * drawn and then advanced by the shot speed.
     */
    public void doGeschossAnimation(Canvas canvas) {

        synchronized (getHolder()) {

            if (geschossAnimationLos == true) {
                for (Tanks tanks : arrayList_allGraphics) {
                    if (tanks.getBitmapHighlighted()) {
                        // A highlighted unit with no ammo ends the shot without drawing anything.
                        if (tanks.callGeschoss().getAnzahlGeschosse() > 0) {

                            geschoss = tanks.callGeschoss();

                            coordTanks = tanks.callCoordinates();
                            bitmap = tanks.getBitmap();

                            // Touches stay blocked until the explosion this shot causes shows its
                            // first image.
                            bildschirmFreigeben = false;

                            geschossAnimaLauft = true;

                            if (playSound == true) {
                                sounds.startsound2(myContext, R.raw.shot);
                                playSound = false;
                            }

                            // At the second-to-last index, only trees can stop the shot (balken
                            // true). The test point is the previous frame's position (start minus
                            // one speed step, since the start has already advanced) plus half that
                            // frame's size. A tree hit ends the shot, uses one round, and redraws
                            // the sprite for the new ammo count.
                            if (naechsteGeschossAnim == geschoss
                                    .callArrayGeschoss().length - 2) {

                                if (checkHit(
                                        canvas,
                                        geschoss.getGeschossStartX()
                                                - geschoss.getGeschossSpeedX()
                                                + tanks.callGeschoss()
                                                        .callArrayGeschoss()[geschoss
                                                        .callArrayGeschoss().length - 3]
                                                        .getWidth() / 2,
                                        geschoss.getGeschossStartY()
                                                - geschoss.getGeschossSpeedY()
                                                + tanks.callGeschoss()
                                                        .callArrayGeschoss()[geschoss
                                                        .callArrayGeschoss().length - 3]
                                                        .getHeight() / 2, true)) {

                                    munitionsAbzug(tanks);
                                    bitmapSetzen(tanks, true);

                                    geschossAnimationLos = false;
                                    naechsteGeschossAnim = 0;
                                    break;
                                }
                            } else if (naechsteGeschossAnim == geschoss
                                    .callArrayGeschoss().length - 1) {

                                // At the last index, any non-crater unit can be hit. If nothing is
                                // hit and no miss marker is pending, nichtsGetroffen places one at
                                // the same test point. Either way the shot ends, one round is
                                // used, and the highlighted sprite is updated.
                                if (!checkHit(
                                        canvas,
                                        geschoss.getGeschossStartX()
                                                - geschoss.getGeschossSpeedX()
                                                + tanks.callGeschoss()
                                                        .callArrayGeschoss()[geschoss
                                                        .callArrayGeschoss().length - 1]
                                                        .getWidth() / 2,

                                        geschoss.getGeschossStartY()
                                                - geschoss.getGeschossSpeedY()
                                                + tanks.callGeschoss()
                                                        .callArrayGeschoss()[geschoss
                                                        .callArrayGeschoss().length - 1]
                                                        .getHeight() / 2, false)) {
                                    if (_noHits.isEmpty()) {

                                        nichtsGetroffen(
                                                geschoss.getGeschossStartX()
                                                        - geschoss
                                                                .getGeschossSpeedX()
                                                        + tanks.callGeschoss()
                                                                .callArrayGeschoss()[geschoss
                                                                .callArrayGeschoss().length - 1]
                                                                .getWidth() / 2,
                                                geschoss.getGeschossStartY()
                                                        - geschoss
                                                                .getGeschossSpeedY()
                                                        + tanks.callGeschoss()
                                                                .callArrayGeschoss()[geschoss
                                                                .callArrayGeschoss().length - 1]
                                                                .getHeight() / 2);
                                    }
                                }
                                geschossAnimationLos = false;
                                naechsteGeschossAnim = 0;
                                munitionsAbzug(tanks);
                                bitmapSetzen(tanks, true);

                                break;
                            } else if (naechsteGeschossAnim == 0) {
                                // Before the first frame, the start point is pushed along the shot
                                // direction until it clears half the unit's bitmap on the faster
                                // axis. Example: speed (20, 5) and bitmap width 80 give a factor
                                // |40 / 20| = 2, so the start moves by (40, 10). The divisor is
                                // the larger component, which a fired shot keeps above 1 in
                                // magnitude.
                                if (Math.abs(geschoss.getGeschossSpeedX()) > Math
                                        .abs(geschoss.getGeschossSpeedY())) {
                                    // x Speed ist größer (*)
                                    geschoss.setGeschossStartX(geschoss
                                            .getGeschossStartX()
                                            + geschoss.getGeschossSpeedX()
                                            * Math.abs((bitmap.getWidth() / 2 / geschoss
                                                    .getGeschossSpeedX())));
                                    geschoss.setGeschossStartY(geschoss
                                            .getGeschossStartY()
                                            + geschoss.getGeschossSpeedY()
                                            * Math.abs((bitmap.getWidth() / 2 / geschoss
                                                    .getGeschossSpeedX())));
                                } else { // ...ist y Speed größer (*)
                                    geschoss.setGeschossStartX(geschoss
                                            .getGeschossStartX()
                                            + geschoss.getGeschossSpeedX()
                                            * Math.abs((bitmap.getHeight() / 2 / geschoss
                                                    .getGeschossSpeedY())));
                                    geschoss.setGeschossStartY(geschoss
                                            .getGeschossStartY()
                                            + geschoss.getGeschossSpeedY()
                                            * Math.abs((bitmap.getHeight() / 2 / geschoss
                                                    .getGeschossSpeedY())));
                                }// Ende x oder y *
                            } // Ende naechsteGeschossAnim == 0

                            canvas.setDrawFilter(drawFilter);

                            // Draws the current frame at the current start point, then advances
                            // the start by one speed step, so consecutive frames lie one speed
                            // vector apart.
                            canvas.drawBitmap(
                                    geschoss.getGeschoss(naechsteGeschossAnim),
                                    geschoss.getGeschossStartX(),
                                    geschoss.getGeschossStartY(), null);
                            geschoss.setGeschossStartX(geschoss
                                    .getGeschossStartX()
                                    + geschoss.getGeschossSpeedX());
                            geschoss.setGeschossStartY(geschoss
                                    .getGeschossStartY()
                                    + geschoss.getGeschossSpeedY());

                            naechsteGeschossAnim++;

                            // Each frame pauses 50 ms, which sets the shot's pace. An interrupt is
                            // only printed, and the frame finishes normally.
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Handles only one unit's shot per call.
                            break;

                        } else {
                            geschossAnimationLos = false;
                            break;
                        }
                    } // ENDE if(getBitmapHighlighted)
                }
            }

        }
    } // ENDE doGeschossAnimation

    /**
     * Stores each current-side tank's touch position as its start point. updatePhysics compares
     * the distance travelled from this point against the tank's range.
     */
    public void startpositionMaxReichweite() {

        for (Tanks tanks : arrayList_allGraphics) {

            if (tanks.getSpecies().equals("tank")
                    && tanks.getType().equals(spielerAmZug)) {
                tanks.callCoordinates().setStartPositionX(
                        tanks.callCoordinates().getTankTouchAusgX());
                tanks.callCoordinates().setStartPositionY(
                        tanks.callCoordinates().getTankTouchAusgY());
            }
        }
    }

    /**
     * Removes one round unless caliModus is on. Callers only reach this after doGeschossAnimation
     * has found at least one round.
     */
    private void munitionsAbzug(Tanks tanks) {
        if (!caliModus) {
            tanks.callGeschoss().setAnzahlGeschosse(
                    tanks.callGeschoss().getAnzahlGeschosse() - 1);
        }
    }

    /**
     * Moves every tank that has an axis not yet at its target, one speed step per pass, and stops
     * it at its target or at its range limit. It then moves hit units and miss markers into
     * _explosions, which doDraw animates.
     */
    public void updatePhysics() {

        for (Tanks tanks : arrayList_allGraphics) {

            bitmap = tanks.getBitmap();
            coordTanks = tanks.callCoordinates();
            speedTanks = tanks.callSpeed();

            // Only species "tank" moves; HQs, trees and craters are skipped.
            if (tanks.getSpecies().equals("tank")) {
                if (!coordTanks.getTankZielErreichtX()
                        || !coordTanks.getTankZielErreichtY()) {
                    // The first moving tank after a move order consumes playSound and starts the
                    // looping motor sound.
                    if (playSound == true) {
                        loopMotorSound = true;
                        sounds.startsound(myContext, R.raw.motorsound,
                                loopMotorSound);
                        playSound = false;
                    }

                    // x Seite Check
                    if (!coordTanks.getTankZielErreichtX()) {
                        // Speed is (position − target) / divisor, so subtracting it moves toward
                        // the target. This branch handles a target further right. Example:
                        // position 100, target 150, divisor 100 gives speed −0.5, so each pass
                        // adds 0.5 and the tank stops after about 100 passes.
                        if (coordTanks.getTankAusgX() < coordTanks
                                .getTankZielX()) {

                            // Range reached: when the touch point has travelled at least
                            // maxReichweite from the start point, the motor-start sound plays and
                            // both axes stop. A range of 0 set after firing meets this test on the
                            // first pass.
                            if (coordTanks.getTankTouchAusgX()
                                    - coordTanks.getStartPositionX() >= coordTanks
                                        .getMaxReichweite()) {
                                sounds.startsound0(myContext, R.raw.motorstart);
                                x_KoordErreicht(tanks);
                                y_KoordErreicht(tanks);
                            }

                            // The test looks one step ahead, so the position never passes the
                            // target. Whichever axis finishes first also stops the other, ending
                            // the whole move.
                            if (coordTanks.getTankAusgX() - speedTanks.getSpeedX() >= coordTanks
                                    .getTankZielX()) {
                                x_KoordErreicht(tanks);
                                y_KoordErreicht(tanks);
                            } else {
                                coordTanks.setTankAusgX(coordTanks.getTankAusgX()
                                        - speedTanks.getSpeedX());
                                xKoordPlusSpeedX = true;
                            }
                        } else if (coordTanks.getTankAusgX() > coordTanks
                                .getTankZielX()) {

                            // Mirror case for a target further left; the travelled distance is
                            // measured as start minus touch point.
                            if (coordTanks.getStartPositionX()
                                    - coordTanks.getTankTouchAusgX() >= coordTanks
                                        .getMaxReichweite()) {
                                sounds.startsound0(myContext, R.raw.motorstart);
                                x_KoordErreicht(tanks);
                                y_KoordErreicht(tanks);
                            }

                            if (coordTanks.getTankAusgX() - speedTanks.getSpeedX() <= coordTanks
                                    .getTankZielX()) {
                                x_KoordErreicht(tanks);
                                y_KoordErreicht(tanks);
                            } else {
                                coordTanks.setTankAusgX(coordTanks.getTankAusgX()
                                        - speedTanks.getSpeedX());
                                xKoordPlusSpeedX = true;
                            }
                        }
                    }

                    // y Seite Check
                    if (!coordTanks.getTankZielErreichtY()) {

                        // Same tests for the y axis. Whenever y stops in a pass that already
                        // stepped x, the x step is taken back first.
                        if (coordTanks.getTankAusgY() < coordTanks
                                .getTankZielY()) {

                            if (coordTanks.getTankTouchAusgY()
                                    - coordTanks.getStartPositionY() >= coordTanks
                                        .getMaxReichweite()) {

                                sounds.startsound0(myContext, R.raw.motorstart);
                                // Undoes this pass's x step, so the tank halts where it stood
                                // before the pass.
                                if (xKoordPlusSpeedX == true) {
                                    coordTanks.setTankAusgX(coordTanks
                                            .getTankAusgX()
                                            + speedTanks.getSpeedX());
                                    xKoordPlusSpeedX = false;
                                }
                                y_KoordErreicht(tanks);
                                x_KoordErreicht(tanks);

                            }
                            if (coordTanks.getTankAusgY() - speedTanks.getSpeedY() >= coordTanks
                                    .getTankZielY()) {
                                if (xKoordPlusSpeedX == true) {
                                    coordTanks.setTankAusgX(coordTanks
                                            .getTankAusgX()
                                            + speedTanks.getSpeedX());
                                    xKoordPlusSpeedX = false;
                                }
                                y_KoordErreicht(tanks);
                                x_KoordErreicht(tanks);
                            } else {
                                coordTanks.setTankAusgY(coordTanks.getTankAusgY()
                                        - speedTanks.getSpeedY());
                            }
                        } else if (coordTanks.getTankAusgY() > coordTanks
                                .getTankZielY()) {

                            if (coordTanks.getStartPositionY()
                                    - coordTanks.getTankTouchAusgY() >= coordTanks
                                        .getMaxReichweite()) {
                                sounds.startsound0(myContext, R.raw.motorstart);
                                if (xKoordPlusSpeedX == true) {
                                    coordTanks.setTankAusgX(coordTanks
                                            .getTankAusgX()
                                            + speedTanks.getSpeedX());
                                    xKoordPlusSpeedX = false;
                                }
                                y_KoordErreicht(tanks);
                                x_KoordErreicht(tanks);
                            }

                            if (coordTanks.getTankAusgY() - speedTanks.getSpeedY() <= coordTanks
                                    .getTankZielY()) {
                                if (xKoordPlusSpeedX == true) {
                                    coordTanks.setTankAusgX(coordTanks
                                            .getTankAusgX()
                                            + speedTanks.getSpeedX());
                                    xKoordPlusSpeedX = false;
                                }
                                y_KoordErreicht(tanks);
                                x_KoordErreicht(tanks);
                            } else {
                                coordTanks.setTankAusgY(coordTanks.getTankAusgY()
                                        - speedTanks.getSpeedY());
                            }
                        }
                    }
                    // Cleared per tank, so one tank's x step never affects the next tank's y
                    // handling.
                    xKoordPlusSpeedX = false;
                }
            }
        }

        // removeAll drops every toExplosion entry from the unit list, so the list only keeps them
        // when every entry is an HQ. A hit HQ on its own therefore stays in the unit list while
        // its explosion plays.
        if (!toExplosion.isEmpty()) {
            _explosions.addAll(toExplosion);

            for (int i = 0; i < toExplosion.size(); i++) {
                if (!toExplosion.get(i).getSpecies().equals("hq")) {
                    arrayList_allGraphics.removeAll(toExplosion);
                }
            }
            toExplosion.clear();
        }

        // Miss markers never enter the unit list, so they are only drawn, scrolled and retired as
        // explosions.
        if (!_noHits.isEmpty()) {
            _explosions.addAll(_noHits);
            _noHits.clear();

        }

    }// ENDE updatePhysics

    /**
     * Marks the x axis as reached, moves the target onto the current position and zeroes the x
     * speed, so the tank stays put on that axis. The motor sound stops only when no tank is still
     * driving.
     */
    public void x_KoordErreicht(Tanks tanks) {
        bitmap = tanks.getBitmap();

        coordTanks = tanks.callCoordinates();
        speedTanks = tanks.callSpeed();

        coordTanks.setTankZielErreichtX(true);
        coordTanks.setTankZielX(coordTanks.getTankAusgX());

        speedTanks.setSpeedX(0f);

        if (!checkIfATankDrives()) {
            sounds.stopsound();
        }
    }

    /**
     * Same as x_KoordErreicht for the y axis.
     */
    public void y_KoordErreicht(Tanks tanks) {
        bitmap = tanks.getBitmap();

        coordTanks = tanks.callCoordinates();
        speedTanks = tanks.callSpeed();

        coordTanks.setTankZielErreichtY(true);
        coordTanks.setTankZielY(coordTanks.getTankAusgY());

        speedTanks.setSpeedY(0f);

        if (!checkIfATankDrives()) {
            sounds.stopsound();
        }
    }

    /**
     * Returns true if any tank before the first tree still has an axis that has not been reached.
     * Craters at the front of the list match neither branch and are passed over.
     */
    public boolean checkIfATankDrives() {
        for (Tanks tanks2 : arrayList_allGraphics) {
            coordTanks = tanks2.callCoordinates();

            if (tanks2.getSpecies().equals("tank")) {
                if (!coordTanks.getTankZielErreichtX()
                        || !coordTanks.getTankZielErreichtY()) {
                    return true;
                }
            } else if (tanks2.getSpecies().equals("baum")) {
                break;
            }

        }
        return false;
    }

    /**
     * Swipe samples for a shot. The first move outside the 20 px box around the touch-down point
     * fills both pairs, the second move overwrites the second pair, and ACTION_UP fires along
     * second minus first. Example: samples (130, 100) then (150, 105) give the vector (20, 5). All
     * four values are zeroed on each touch down.
     */
    int ersterDurchlaufWertX = 0;
    int ersterDurchlaufWertY = 0;
    int zweiterDurchlaufWertX = 0;
    int zweiterDurchlaufWertY = 0;
    /**
     * Number of moves seen outside the 20 px box. Only the first two are recorded; the count is
     * reset on ACTION_UP and in berechneSpeedGeschoss.
     */
    private int zaehleMoveDurchlaeufe = 0;

    // ===========================================
    // ==================Touch Methode============
    // ===========================================

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Locks the holder shared with doGeschossAnimation and scrollZurEinheit. Every event is
        // consumed, even while bildschirmFreigeben is false and it is ignored.
        synchronized (getHolder()) {
            if (bildschirmFreigeben == true) {

                // ACTION_DOWN
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A touch down hides both start banners and clears the scroll flag and swipe
                    // samples. sliding is only cleared on ACTION_UP.
                    spielStartPlayer1 = false;
                    spielStartPlayer2 = false;

                    mIsMoving = false;

                    // Startpunkt der Berührung für Scrollen und Schuss merken
                    action_downX = (int) event.getX();
                    action_downY = (int) event.getY();

                    ersterDurchlaufWertX = 0;
                    ersterDurchlaufWertY = 0;
                    zweiterDurchlaufWertX = 0;
                    zweiterDurchlaufWertY = 0;

                }

                // ACTION_MOVE
                else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!attackModus) {

                        action_moveX = (int) event.getX();
                        action_moveY = (int) event.getY();

                        slideX = action_downX - action_moveX;
                        slideY = action_downY - action_moveY;

                        // Builds the ±4 px box around the move position. Scrolling on an axis
                        // begins once the down point lies outside it, unless sliding is already
                        // true.
                        dontMoveToFastX1 = action_moveX - 4;
                        dontMoveToFastX2 = action_moveX + 4;
                        dontMoveToFastY1 = action_moveY - 4;
                        dontMoveToFastY2 = action_moveY + 4;

                        // Erst ab einer Mindestbewegung wird gescrollt
                        if (sliding || dontMoveToFastX1 > action_downX
                                || dontMoveToFastX2 < action_downX) {
                            sliding = true;
                            mIsMoving = true;

                            // A horizontal step is applied only if the new offset stays between 0
                            // and background width minus screen width. Otherwise the axis is
                            // skipped and action_downX is kept. Example: offset 0 and a finger
                            // moving 10 px left give slideX 10; the offset becomes 10 and every
                            // unit and target moves 10 px left.
                            if (mXOffset + slideX >= 0
                                    && mXOffset + slideX <= hintergrundWidth
                                            - bildschirmBreite) {
                                // Shifts the drawing position and target of every unit and running
                                // explosion by the step, and tanks' start points as well.
                                for (Tanks tanks : arrayList_allGraphics) {
                                    coordTanks = tanks.callCoordinates();

                                    coordTanks.setTankAusgX(coordTanks
                                            .getTankAusgX() - slideX);
                                    coordTanks.setTankZielX(coordTanks
                                            .getTankZielX() - slideX);

                                    if (tanks.getSpecies().equals("tank")) {
                                        coordTanks
                                                .setStartPositionX(coordTanks
                                                        .getStartPositionX()
                                                        - slideX);
                                    }
                                }
                                for (Tanks tanks : _explosions) {
                                    if (tanks.getType().equals("explosion")) {
                                        coordTanks = tanks.callCoordinates();

                                        coordTanks.setTankAusgX(coordTanks
                                                .getTankAusgX() - slideX);
                                        coordTanks.setTankZielX(coordTanks
                                                .getTankZielX() - slideX);

                                    }
                                }

                                mXOffset += (slideX);
                                action_downX = action_moveX;

                            }
                        }
                        // The vertical axis uses the same rules. It sets sliding but not
                        // mIsMoving, so a purely vertical drag still counts as a tap on ACTION_UP.
                        if (sliding || dontMoveToFastY1 > action_downY
                                || dontMoveToFastY2 < action_downY) {
                            sliding = true;

                            if (mYOffset + slideY >= 0
                                    && mYOffset + slideY <= hintergrundHeight
                                            - bildschirmHoehe) {

                                // Die Schleife verschiebt alle Koordinaten um
                                // den Scrollweg, damit sie zur Ansicht passen.

                                for (Tanks tanks : arrayList_allGraphics) {
                                    coordTanks = tanks.callCoordinates();

                                    coordTanks.setTankAusgY(coordTanks
                                            .getTankAusgY() - slideY);
                                    coordTanks.setTankZielY(coordTanks
                                            .getTankZielY() - slideY);
                                    if (tanks.getSpecies().equals("tank")) {
                                        coordTanks
                                                .setStartPositionY(coordTanks
                                                        .getStartPositionY()
                                                        - slideY);
                                    }
                                }

                                for (Tanks tanks : _explosions) {
                                    if (tanks.getType().equals("explosion")) {
                                        coordTanks = tanks.callCoordinates();

                                        coordTanks.setTankAusgY(coordTanks
                                                .getTankAusgY() - slideY);
                                        coordTanks.setTankZielY(coordTanks
                                                .getTankZielY() - slideY);

                                    }
                                }

                                mYOffset += (slideY);
                                action_downY = action_moveY;
                                coordTanks = null;

                            }
                        }
                    } else {
                        action_moveX = (int) event.getX();
                        action_moveY = (int) event.getY();

                        // In attack mode, moves within 20 px of the touch-down point on both axes
                        // are ignored and do not count as samples.
                        if (action_moveX <= action_downX + 20
                                && action_moveX >= action_downX - 20
                                && action_moveY <= action_downY + 20
                                && action_moveY >= action_downY - 20) {
                        } else {
                            // First sample outside the box: both pairs take its position, and
                            // turning is blocked until a second sample arrives.
                            if (zaehleMoveDurchlaeufe == 0) {
                                drehungBlockieren = true;

                                ersterDurchlaufWertX = action_moveX;
                                ersterDurchlaufWertY = action_moveY;
                                zweiterDurchlaufWertX = action_moveX;
                                zweiterDurchlaufWertY = action_moveY;
                            }
                            // Second sample: completes the swipe vector and allows turning again.
                            // Later samples only raise the counter.
                            if (zaehleMoveDurchlaeufe == 1) {
                                drehungBlockieren = false;
                                zweiterDurchlaufWertX = action_moveX;
                                zweiterDurchlaufWertY = action_moveY;

                            }
                            zaehleMoveDurchlaeufe += 1;
                        }
                    }

                    // ACTION_UP
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    zaehleMoveDurchlaeufe = 0;
                    sliding = false;

                    // With no horizontal scroll in normal mode, the gesture is a tap that selects
                    // a unit or gives a move order.
                    if ((!mIsMoving) && (!attackModus)) {
                        // kein Scrollen: Einheit auswählen oder bewegen
                        panzerNeueKoord(event);
                    }

                    // kein neuer Schuss, solange ein Geschoss unterwegs ist
                    if (attackModus) {
                        // A shot is only considered when none is in flight, only for the
                        // highlighted unit, and only if the gesture began inside that unit's
                        // bitmap.
                        if (!geschossAnimaLauft) {
                            for (Tanks tanks : arrayList_allGraphics) {

                                bitmap = tanks.getBitmap();
                                coordTanks = tanks.callCoordinates();
                                geschoss = tanks.callGeschoss();

                                if (tanks.getBitmapHighlighted()) {
                                    if (action_downX > coordTanks
                                            .getTankAusgX()
                                            && action_downX < coordTanks
                                                    .getTankAusgX()
                                                    + (bitmap.getWidth())
                                            && action_downY > coordTanks
                                                    .getTankAusgY()
                                            && action_downY < coordTanks
                                                    .getTankAusgY()
                                                    + bitmap.getHeight()) {

                                        // The shot starts at the unit's touch point minus a sixth
                                        // of its bitmap size. doGeschossAnimation then pushes it
                                        // clear of the unit on the first frame.
                                        geschoss.setGeschossStartX(coordTanks
                                                .getTankTouchAusgX()
                                                - (bitmap.getWidth() / 6));
                                        geschoss.setGeschossStartY(coordTanks
                                                .getTankTouchAusgY()
                                                - (bitmap.getHeight() / 6));

                                        geschossZielX = zweiterDurchlaufWertX
                                                - ersterDurchlaufWertX;
                                        geschossZielY = zweiterDurchlaufWertY
                                                - ersterDurchlaufWertY;

                                        berechneSpeedGeschoss(tanks,
                                                geschossZielX, geschossZielY);

                                        // Three outcomes. Example with opt_shotRangeProc 100 and
                                        // opt_speedHandbewegung 60: a swipe of (1, 0) gives speeds
                                        // within ±1 and is ignored; (20, 5) sums to 25 and fires;
                                        // (50, 30) sums to 80 and is refused as too long.
                                        if (!(geschoss.getGeschossSpeedX() > 1)
                                                && !(geschoss
                                                        .getGeschossSpeedX() < -1)
                                                && !(geschoss
                                                        .getGeschossSpeedY() > 1)
                                                && !(geschoss
                                                        .getGeschossSpeedY() < -1)) {
                                            drehungBlockieren = true;
                                        } else if ((Math.abs(geschossZielX) + Math
                                                .abs(geschossZielY)) < opt_speedHandbewegung) {
                                            System.gc();
                                            geschossAnimationLos = true;
                                            playSound = true;

                                            // Firing zeroes the tank's range unless it drove off
                                            // with full ammo, so a tank that has fired cannot move
                                            // afterwards.
                                            if (!geschoss.panzerFaehrtDaherGeschossNull) {
                                                coordTanks
                                                        .setMaxReichweite(0);
                                            }
                                        } else {
                                            drehungBlockieren = true; // Der Schuss
                                                                      // war zu
                                                                      // lang
                                        }
                                        // Rotation in Schussrichtung
                                        if (drehungBlockieren == false
                                                && !tanks.getSpecies().equals(
                                                        "hq")
                                                && (tanks
                                                        .callCoordinates()
                                                        .getTankZielErreichtX() || tanks
                                                        .callCoordinates()
                                                        .getTankZielErreichtY())) {

                                            // Only non-HQ units with at least one axis at rest
                                            // turn to face the shot. They aim at their touch point
                                            // plus one speed step.
                                            tanks.callCoordinates()
                                                    .setWinkel(
                                                            berechneRotationsWinkel(
                                                                    tanks,
                                                                    coordTanks
                                                                            .getTankTouchAusgX()
                                                                            + geschoss
                                                                                    .getGeschossSpeedX(),
                                                                    coordTanks
                                                                            .getTankTouchAusgY()
                                                                            + geschoss
                                                                                    .getGeschossSpeedY()));
                                        }
                                        // Stops at the first highlighted unit that matches, so at
                                        // most one shot is prepared per gesture.
                                        break;
                                    }
                                }
                            }
                        }
                    }// ENDE !geschossAnimaLauft
                }
            }
        }
        return true;
    }// ENDE onTouchEvent

    // ===========================================
    // ===============ScrollzurEinheit===========
    // ===========================================

    public void scrollZurEinheit() {

        // Scrolls so the highlighted unit is centred, clamped to the background. Example:
        // background width 2000 and screen 800 allow offsets up to 1200. At offset 0, a unit at x
        // 1500 gives 0 - 400 + 1500 = 1100, so the offset becomes 1100 and the unit sits at 400,
        // mid-screen. A unit at 1700 would need 1300, so the shift is clamped to 1200 and the unit
        // ends at 500.
        synchronized (getHolder()) {
            coordTanks = null;
            for (Tanks tanks : arrayList_allGraphics) {

                if (tanks.getBitmapHighlighted()) {

                    if (mXOffset + negHalberBildschirmX
                            + (int) tanks.callCoordinates().getTankTouchAusgX() > hintergrundWidth
                            - bildschirmBreite) {
                        diffX = hintergrundWidth - bildschirmBreite - mXOffset;

                        mXOffset += hintergrundWidth - bildschirmBreite
                                - mXOffset;
                        mitscrollenX = true;

                    } else if (mXOffset
                            + negHalberBildschirmX
                            + (int) tanks.callCoordinates().getTankTouchAusgX() < 0) {
                        diffX = -mXOffset;

                        mXOffset += -mXOffset;
                        mitscrollenX = true;

                    } else {
                        mXOffset += (int) tanks.callCoordinates()
                                .getTankTouchAusgX() + negHalberBildschirmX;
                        diffX = (int) tanks.callCoordinates()
                                .getTankTouchAusgX() + negHalberBildschirmX;
                        mitscrollenX = true;
                    }

                    if (mYOffset
                            + negHalberBildschirmY
                            + (int) tanks.callCoordinates().getTankTouchAusgY() > hintergrundHeight
                            - bildschirmHoehe) {
                        diffY = hintergrundHeight - bildschirmHoehe - mYOffset;

                        mYOffset += hintergrundHeight - bildschirmHoehe
                                - mYOffset;
                        mitscrollenY = true;

                    } else if (mYOffset
                            + negHalberBildschirmY
                            + (int) tanks.callCoordinates().getTankTouchAusgY() < 0) {
                        diffY = -mYOffset;

                        mYOffset += -mYOffset;
                        mitscrollenY = true;
                    } else {
                        mYOffset += (int) tanks.callCoordinates()
                                .getTankTouchAusgY() + negHalberBildschirmY;
                        diffY = (int) tanks.callCoordinates()
                                .getTankTouchAusgY() + negHalberBildschirmY;
                        mitscrollenY = true;
                    }

                    // Shifts touch points and start points of every unit by the scroll distance.
                    // Touch targets are shifted only on axes still being driven, since a stopped
                    // axis has no pending target.
                    for (Tanks tanks2 : arrayList_allGraphics) {
                        coordTanks = tanks2.callCoordinates();

                        if (mitscrollenX) {
                            coordTanks
                                    .setTankTouchAusgX(coordTanks
                                            .getTankTouchAusgX() - diffX);
                            coordTanks
                                    .setStartPositionX(coordTanks
                                            .getStartPositionX() - diffX);
                            if (!coordTanks.getTankZielErreichtX()) {
                                coordTanks
                                        .setTankTouchZielX(coordTanks
                                                .getTankTouchZielX() - diffX);
                            }
                        }
                        if (mitscrollenY) {
                            coordTanks
                                    .setTankTouchAusgY(coordTanks
                                            .getTankTouchAusgY() - diffY);
                            coordTanks
                                    .setStartPositionY(coordTanks
                                            .getStartPositionY() - diffY);
                            if (!coordTanks.getTankZielErreichtY()) {
                                coordTanks
                                        .setTankTouchZielY(coordTanks
                                                .getTankTouchZielY() - diffY);
                            }
                        }
                    }

                    // Running explosions are shifted as well, so they stay over the spot where the
                    // hit happened.
                    for (Tanks tanks3 : _explosions) {
                        coordTanks = tanks3.callCoordinates();

                        if (tanks3.getType().equals("explosion")) {

                            if (mitscrollenX) {
                                coordTanks
                                        .setTankTouchAusgX(coordTanks
                                                .getTankTouchAusgX() - diffX);
                                coordTanks
                                        .setStartPositionX(coordTanks
                                                .getStartPositionX() - diffX);
                                if (!coordTanks.getTankZielErreichtX()) {
                                    coordTanks
                                            .setTankTouchZielX(coordTanks
                                                    .getTankTouchZielX()
                                                    - diffX);
                                }
                            }
                            if (mitscrollenY) {
                                coordTanks
                                        .setTankTouchAusgY(coordTanks
                                                .getTankTouchAusgY() - diffY);
                                coordTanks
                                        .setStartPositionY(coordTanks
                                                .getStartPositionY() - diffY);
                                if (!coordTanks.getTankZielErreichtY()) {
                                    coordTanks
                                            .setTankTouchZielY(coordTanks
                                                    .getTankTouchZielY()
                                                    - diffY);
                                }
                            }
                        }
                    }

                    // Resets the scroll distance and flags and stops after the first highlighted
                    // unit.
                    diffX = 0;
                    diffY = 0;
                    mitscrollenX = false;
                    mitscrollenY = false;
                    break;
                }
            }
        }

    }

    // ==========================
    // ========Drehung===========
    // =========================

    public void panzerNeueKoord(MotionEvent event) {
        // Handles a tap. For each unit in the list, TankMarkiert is asked again: a tap on one of
        // the current side's units selects it and gives no move order. Otherwise the highlighted
        // non-HQ unit turns toward the tap, takes the tap as its target and gets a speed and
        // cleared reached flags. It also requests the motor sound.
        System.gc();

        for (Tanks tanks : arrayList_allGraphics) {

            coordTanks = tanks.callCoordinates();
            speedTanks = tanks.callSpeed();
            geschoss = tanks.callGeschoss();
            bitmap = tanks.getBitmap();

            if (!TankMarkiert(event)) {
                // hq kann nicht drehen
                if (tanks.getBitmapHighlighted()
                        && !tanks.getSpecies().equals("hq")) {

                    tanks.callCoordinates().setWinkel(
                            berechneRotationsWinkel(tanks, event));
                    tanks.callCoordinates().setTankTouchZielX(
                            (int) event.getX());
                    tanks.callCoordinates().setTankTouchZielY(
                            (int) event.getY());

                    berechneSpeedTank(tanks);

                    coordTanks.setTankZielErreichtX(false);
                    coordTanks.setTankZielErreichtY(false);

                    playSound = true;

                    // A tank that drives off with full ammo loses all of it. With
                    // opt_anzahlGeschosse 3, a tank holding 3 drops to 0 and gets the flag that
                    // keeps firing from zeroing its range, while a tank holding 2 keeps its 2.
                    if (geschoss.getAnzahlGeschosse() == opt_anzahlGeschosse) {
                        // Fährt der Panzer mit voller Munition los, verliert
                        // er seine Geschosse
                        geschoss.setAnzahlGeschosse(0);
                        geschoss.panzerFaehrtDaherGeschossNull = true;
                        bitmapSetzen(tanks, true);
                    }
                }
            }
        }
    }

    /**
     * Returns true when the event lies strictly inside the bitmap rectangle of a unit of the side
     * to move, checking units in list order. If that unit was not highlighted, every highlighted
     * unit in the whole list loses its highlight first; if it was, nothing changes and true is
     * still returned.
     */
    public boolean TankMarkiert(MotionEvent event) {

        for (Tanks tanks : arrayList_allGraphics) {

            float tankBreite = tanks.getBitmap().getWidth();
            float tankHoehe = tanks.getBitmap().getHeight();
            float tempX = tanks.callCoordinates().getTankAusgX();
            float tempY = tanks.callCoordinates().getTankAusgY();

            // Nur für Einheiten des Spielers, der am Zug ist
            if (tanks.getType().equals(spielerAmZug)) {
                if (tempX < (int) event.getX()
                        && tempX + tankBreite > (int) event.getX()
                        && tempY < (int) event.getY()
                        && tempY + tankHoehe > (int) event.getY()) {

                    if (!tanks.getBitmapHighlighted()) {
                        for (Tanks tanks2 : arrayList_allGraphics) {
                            if (tanks2.getBitmapHighlighted()) {
                                tanks2.setBitmapHighlighted(false);
                                bitmapSetzen(tanks2,
                                        tanks2.getBitmapHighlighted());
                            }
                        }
                        tanks.setBitmapHighlighted(true);
                        bitmapSetzen(tanks, tanks.getBitmapHighlighted());
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Redraws every unit of the side to move with its unhighlighted sprite, without changing the
     * highlight flags.
     */
    public void refreshAllBitmapsOfOne() {
        for (Tanks tanks : arrayList_allGraphics) {
            if (tanks.getType().equals(spielerAmZug)) {
                bitmapSetzen(tanks, false);
            }
        }
    }

    /**
     * Moves the highlight to the next unit of the side to move, in list order, wrapping around.
     * With [A, B, C]: B highlighted gives C, C highlighted gives A, and none highlighted gives A.
     * If the side has no units, nothing changes.
     */
    public void nextTankHighlighting() {

        ArrayList<Tanks> perSpielerIterator = new ArrayList<Tanks>();

        boolean zurueckgereiht = false;

        for (Tanks tanks : arrayList_allGraphics) {
            if (tanks.getType().equals(spielerAmZug)) {
                perSpielerIterator.add(tanks);
            }
        }

        for (Iterator<Tanks> iterator = perSpielerIterator.iterator(); iterator
                .hasNext();) {
            Tanks tanks2 = iterator.next();

            if (zurueckgereiht == true) {
                tanks2.setBitmapHighlighted(true);
                bitmapSetzen(tanks2, tanks2.getBitmapHighlighted());
                zurueckgereiht = true;
                break;
            }

            if (tanks2.getBitmapHighlighted()) {
                tanks2.setBitmapHighlighted(false);

                // The highlighted unit is the last one, so the highlight wraps to the first.
                // zurueckgereiht stays false, so the block after the loop highlights that same
                // first unit again.
                if (perSpielerIterator.size() == perSpielerIterator
                        .indexOf(tanks2) + 1) {
                    // letzte Einheit: wieder bei der ersten beginnen
                    bitmapSetzen(tanks2, tanks2.getBitmapHighlighted());

                    for (Iterator<Tanks> iterator2 = perSpielerIterator
                            .iterator(); iterator2.hasNext();) {
                        Tanks reiheNochmal = iterator2.next();

                        reiheNochmal.setBitmapHighlighted(true);
                        bitmapSetzen(reiheNochmal,
                                reiheNochmal.getBitmapHighlighted());

                        break;
                    }
                } else {

                    // The flag makes the next loop iteration highlight the following unit and
                    // stop.
                    bitmapSetzen(tanks2, tanks2.getBitmapHighlighted());
                    zurueckgereiht = true;
                }
            }
        }
        if (zurueckgereiht == false) {

            for (Iterator<Tanks> iterator3 = perSpielerIterator.iterator(); iterator3
                    .hasNext();) {
                Tanks tanks3 = iterator3.next();
                tanks3.setBitmapHighlighted(true);
                bitmapSetzen(tanks3, tanks3.getBitmapHighlighted());

                break;
            }

        }
        perSpielerIterator.clear();

    }

    /**
     * Clears the highlight on every unit of the side to move and redraws each with its normal
     * sprite.
     */
    public void noTankHighlighting() {

        for (Tanks tanks : arrayList_allGraphics) {
            if (tanks.getType().equals(spielerAmZug)) {
                if (tanks.getBitmapHighlighted()) {
                    tanks.setBitmapHighlighted(false);
                    bitmapSetzen(tanks, tanks.getBitmapHighlighted());
                }
            }
        }
    }

    // =============================
    // ==== Auswahl der Bilder =====
    // =============================

    void bitmapSetzen(Tanks tanks, boolean highlightet) {

        // Picks the sprite from type, species, highlight and an ammo count of 0 to 3; any other
        // count leaves the current bitmap unchanged. For "panzer1" and "panzer2", every species
        // other than "tank" gets the HQ sprites. Trees and miss markers only receive a sprite in
        // the unhighlighted branch, and craters are never changed here.
        if (highlightet) {
            if (tanks.getType().equals("panzer1")) {
                if (tanks.getSpecies().equals("tank")) {

                    if (tanks.callGeschoss().getAnzahlGeschosse() == 0) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.panzer1_markiert));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 1) {
                        tanks.setBitmap(bitmapCacheMap
                                .get(R.drawable.panzer1_markiert_1));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 2) {
                        tanks.setBitmap(bitmapCacheMap
                                .get(R.drawable.panzer1_markiert_2));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 3) {
                        tanks.setBitmap(bitmapCacheMap
                                .get(R.drawable.panzer1_markiert_3));
                    }
                } else {
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 0) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.hq1_markiert));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 1) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.hq1_markiert_1));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 2) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.hq1_markiert_2));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 3) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.hq1_markiert_3));
                    }
                }

            }
            if (tanks.getType().equals("panzer2")) {
                if (tanks.getSpecies().equals("tank")) {
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 0) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.panzer2_markiert));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 1) {
                        tanks.setBitmap(bitmapCacheMap
                                .get(R.drawable.panzer2_markiert_1));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 2) {
                        tanks.setBitmap(bitmapCacheMap
                                .get(R.drawable.panzer2_markiert_2));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 3) {
                        tanks.setBitmap(bitmapCacheMap
                                .get(R.drawable.panzer2_markiert_3));
                    }
                } else {
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 0) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.hq2_markiert));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 1) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.hq2_markiert_1));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 2) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.hq2_markiert_2));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 3) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.hq2_markiert_3));
                    }
                }

            }

        } else {
            // default bitmaps

            if (tanks.getType().equals("panzer1")) {
                // A unit's ammo count is shown through its sprite variant, so any change to the
                // count needs a call here to become visible.
                if (tanks.getSpecies().equals("tank")) {
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 0) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.panzer1));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 1) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.panzer1_1));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 2) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.panzer1_2));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 3) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.panzer1_3));
                    }

                } else {
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 0) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.hq1));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 1) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.hq1_1));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 2) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.hq1_2));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 3) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.hq1_3));
                    }
                }
            }
            if (tanks.getType().equals("panzer2")) {
                if (tanks.getSpecies().equals("tank")) {
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 0) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.panzer2));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 1) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.panzer2_1));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 2) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.panzer2_2));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 3) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.panzer2_3));
                    }
                } else {
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 0) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.hq2));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 1) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.hq2_1));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 2) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.hq2_2));
                    }
                    if (tanks.callGeschoss().getAnzahlGeschosse() == 3) {
                        tanks.setBitmap(bitmapCacheMap.get(R.drawable.hq2_3));
                    }

                }
            }
            if (tanks.getType().equals("hinderniss")) {
                if (tanks.getSpecies().equals("baum")) {
                    tanks.setBitmap(bitmapCacheMap.get(R.drawable.baum));
                }
            }
            // Miss markers are matched by species alone and get the first miss explosion frame as
            // their sprite.
            if (tanks.getSpecies().equals("noHitSpecies")) {
                tanks.setBitmap(bitmapCacheMap.get(R.drawable.nichts_explosion0));
            }
        }

    }

    /**
     * Angle from the unit's nose direction, which points along +x, to the target, with the target
     * first moved up and left by half the bitmap. Example: a 100×60 bitmap at (0, 0) with target
     * (150, 130) gives the vector (100, 100) and 45 degrees; target (150, −70) gives (100, −100),
     * which lies above, so the result is 315.
     */
    public int berechneRotationsWinkel(Tanks tanks, float event1,
            float event2) {

        bitmap = tanks.getBitmap();
        // Ausgangspunkt des Panzers
        float w1X = tanks.callCoordinates().getTankAusgX();
        float w1Y = tanks.callCoordinates().getTankAusgY();

        // X Wert der Nase
        float w2X = tanks.callCoordinates().getTankAusgX()
                + bitmap.getWidth();

        // Y Wert der Nase
        float w2Y = tanks.callCoordinates().getTankAusgY();

        event1 = event1 - bitmap.getWidth() / 2; // in der Mitte des
                                                 // Bildes
        event2 = event2 - bitmap.getHeight() / 2; // in der Mitte des Bildes

        float w3X = event1 - w1X;
        float w3Y = event2 - w1Y;

        // Vektor für die Nase
        float v3X = w2X - w1X;
        float v3Y = w2Y - w1Y;

        // Berechnung des Winkels
        float leng_w3 = (float) Math.sqrt(w3X * w3X + w3Y * w3Y);
        float leng_v3 = (float) Math.sqrt(v3X * v3X + v3Y * v3Y);
        float xProdukt = w3X * v3X + w3Y * v3Y;
        // acos of the normalised dot product gives 0 to 180 degrees, truncated to an int. A target
        // at the origin makes the length 0 and the value NaN, and casting NaN to int gives 0.
        float alpha = (int) Math.toDegrees(Math
                .acos(xProdukt / (leng_w3 * leng_v3)));

        // Targets above the unit's top edge are mirrored to 360 − alpha. The result then grows
        // clockwise on screen, where y points down, matching the direction of positive angles in
        // Canvas.rotate.
        if (w1Y > event2) {
            alpha = 360 - alpha;
        }

        return (int) alpha;
    }

    /**
     * Same computation as the float overload, with the target taken from the touch event.
     */
    public int berechneRotationsWinkel(Tanks tanks, MotionEvent event) {

        bitmap = tanks.getBitmap();

        // Ausgangspunkt des Panzers
        float w1X = tanks.callCoordinates().getTankAusgX();
        float w1Y = tanks.callCoordinates().getTankAusgY();

        // X Wert der Nase
        float w2X = tanks.callCoordinates().getTankAusgX()
                + bitmap.getWidth();

        // Y Wert der Nase
        float w2Y = tanks.callCoordinates().getTankAusgY();

        float event1 = event.getX() - bitmap.getWidth() / 2; // in der Mitte des
                                                             // Bildes
        float event2 = event.getY() - bitmap.getHeight() / 2; // in der Mitte
                                                              // des Bildes

        float w3X = event1 - w1X;
        float w3Y = event2 - w1Y;

        // Vektor für die Nase
        float v3X = w2X - w1X;
        float v3Y = w2Y - w1Y;

        // Berechnung des Winkels
        float leng_w3 = (float) Math.sqrt(w3X * w3X + w3Y * w3Y);
        float leng_v3 = (float) Math.sqrt(v3X * v3X + v3Y * v3Y);
        float xProdukt = w3X * v3X + w3Y * v3Y;
        float alpha = (int) Math.toDegrees(Math
                .acos(xProdukt / (leng_w3 * leng_v3)));

        if (w1Y > event2) {
            alpha = 360 - alpha;
        }

        return (int) alpha;
    }

    // ===========================================
    // ===========Beruehrungspruefung=============
    // ===========================================

    public void checkBeruehrung() {

        // For each unit before the first tree that is neither a crater nor at rest, it looks at
        // every other non-crater unit. A border contact stops only the moving unit, while an
        // overlap calls kollisionErfolgt for both units (which only acts on tanks). Each moving
        // unit handles at most one contact per call.
        for (Tanks tanks : arrayList_allGraphics) {

            coordTanks = tanks.callCoordinates();
            speedTanks = tanks.callSpeed();
            bitmap = tanks.getBitmap();

            if (tanks.getSpecies().equals("baum")) {
                break;
            } else if (!tanks.getSpecies().equals("krater")) {
                if (coordTanks.getTankZielErreichtX()
                        && coordTanks.getTankZielErreichtY()) {
                } else {

                    for (Tanks tanks2 : arrayList_allGraphics) {
                        if (tanks2.getSpecies().equals("krater")) {
                            continue;
                        } else if (tanks2 == tanks) {
                            continue;
                        }

                        // Check, ob der Panzer/Bitmap an der Border stoesst
                        if ((coordTanks.getTankTouchAusgX()
                                - (bitmap.getWidth() / 2) + mXOffset) < 0
                                || ((coordTanks.getTankTouchAusgX()
                                        + (bitmap.getWidth() / 2) + mXOffset) > hintergrundWidth)
                                || ((coordTanks.getTankTouchAusgY()
                                        - (bitmap.getWidth() / 2) + mYOffset) < 0)
                                || ((coordTanks.getTankTouchAusgY()
                                        + (bitmap.getHeight() / 2) + mYOffset) > hintergrundHeight)) {

                            kollisionErfolgt(tanks);
                            break;
                        }

                        // Check, ob der Panzer mit einem anderen Objekt
                        // kollidiert
                        if (checkCollision(tanks, tanks2)) {

                            kollisionErfolgt(tanks);
                            kollisionErfolgt(tanks2);
                            break;
                        }
                    }
                }
            }
        }
    }// ENDE checkBeruehrung

    /**
     * Stops a colliding tank. It is first pushed back by two speed steps, then clamped inside the
     * background using the shared bitmap field, and both axes are marked reached; non-tank units
     * are left alone.
     */
    public void kollisionErfolgt(Tanks tanks) {
        coordTanks = tanks.callCoordinates();
        speedTanks = tanks.callSpeed();

        if (tanks.getSpecies().equals("tank")) {
            // Speed points from target to position, so adding it moves the tank away from its
            // target. A tank driving right with speed −0.5 goes back 1 px.
            coordTanks.setTankTouchAusgX(coordTanks.getTankTouchAusgX()
                    + speedTanks.getSpeedX() * 2);
            coordTanks.setTankTouchAusgY(coordTanks.getTankTouchAusgY()
                    + speedTanks.getSpeedY() * 2);

            // Wenn nötig, Panzer an die Border zurücksetzen
            if ((coordTanks.getTankTouchAusgX() - (bitmap.getWidth() / 2) + mXOffset) < 0) {
                coordTanks.setTankTouchAusgX(bitmap.getWidth() / 2);
            }
            // Right edge example: background 2000, offset 1000, half width 40, touch x 965 gives
            // 2005 > 2000. temp is 6, so touch x becomes 959 and the right edge sits at 1999.
            if ((coordTanks.getTankTouchAusgX() + (bitmap.getWidth() / 2) + mXOffset) > hintergrundWidth) {
                float temp = coordTanks.getTankTouchAusgX()
                        + (bitmap.getWidth() / 2) + mXOffset
                        - hintergrundWidth + 1;
                coordTanks.setTankTouchAusgX(coordTanks.getTankTouchAusgX()
                        - temp);

            }
            if ((coordTanks.getTankTouchAusgY() - (bitmap.getHeight() / 2) + mYOffset) < 0) {
                coordTanks.setTankTouchAusgY(bitmap.getHeight() / 2);
            }
            if ((coordTanks.getTankTouchAusgY() + (bitmap.getHeight() / 2) + mYOffset) > hintergrundHeight) {
                float temp = 1 + (coordTanks.getTankTouchAusgY()
                        + (bitmap.getWidth() / 2) + mYOffset - hintergrundHeight);
                coordTanks.setTankTouchAusgY(coordTanks.getTankTouchAusgY()
                        - temp);

            }
            // Panzer auf Ziel setzen, damit er stehen bleibt
            x_KoordErreicht(tanks);
            y_KoordErreicht(tanks);
        }
    }

    /**
     * Returns true for the first unit in list order whose bitmap rectangle strictly contains the
     * point, skipping craters, and skipping everything but trees when balken is true. It queues
     * the unit for explosion, plays the matching sound, and updates the win and draw state.
     */
    public boolean checkHit(Canvas canvas, float treffX, float treffY,
            boolean balken) { // balken: nur Bäume können getroffen werden

        for (Tanks tanks : arrayList_allGraphics) {

            bitmap = tanks.getBitmap();
            coordTanks = tanks.callCoordinates();
            winkel = tanks.callCoordinates().getWinkel();

            if (balken && !tanks.getSpecies().equals("baum")) {
                continue;
            } else if (tanks.getSpecies().equals("krater")) {
                continue;
            } else {

                if (treffX > coordTanks.getTankAusgX()
                        && treffX < coordTanks.getTankAusgX()
                                + bitmap.getWidth()
                        && treffY > coordTanks.getTankAusgY()
                        && treffY < coordTanks.getTankAusgY()
                                + bitmap.getHeight()) {

                    // A unit already queued is not added a second time, but sounds and counters
                    // below still run.
                    if (!toExplosion.contains(tanks)) {

                        if (tanks.getSpecies().equals("tank")) {

                            // A hit tank's drawing position moves up and left by a quarter of the
                            // tank explosion frame's height before it is queued.
                            tanks.callCoordinates()
                                    .setTankAusgX(
                                            tanks.callCoordinates()
                                                    .getTankAusgX()
                                                    - bitmapCacheMap
                                                            .get(R.drawable.panzer_explosion0)
                                                            .getHeight() / 4);
                            tanks.callCoordinates()
                                    .setTankAusgY(
                                            tanks.callCoordinates()
                                                    .getTankAusgY()
                                                    - bitmapCacheMap
                                                            .get(R.drawable.panzer_explosion0)
                                                            .getHeight() / 4);

                            toExplosion.add(tanks);

                        } else {
                            toExplosion.add(tanks);
                        }
                    }

                    if (tanks.getSpecies().equals("baum")) {

                        sounds.startsound1(myContext, R.raw.expl_baum);
                    }

                    if (tanks.getSpecies().equals("tank")) {

                        // A tank hit stops the current sound before the tank explosion sound
                        // plays.
                        sounds.stopsound();
                        sounds.startsound1(myContext, R.raw.expl_panzer);

                    }

                    if (!caliModus) {

                        if (tanks.getSpecies().equals("hq")) {

                            sounds.startsound1(myContext, R.raw.expl_hq);
                        }

                        // Outside caliModus, an HQ hit ends the game. Hitting "panzer1"'s HQ picks
                        // the gewinnerIst1 text in blue with 72 spin steps; any other HQ picks
                        // gewinnerIst2 in red with 90.
                        if (tanks.getSpecies().equals("hq")) {
                            if (tanks.getType().equals("panzer1")) {
                                paint.setColor(Color.BLUE);
                                gewinnerIst = this.getResources().getString(
                                        R.string.gewinnerIst1);
                                countRotations = 72;
                            } else {
                                paint.setColor(Color.RED);
                                gewinnerIst = this.getResources().getString(
                                        R.string.gewinnerIst2);
                                countRotations = 90;
                            }
                            spielGewonnen = true;
                        }
                    }

                    // Each tank hit counts toward a draw. With six slots (four tanks), the fourth
                    // tank hit sets spielUnentschieden.
                    if (tanks.getSpecies().equals("tank")) {
                        countUnentschieden += 1;

                        if (countUnentschieden >= tank.length - 2) {
                            spielUnentschieden = true;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a marker at a missed shot's end point with the miss explosion frames. It goes to
     * _noHits, not the unit list, so it can never be hit or collide.
     */
    private void nichtsGetroffen(float GeXAusg, float GeYAusg) {

        Tanks tanks = new Tanks();

        tanks.setType("noHitType");
        tanks.setSpecies("noHitSpecies");

        bitmapSetzen(tanks, false);

        tanks.callCoordinates().setTankTouchAusgX(GeXAusg);
        tanks.callCoordinates().setTankTouchAusgY(GeYAusg);

        tanks.setArrayExp_animation(0, bitmapCacheMap
                .get(R.drawable.nichts_explosion0));
        tanks.setArrayExp_animation(1, bitmapCacheMap
                .get(R.drawable.nichts_explosion1));
        tanks.setArrayExp_animation(2, bitmapCacheMap
                .get(R.drawable.nichts_explosion2));
        tanks.setArrayExp_animation(3, bitmapCacheMap
                .get(R.drawable.nichts_explosion3));
        tanks.setArrayExp_animation(4, bitmapCacheMap
                .get(R.drawable.nichts_explosion4));
        tanks.setArrayExp_animation(5, bitmapCacheMap
                .get(R.drawable.nichts_explosion5));
        tanks.setArrayExp_animation(6, bitmapCacheMap
                .get(R.drawable.nichts_explosion6));
        tanks.setArrayExp_animation(7, bitmapCacheMap
                .get(R.drawable.nichts_explosion7));

        _noHits.add(tanks);

        sounds.startsound1(myContext, R.raw.expl_nichts);
    }

    // ===========================================
    // ===========Hindernis_Vektoren==============
    // ===========================================

    public boolean checkCollision(Tanks tanks, Tanks tanks2) {

        // Units collide when their touch points are closer than a size-based limit. Against a tree
        // the limit is the tree height minus three fifths of it, with the fifth in integer maths;
        // against anything else it is the moving unit's height minus a fifth. Examples: a tree of
        // height 100 gives 40, and a tank of height 50 gives 40.
        int treeBreite = tanks2.getBitmap().getHeight() * 20 / 100;
        int tankBreite = tanks.getBitmap().getHeight() * 20 / 100;

        bxVektor = tanks.callCoordinates().getTankTouchAusgX()
                - tanks2.callCoordinates().getTankTouchAusgX();
        byVektor = tanks.callCoordinates().getTankTouchAusgY()
                - tanks2.callCoordinates().getTankTouchAusgY();
        vektorlaenge = (float) Math.hypot(bxVektor, byVektor);

        if (tanks2.getSpecies().equals("baum")) {
            return vektorlaenge < tanks2.getBitmap().getHeight()
                    - (treeBreite * 3);

        } else {
            return vektorlaenge < tanks.getBitmap().getHeight() - tankBreite;
        }
    }// ENDE checkCollision

    /**
     * Speed is the distance from target to position divided by 100, or by 280 when either
     * component of that quotient would exceed 1 in magnitude. Example: distance (−50, −400) gives
     * −4 on y, so the divisor becomes 280 and the speeds are about (−0.18, −1.43). Neither speed
     * is capped further; a distance of 1000 still gives about 3.57 per pass.
     */
    public void berechneSpeedTank(Tanks tanks) {
        coordTanks = tanks.callCoordinates();
        speedTanks = tanks.callSpeed();

        float x = coordTanks.getTankAusgX() - coordTanks.getTankZielX();
        float y = coordTanks.getTankAusgY() - coordTanks.getTankZielY();

        float teiler = SPEED_FAKTOR;

        if (x / teiler > 0 || y / teiler > 0) {
            if (x / teiler > MAXGESCHWINDIGKEIT
                    || y / teiler > MAXGESCHWINDIGKEIT) {
                teiler = 280;
                // Wenn zu groß, dann eher lieber wenig :D
            }
        }

        if (x / teiler < 0 || y / teiler < 0) {
            if (x / teiler < -MAXGESCHWINDIGKEIT
                    || y / teiler < -MAXGESCHWINDIGKEIT) {
                teiler = 280; // Wenn zu groß, dann eher lieber wenig :D
            }

        }

        speedTanks.setSpeedX(x / teiler);
        speedTanks.setSpeedY(y / teiler);

    }

    // ===========================================
    // ===========Geschossimpuls==================
    // ===========================================

    public void berechneSpeedGeschoss(Tanks tanks, int geschossX,
            int geschossY) {

        // Scales the swipe by opt_shotRangeProc using int arithmetic, which truncates toward zero:
        // at 80 percent, 25 becomes 20, 3 becomes 2 and −3 becomes −2. It then resets the swipe
        // sample counter for the next gesture.
        coordTanks = tanks.callCoordinates();
        geschoss = tanks.callGeschoss();

        geschossX *= opt_shotRangeProc;
        geschossX /= 100;
        geschoss.setGeschossSpeedX(geschossX);

        geschossY *= opt_shotRangeProc;
        geschossY /= 100;
        geschoss.setGeschossSpeedY(geschossY);

        // Zähler der Wischbewegung zurücksetzen
        zaehleMoveDurchlaeufe = 0;
    }

    public SteelHunterThread getThread() {
        return thread;
    }

    /**
     * Only clears the running flag; it does not wait for the thread to end.
     */
    public void pauseThread() {
        thread.setRunning(false);
    }

    /**
     * Creates a new thread, because a Java Thread that has finished cannot be started again.
     */
    public void resumeThread() {
        thread = new SteelHunterThread(this);
        thread.setRunning(true);
        thread.start();
    }

    /*
     * Callback invoked when the Surface has been created and is ready to be
     * used.
     */
    public void surfaceCreated(SurfaceHolder holder) {

        // Starts the thread only while it is still NEW. After resumeThread, the thread is already
        // running and only the flag is set.
        thread.setRunning(true);
        if (thread.getState() == Thread.State.NEW) {
            thread.start();
        }
    }

    /*
     * Callback invoked when the surface dimensions change.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // nothing, nothing at all!
    }

    /*
     * Callback invoked when the Surface has been destroyed and must no longer be
     * touched. WARNING: after this method returns, the Surface/Canvas must
     * never be touched again!
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        // we have to tell thread to shut down & wait for it to finish, or else
        // it might touch the Surface after we return and explode
        thread.setRunning(false);
        // Sets the stop flag, interrupts the thread to wake it from a sleep, and joins it. An
        // InterruptedException during the join retries the loop until the thread has ended, so
        // nothing draws on the surface after this method returns.
        boolean retry = true;
        while (retry) {
            try {
                Log.d(TAG, "destroy-while anfang");
                thread.interrupt();
                thread.join();
                Log.d(TAG, "destroy-while ende");
                retry = false;
            } catch (InterruptedException e) {
                // we will try it again and again...
            }
        }
    }
}
