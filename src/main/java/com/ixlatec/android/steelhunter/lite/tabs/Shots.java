/*
 * Shot-count tab with three buttons for one, two or three shots, each paired with a marked twin
 * (the m buttons) that replaces it while that count is selected. The count is stored through
 * DBAction under the key "anzahlShots". onResume creates the DBAction and marks the stored count,
 * and onPause drops it again, so touches are handled only between the two. A tap clears every
 * mark, writes the new count, and then reads it back to set the mark. A fourth button opens the
 * Calibrate activity at most once per resume.
 */
package com.ixlatec.android.steelhunter.lite.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.ixlatec.android.steelhunter.lite.Calibrate;
import com.ixlatec.android.steelhunter.lite.R;
import com.ixlatec.android.steelhunter.lite.db.DBAction;
import com.ixlatec.android.steelhunter.lite.start.SingletonGlobals;

public class Shots extends Fragment implements View.OnTouchListener {
	/**
	 * Cleared by the first Calibrate tap and set back to true in onResume, so repeated taps before
	 * the next resume start only one Calibrate activity.
	 */
	Boolean tipOnlyOnceTheCaliButton = true;
	
    View view;

	/**
	 * Holds the count most recently written or read; after markiertenDrawableShotsSetzen it equals
	 * the stored value.
	 */
	int anzahlShots;
	
	DBAction dbaction;
	
	SingletonGlobals singGlo;

	private ImageButton ButtonShot01;
	private ImageButton ButtonShot02;
	private ImageButton ButtonShot03;
	private ImageButton ButtonCali;
   
	private ImageButton ButtonShot01m;
	private ImageButton ButtonShot02m;
	private ImageButton ButtonShot03m;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.tabshot, container, false);
		
		singGlo = SingletonGlobals.getInstance();
		
		// Buttons
	    ButtonShot01 = (ImageButton) view.findViewById(R.id.ButtonShot01);
	     ButtonShot01.setImageResource(R.drawable.button_single);
	     ButtonShot01.setOnTouchListener(this);
	     ButtonShot02 = (ImageButton) view.findViewById(R.id.ButtonShot02);
	     ButtonShot02.setImageResource(R.drawable.button_double);
	     ButtonShot02.setOnTouchListener(this);
	     ButtonShot03 = (ImageButton) view.findViewById(R.id.ButtonShot03);
	     ButtonShot03.setImageResource(R.drawable.button_triple);
	     ButtonShot03.setOnTouchListener(this);
	     ButtonCali = (ImageButton) view.findViewById(R.id.ButtonCali);
	     ButtonCali.setImageResource(R.drawable.button_cali);
	     ButtonCali.setOnTouchListener(this);

	     ButtonShot01m = (ImageButton) view.findViewById(R.id.ButtonShot01m);
	     ButtonShot01m.setImageResource(R.drawable.button_single_m);
	     ButtonShot01m.setOnTouchListener(this);
	     ButtonShot02m = (ImageButton) view.findViewById(R.id.ButtonShot02m);
	     ButtonShot02m.setImageResource(R.drawable.button_double_m);
	     ButtonShot02m.setOnTouchListener(this);
	     ButtonShot03m = (ImageButton) view.findViewById(R.id.ButtonShot03m);
	     ButtonShot03m.setImageResource(R.drawable.button_triple_m);
	     ButtonShot03m.setOnTouchListener(this);

	     // Marked twins start hidden; onResume then reveals the one matching the stored count.
	     ButtonShot01m.setVisibility(View.GONE);
	     ButtonShot02m.setVisibility(View.GONE);
	     ButtonShot03m.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fresh DBAction per resume, set to null in onPause; onTouch and
		// markiertenDrawableShotsSetzen use it and so depend on running between the two.
		dbaction = new DBAction();
		markiertenDrawableShotsSetzen();
		tipOnlyOnceTheCaliButton = true;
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
	
	// Menu Start
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts on release only; returning false leaves the event unconsumed.
		if(event.getAction() == MotionEvent.ACTION_UP) {
			singGlo = SingletonGlobals.getInstance();
		    switch (v.getId()) {
		    case R.id.ButtonShot01:
				// Clear first, then write and re-read. For example, with 3 stored, tapping
				// ButtonShot02 makes all buttons plain, writes 2, reads 2, and shows ButtonShot02m
				// in place of ButtonShot02.
				markierteDrawableloeschen();
	
				anzahlShots = 1;
				dbaction.oeffneDBUndSchreibe(getActivity(),"anzahlShots",anzahlShots);
				markiertenDrawableShotsSetzen();
		    	break;
		    case R.id.ButtonShot02:
				markierteDrawableloeschen();
				anzahlShots = 2;
				dbaction.oeffneDBUndSchreibe(getActivity(),"anzahlShots",anzahlShots);
				markiertenDrawableShotsSetzen();
		    	break;
		    case R.id.ButtonShot03:
				markierteDrawableloeschen();
				anzahlShots = 3;
				dbaction.oeffneDBUndSchreibe(getActivity(),"anzahlShots",anzahlShots);
				markiertenDrawableShotsSetzen();
		    	break;
		    case R.id.ButtonCali:
				// Guards against several Calibrate activities from repeated taps; see
				// tipOnlyOnceTheCaliButton.
				if(tipOnlyOnceTheCaliButton) {
					tipOnlyOnceTheCaliButton = false;
					startActivity(new Intent(getActivity(), Calibrate.class));
				}
		    	break;
		    }
		}	
		return false;
	}
	// Menu END


	private void markierteDrawableloeschen() {
        // Shows every plain button and hides every marked one, so setting a new mark never leaves
        // an old one visible.
        ButtonShot01m.setVisibility(View.GONE);
        ButtonShot01.setVisibility(View.VISIBLE);
        ButtonShot02m.setVisibility(View.GONE);
        ButtonShot02.setVisibility(View.VISIBLE);
        ButtonShot03m.setVisibility(View.GONE);
        ButtonShot03.setVisibility(View.VISIBLE);
	}

	
	private void markiertenDrawableShotsSetzen() {
		// Marks from the stored value, not from the last tap; any value other than 1, 2 or 3
		// matches no case and leaves all buttons plain.
		anzahlShots = dbaction.oeffneDBUndLies(getActivity(),"anzahlShots");
		switch(anzahlShots) {
		case 1:
	        ButtonShot01m.setVisibility(View.VISIBLE);
	        ButtonShot01.setVisibility(View.GONE);
			break;
		case 2:
	        ButtonShot02m.setVisibility(View.VISIBLE);
	        ButtonShot02.setVisibility(View.GONE);
			break;
		case 3:
	        ButtonShot03m.setVisibility(View.VISIBLE);
	        ButtonShot03.setVisibility(View.GONE);
			break;
		}
	}
}
