/*
 * A fragment that lets the user pick one of six tree counts (1, 10, 20, 40, 60 or 110) and stores
 * the choice under the key "anzahlTrees" through DBAction. Each count has a plain button and a
 * marked "m" partner; the plain button is hidden and its partner shown for whichever count is
 * stored. A touch on a plain button clears every mark, writes that button's count, then reads the
 * stored value back to place the mark. onResume creates the DBAction and restores the mark;
 * onPause drops it. On view creation a one-time dialog can send the user to Calibrate.
 */
package com.ixlatec.android.steelhunter.lite.tabs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.ixlatec.android.steelhunter.lite.Calibrate;
import com.ixlatec.android.steelhunter.lite.R;
import com.ixlatec.android.steelhunter.lite.db.DBAction;
import com.ixlatec.android.steelhunter.lite.start.SingletonGlobals;

/**
 * One touch listener serves all twelve buttons and tells them apart by view id.
 */
public class Trees extends Fragment implements View.OnTouchListener {   

    View view;
    /**
     * Holds the last count written or read; markiertenDrawableSetzen overwrites it with the stored
     * value, so the database decides which button is marked.
     */
    int anzahlTrees;
    /**
     * Only set between onResume and onPause, and onTouch and markiertenDrawableSetzen both call
     * through it.
     */
    DBAction dbaction;   
    SingletonGlobals singGlo;
    /**
     * Plain buttons are the ones that can be selected; each "m" partner shows the marked state of
     * the same count.
     */
    private ImageButton 
    ButtonTree01,
    ButtonTree02,
    ButtonTree03,
    ButtonTree04,
    ButtonTree05,
    ButtonTree06,
    ButtonTree01m,
    ButtonTree02m,
    ButtonTree03m,
    ButtonTree04m,
    ButtonTree05m,
    ButtonTree06m;

    /**
     * A static copy of the preference flag, read again on each msgNews call.
     */
    private static boolean MESSAGES_NEWS_ACCEPT;
    private static final String MESSE_NEWS = "acceptNews_14";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {   
        view = inflater.inflate(R.layout.tabtree, container, false);                


       ButtonTree01= (ImageButton)view.findViewById(R.id.ButtonTree01);
       ButtonTree01.setImageResource(R.drawable.button_desertheat);
       ButtonTree01.setOnTouchListener(this);
       ButtonTree02= (ImageButton)view.findViewById(R.id.ButtonTree02);
       ButtonTree02.setImageResource(R.drawable.button_desert);
       ButtonTree02.setOnTouchListener(this);
       ButtonTree03= (ImageButton)view.findViewById(R.id.ButtonTree03);
       ButtonTree03.setImageResource(R.drawable.button_palmgrove);
       ButtonTree03.setOnTouchListener(this);
       ButtonTree04= (ImageButton)view.findViewById(R.id.ButtonTree04);
       ButtonTree04.setImageResource(R.drawable.button_forrest);
       ButtonTree04.setOnTouchListener(this);
       ButtonTree05= (ImageButton)view.findViewById(R.id.ButtonTree05);
       ButtonTree05.setImageResource(R.drawable.button_jungle);
       ButtonTree05.setOnTouchListener(this);
       ButtonTree06= (ImageButton)view.findViewById(R.id.ButtonTree06);
       ButtonTree06.setImageResource(R.drawable.button_greenhell);
       ButtonTree06.setOnTouchListener(this);
       
       ButtonTree01m= (ImageButton)view.findViewById(R.id.ButtonTree01m);
       ButtonTree01m.setImageResource(R.drawable.button_desertheat_m);
       ButtonTree01m.setOnTouchListener(this);
       ButtonTree02m= (ImageButton)view.findViewById(R.id.ButtonTree02m);
       ButtonTree02m.setImageResource(R.drawable.button_desert_m);
       ButtonTree02m.setOnTouchListener(this);
       ButtonTree03m= (ImageButton)view.findViewById(R.id.ButtonTree03m);
       ButtonTree03m.setImageResource(R.drawable.button_palmgrove_m);
       ButtonTree03m.setOnTouchListener(this);
       ButtonTree04m= (ImageButton)view.findViewById(R.id.ButtonTree04m);
       ButtonTree04m.setImageResource(R.drawable.button_forrest_m);
       ButtonTree04m.setOnTouchListener(this);
       ButtonTree05m= (ImageButton)view.findViewById(R.id.ButtonTree05m);
       ButtonTree05m.setImageResource(R.drawable.button_jungle_m);
       ButtonTree05m.setOnTouchListener(this);
       ButtonTree06m= (ImageButton)view.findViewById(R.id.ButtonTree06m);
       ButtonTree06m.setImageResource(R.drawable.button_greenhell_m);
       ButtonTree06m.setOnTouchListener(this);
       
       // All marked partners start hidden, so no mark shows until onResume reads the stored count.
       ButtonTree01m.setVisibility(View.GONE);
       ButtonTree02m.setVisibility(View.GONE);
       ButtonTree03m.setVisibility(View.GONE);
       ButtonTree04m.setVisibility(View.GONE);
       ButtonTree05m.setVisibility(View.GONE);
       ButtonTree06m.setVisibility(View.GONE);
       
       msgNews();                   	//Anleitung Führt zu Calibrate !!!!
       
       return view;
    }    
    
    public void onResume(){
        super.onResume();  
        // A new instance each time the fragment resumes, paired with the null assignment in
        // onPause.
        dbaction         = new DBAction();    
        // onResume runs after onCreateView, so the buttons exist when the stored mark is applied.
        markiertenDrawableSetzen();
    }         

    public void onStop(){
        super.onStop();
    }
    public void onPause(){
        super.onPause();
        dbaction = null;
    }    
 

    @Override
    public boolean onTouch(View v, MotionEvent event) {  
        // Acts only when the finger lifts, and returns false so the event is not consumed and the
        // button's own press handling still runs.
        if (event.getAction() == MotionEvent.ACTION_UP) 
        {   
            switch (v.getId() ){  
            // Each case clears all marks, stores its count, then re-reads it; for example
            // ButtonTree04 writes 40, the read-back gives 40, and case 40 in
            // markiertenDrawableSetzen shows ButtonTree04m.
            case R.id.ButtonTree01: markierteDrawableloeschen();anzahlTrees=1;    dbaction.oeffneDBUndSchreibe(getActivity(), "anzahlTrees", anzahlTrees);markiertenDrawableSetzen();break;
            case R.id.ButtonTree02: markierteDrawableloeschen();anzahlTrees=10;   dbaction.oeffneDBUndSchreibe(getActivity(), "anzahlTrees", anzahlTrees);markiertenDrawableSetzen();break;
            case R.id.ButtonTree03: markierteDrawableloeschen();anzahlTrees=20;   dbaction.oeffneDBUndSchreibe(getActivity(), "anzahlTrees", anzahlTrees);markiertenDrawableSetzen();break;
            case R.id.ButtonTree04: markierteDrawableloeschen();anzahlTrees=40;   dbaction.oeffneDBUndSchreibe(getActivity(), "anzahlTrees", anzahlTrees);markiertenDrawableSetzen();break;
            case R.id.ButtonTree05: markierteDrawableloeschen();anzahlTrees=60;   dbaction.oeffneDBUndSchreibe(getActivity(), "anzahlTrees", anzahlTrees);markiertenDrawableSetzen();break;
            case R.id.ButtonTree06: markierteDrawableloeschen();anzahlTrees=110;  dbaction.oeffneDBUndSchreibe(getActivity(), "anzahlTrees", anzahlTrees);markiertenDrawableSetzen();break;                
            // The marked buttons' ids land here, so touching the count that is already selected
            // changes nothing.
            default: break;
            }    
        }return false;
    }

    /**
     * Returns all six pairs to the unmarked state: plain visible, partner gone.
     */
    private void markierteDrawableloeschen(){
        ButtonTree01m.setVisibility(View.GONE);
        ButtonTree01.setVisibility(View.VISIBLE);  
        ButtonTree02m.setVisibility(View.GONE);
        ButtonTree02.setVisibility(View.VISIBLE);
        ButtonTree03m.setVisibility(View.GONE);
        ButtonTree03.setVisibility(View.VISIBLE);
        ButtonTree04m.setVisibility(View.GONE);
        ButtonTree04.setVisibility(View.VISIBLE);
        ButtonTree05m.setVisibility(View.GONE);
        ButtonTree05.setVisibility(View.VISIBLE);
        ButtonTree06m.setVisibility(View.GONE);
        ButtonTree06.setVisibility(View.VISIBLE);        
    }

    private void markiertenDrawableSetzen(){
        // A stored value that matches none of the six counts reaches the default case and leaves
        // every button unmarked.
        anzahlTrees = dbaction.oeffneDBUndLies(getActivity(),"anzahlTrees"); 
        switch (anzahlTrees){

        case 1:
            ButtonTree01m.setVisibility(View.VISIBLE);
            ButtonTree01.setVisibility(View.GONE);              
            break;
        case 10:
            ButtonTree02m.setVisibility(View.VISIBLE);
            ButtonTree02.setVisibility(View.GONE);   
            break;
        case 20:
            ButtonTree03m.setVisibility(View.VISIBLE);
            ButtonTree03.setVisibility(View.GONE);   
            break;
        case 40:
            ButtonTree04m.setVisibility(View.VISIBLE);
            ButtonTree04.setVisibility(View.GONE);   
            break;
        case 60:
            ButtonTree05m.setVisibility(View.VISIBLE);
            ButtonTree05.setVisibility(View.GONE);   
            break;
        case 110:
            ButtonTree06m.setVisibility(View.VISIBLE);
            ButtonTree06.setVisibility(View.GONE);   
            break;            
        default: break;     
        }
    }
    
    public void msgNews(){

        // The default of false makes the dialog appear until the user has confirmed it once.
        MESSAGES_NEWS_ACCEPT = getActivity().getPreferences(Context.MODE_PRIVATE).getBoolean(MESSE_NEWS, false);
        
        if(!MESSAGES_NEWS_ACCEPT){
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(getActivity());
            // Because the dialog cannot be cancelled and has only the CALIBRATE button, closing it
            // always goes through Calibrate.
            alt_bld.setMessage("Calibrate your Shot-Tunings!").setCancelable(
                    false).setPositiveButton("CALIBRATE",
                            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The flag is saved before Calibrate starts, so later view creations skip the
                    // dialog; commit writes it synchronously.
                    getActivity().getPreferences(Context.MODE_PRIVATE).edit()
                    .putBoolean(MESSE_NEWS, true).commit();
                    Intent i = new Intent(getActivity(), Calibrate.class);
                    startActivity(i); 
                    dialog.cancel();  
                }
            }); 

            AlertDialog alert = alt_bld.create();
            alert.setTitle("Tuning");
            alert.setIcon(R.drawable.icon);
            alert.show(); 
        } 
    }
}
