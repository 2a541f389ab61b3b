package com.ixlatec.android.steelhunter.lite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ToggleButton;

import com.ixlatec.android.steelhunter.lite.db.DBAction;

/**
 * The battle: sets the Panel up from the stored settings, runs its frame loop while the screen is
 * shown, and carries the three controls below the field (attack mode, next unit, end turn).
 */
public class SteelHunter extends Activity implements View.OnClickListener {

    Panel panel;
    private ToggleButton b_attack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Vollbild
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.steelhunter);

        panel = (Panel) findViewById(R.id.panel);
        b_attack = (ToggleButton) findViewById(R.id.b_attack);
        b_attack.setOnClickListener(this);
        findViewById(R.id.b_next).setOnClickListener(this);
        findViewById(R.id.b_zugEnde).setOnClickListener(this);

        // Einstellungen aus der DB lesen
        DBAction dbaction = new DBAction();
        panel.opt_TankAnzahl = dbaction.oeffneDBUndLies(this, "anzahlTanks");
        // The array is sized from the stored tank count before panzerErzeugen fills it.
        panel.tank = new Tanks[panel.opt_TankAnzahl];
        panel.opt_TreeAnzahl = dbaction.oeffneDBUndLies(this, "anzahlTrees");
        panel.opt_anzahlGeschosse = dbaction.oeffneDBUndLies(this, "anzahlShots");
        panel.opt_speedHandbewegung = dbaction.oeffneDBUndLies(this, "tuningSlide");
        panel.opt_shotRangeProc = dbaction.oeffneDBUndLies(this, "tuningShots");
        panel.myContext = this;

        // Panel's counters are static and would carry over from an earlier game.
        Panel.countUnentschieden = 0;
        Panel.durchlaeufe = 1;
        Panel.naechsteGeschossAnim = 0;

        // Units are created only after every option is read and the tank array is sized.
        panel.panzerErzeugen();
        panel.hindernisseErzeugen();
    }

    @Override
    public void onClick(View v) {
        // This is the same lock the frame loop holds for a whole frame, so a click never changes
        // state mid-frame.
        synchronized (panel.getHolder()) {
            // Like touches, the controls wait while a shot flies or the game is over.
            if (!panel.bildschirmFreigeben) {
                // A ToggleButton has already flipped itself before onClick, so it is set back to
                // match attackModus.
                b_attack.setChecked(panel.attackModus);
                return;
            }
            switch (v.getId()) {
            case R.id.b_attack:
                panel.attackModus = b_attack.isChecked();
                break;
            case R.id.b_next:
                panel.nextTankHighlighting();
                panel.scrollZurEinheit();
                break;
            case R.id.b_zugEnde:
                zugBeenden();
                break;
            }
        }
    }

    /**
     * Passes the move to the other player, whose units get their shells and their tanks their
     * range back, measured from where they stand.
     */
    void zugBeenden() {
        panel.noTankHighlighting();
        panel.attackModus = false;
        b_attack.setChecked(false);

        // Any value other than "panzer2" hands the move to "panzer2".
        panel.spielerAmZug = panel.spielerAmZug.equals("panzer2") ? "panzer1" : "panzer2";
        for (Tanks tanks : panel.arrayList_allGraphics) {
            if (tanks.getType().equals(panel.spielerAmZug)) {
                // The shell count is reset to the option value, not added to, and only for the
                // player now to move.
                tanks.callGeschoss().setAnzahlGeschosse(panel.opt_anzahlGeschosse);
                tanks.callGeschoss().panzerFaehrtDaherGeschossNull = false;
                // Only tanks get their range back; other units of that player get shells only.
                if (tanks.getSpecies().equals("tank")) {
                    tanks.callCoordinates().setMaxReichweite(Panel.mMAX_REICHWEITE);
                }
            }
        }
        panel.refreshAllBitmapsOfOne();
        // Runs after the range reset, so the new range is measured from where each unit stands
        // now.
        panel.startpositionMaxReichweite();

        panel.spielStartPlayer1 = panel.spielerAmZug.equals("panzer2");
        panel.spielStartPlayer2 = panel.spielerAmZug.equals("panzer1");
    }

    @Override
    public void onResume() {
        super.onResume();
        panel.resumeThread();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The thread stops here; onResume starts a new one.
        panel.pauseThread();
        // Without this the sound could keep playing while the screen is not shown.
        panel.sounds.stopsound();
    }
}
