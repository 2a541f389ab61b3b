/*
 * Shows five buttons for tank counts 4, 6, 8, 10 and 12, each paired with a marked twin (the "m"
 * button) that takes its place when that count is the stored one. When a touch on a plain button
 * is released, all marks are cleared, the count is written under the key "anzahlTanks" through
 * DBAction, and then it is read back to show the matching twin. onResume re-reads the stored value
 * so the mark matches saved data. onPause drops the DBAction and onResume builds a new one, so
 * touch handling relies on the fragment being resumed.
 */
package com.ixlatec.android.steelhunter.lite.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.ixlatec.android.steelhunter.lite.R;
import com.ixlatec.android.steelhunter.lite.db.DBAction;
import com.ixlatec.android.steelhunter.lite.start.SingletonGlobals;

public class Tanks extends Fragment implements View.OnTouchListener {

    // ***** Variablen hier **** //
    public ImageButton ButtonTank01;
    /**
     * The "m" buttons start GONE and are only shown by markiertenDrawableSetzen. They get this
     * listener too, but the switch in onTouch has no case for their ids, so tapping a marked
     * button changes nothing.
     */
    public ImageButton ButtonTank01m;
    public ImageButton ButtonTank02;
    public ImageButton ButtonTank02m;
    public ImageButton ButtonTank03;
    public ImageButton ButtonTank03m;
    public ImageButton ButtonTank04;
    public ImageButton ButtonTank04m;
    public ImageButton ButtonTank05;
    public ImageButton ButtonTank05m;

    // Variable für Algemeindinge
    View view;
    SingletonGlobals singGlo;
    public AdView mAdView;
    LinearLayout layoutBanner; //Anzeige zugeschnitten

    // Gespeicherte Daten Hier
    DBAction dbaction;
    /**
     * Holds the last count written in onTouch or read in markiertenDrawableSetzen; each read
     * overwrites it with the stored value.
     */
    int anzahlTanks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume creates another instance as well, because onPause sets this field to null.
        dbaction = new DBAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.tabtank, container, false);

        // Buttons Anlegen
        ButtonTank01 = (ImageButton) view.findViewById(R.id.ButtonTank01);
        ButtonTank01.setImageResource(R.drawable.button_onetank);
        ButtonTank01.setOnTouchListener(this);

        ButtonTank02 = (ImageButton) view.findViewById(R.id.ButtonTank02);
        ButtonTank02.setImageResource(R.drawable.button_twotank);
        ButtonTank02.setOnTouchListener(this);

        ButtonTank03 = (ImageButton) view.findViewById(R.id.ButtonTank03);
        ButtonTank03.setImageResource(R.drawable.button_threetank);
        ButtonTank03.setOnTouchListener(this);

        ButtonTank04 = (ImageButton) view.findViewById(R.id.ButtonTank04);
        ButtonTank04.setImageResource(R.drawable.button_fourtank);
        ButtonTank04.setOnTouchListener(this);

        ButtonTank05 = (ImageButton) view.findViewById(R.id.ButtonTank05);
        ButtonTank05.setImageResource(R.drawable.button_fivetank);
        ButtonTank05.setOnTouchListener(this);

        ButtonTank01m = (ImageButton) view.findViewById(R.id.ButtonTank01m);
        ButtonTank01m.setImageResource(R.drawable.button_onetank_m);
        ButtonTank01m.setOnTouchListener(this);

        ButtonTank02m = (ImageButton) view.findViewById(R.id.ButtonTank02m);
        ButtonTank02m.setImageResource(R.drawable.button_twotank_m);
        ButtonTank02m.setOnTouchListener(this);

        ButtonTank03m = (ImageButton) view.findViewById(R.id.ButtonTank03m);
        ButtonTank03m.setImageResource(R.drawable.button_threetank_m);
        ButtonTank03m.setOnTouchListener(this);

        ButtonTank04m = (ImageButton) view.findViewById(R.id.ButtonTank04m);
        ButtonTank04m.setImageResource(R.drawable.button_fourtank_m);
        ButtonTank04m.setOnTouchListener(this);

        ButtonTank05m = (ImageButton) view.findViewById(R.id.ButtonTank05m);
        ButtonTank05m.setImageResource(R.drawable.button_fivetank_m);
        ButtonTank05m.setOnTouchListener(this);

        // Buttons +m nicht sichtbar setzen
        ButtonTank01m.setVisibility(View.GONE);
        ButtonTank02m.setVisibility(View.GONE);
        ButtonTank03m.setVisibility(View.GONE);
        ButtonTank04m.setVisibility(View.GONE);
        ButtonTank05m.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needed because onPause nulled the field; without it markiertenDrawableSetzen and onTouch
        // would have no DBAction.
        dbaction = new DBAction();

        // Syncs the visible mark with the stored count each time the fragment resumes.
        markiertenDrawableSetzen();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onPause() {
        super.onPause();
        dbaction = null;
    }

    @Override
    public boolean onTouch(View view, final MotionEvent zielMotionEvent) {
        // Only ACTION_UP triggers a save, so a tap stores once rather than on down and move events
        // too.
        if (zielMotionEvent.getAction() == MotionEvent.ACTION_UP) {

            // Gewählte Anzahl Tanks speichern und markieren
            switch (view.getId()) {
                // Each plain button maps to a fixed count. For example, ButtonTank03 stores 8, the
                // read-back returns 8, and ButtonTank03m replaces ButtonTank03.
                case R.id.ButtonTank01:
                    // Clearing first keeps the previous selection from staying marked next to the
                    // new one.
                    markierteDrawableloeschen();
                    anzahlTanks = 4;
                    dbaction.oeffneDBUndSchreibe(getActivity(),
                            "anzahlTanks", anzahlTanks);
                    markiertenDrawableSetzen();
                    break;

                case R.id.ButtonTank02:
                    markierteDrawableloeschen();
                    anzahlTanks = 6;
                    dbaction.oeffneDBUndSchreibe(getActivity(),
                            "anzahlTanks", anzahlTanks);
                    markiertenDrawableSetzen();
                    break;

                case R.id.ButtonTank03:
                    markierteDrawableloeschen();
                    anzahlTanks = 8;
                    dbaction.oeffneDBUndSchreibe(getActivity(),
                            "anzahlTanks", anzahlTanks);
                    markiertenDrawableSetzen();
                    break;

                case R.id.ButtonTank04:
                    markierteDrawableloeschen();
                    anzahlTanks = 10;
                    dbaction.oeffneDBUndSchreibe(getActivity(),
                            "anzahlTanks", anzahlTanks);
                    markiertenDrawableSetzen();
                    break;

                case R.id.ButtonTank05:
                    markierteDrawableloeschen();
                    anzahlTanks = 12;
                    dbaction.oeffneDBUndSchreibe(getActivity(),
                            "anzahlTanks", anzahlTanks);
                    markiertenDrawableSetzen();
                    break;

            }
        }
        // Returning false leaves the event unconsumed, so the button's own press handling still
        // runs.
        return false;
    }

    /**
     * Markierte Drawable überall löschen
     *
     */
    private void markierteDrawableloeschen() {
        ButtonTank01m.setVisibility(View.GONE);
        ButtonTank01.setVisibility(View.VISIBLE);
        ButtonTank02m.setVisibility(View.GONE);
        ButtonTank02.setVisibility(View.VISIBLE);
        ButtonTank03m.setVisibility(View.GONE);
        ButtonTank03.setVisibility(View.VISIBLE);
        ButtonTank04m.setVisibility(View.GONE);
        ButtonTank04.setVisibility(View.VISIBLE);
        ButtonTank05m.setVisibility(View.GONE);
        ButtonTank05.setVisibility(View.VISIBLE);
    }

    /**
     * Markiertes Drawable setzen
     *
     */
    private void markiertenDrawableSetzen() {
        // Reads from storage instead of using the value just assigned, so the mark shows what was
        // actually saved. Any value other than 4, 6, 8, 10 or 12 falls to the default case and
        // leaves every button unmarked.
        anzahlTanks = dbaction.oeffneDBUndLies(getActivity(), "anzahlTanks");
        switch (anzahlTanks) {
            case 4:
                ButtonTank01m.setVisibility(View.VISIBLE);
                ButtonTank01.setVisibility(View.GONE);
                break;
            case 6:
                ButtonTank02m.setVisibility(View.VISIBLE);
                ButtonTank02.setVisibility(View.GONE);
                break;
            case 8:
                ButtonTank03m.setVisibility(View.VISIBLE);
                ButtonTank03.setVisibility(View.GONE);
                break;
            case 10:
                ButtonTank04m.setVisibility(View.VISIBLE);
                ButtonTank04.setVisibility(View.GONE);
                break;
            case 12:
                ButtonTank05m.setVisibility(View.VISIBLE);
                ButtonTank05.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
