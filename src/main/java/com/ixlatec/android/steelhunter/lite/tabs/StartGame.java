/*
 * Start tab with buttons to launch the game, open an online tutorial video and open the built-in
 * Tutorial activity. Tapping start hides the start button behind the startGameLeer placeholder and
 * then launches SteelHunter. onResume shows the shared interstitial through SingletonGlobals and
 * restores the real start button, so the swap holds only until the tab is resumed. The static
 * CONTEXT is refreshed with the hosting activity on view creation and on every resume.
 */
package com.ixlatec.android.steelhunter.lite.tabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.ixlatec.android.steelhunter.lite.R;
import com.ixlatec.android.steelhunter.lite.SteelHunter;
import com.ixlatec.android.steelhunter.lite.db.DBAction;
import com.ixlatec.android.steelhunter.lite.start.SingletonGlobals;
import com.ixlatec.android.steelhunter.lite.tutorial.Tutorial;

public class StartGame extends Fragment implements View.OnTouchListener {
	private ImageButton startGame;
	private ImageButton startGameLeer;
	private ImageButton tutorial;
	private ImageButton smalltutorial;
	
	/**
	 * Static and shared: it holds whichever activity last ran onCreateView or onResume here.
	 */
	public static Context CONTEXT;
    View view;
    
	DBAction dbaction;
	SingletonGlobals singGlo;
	SteelHunter steelhunter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.tabstart, container, false);
		CONTEXT = getActivity();

		singGlo = SingletonGlobals.getInstance();
        
	    // Buttons
	     startGame = (ImageButton) view.findViewById(R.id.startGame);
	     startGame.setImageResource(R.drawable.button_start);
	     startGame.setOnTouchListener(this);
	     tutorial = (ImageButton) view.findViewById(R.id.tutorial);
	     tutorial.setImageResource(R.drawable.button_onlinetutorial);
	     tutorial.setOnTouchListener(this);
	     smalltutorial = (ImageButton) view.findViewById(R.id.smalltutorial);
	     smalltutorial.setImageResource(R.drawable.button_smalltutorial);
	     smalltutorial.setOnTouchListener(this);
	     
	     startGameLeer = (ImageButton) view.findViewById(R.id.startGameLeer);
	     startGameLeer.setImageResource(R.drawable.button_start_leer);
	     startGameLeer.setOnTouchListener(this);
	     
	     // Placeholder stays hidden until start is tapped.
	     startGameLeer.setVisibility(View.GONE);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the interstitial only if it has loaded; displayInterstitial catches any exception,
		// including the one thrown when no interstitial has been set.
		singGlo.displayInterstitial();
		dbaction = new DBAction();
		CONTEXT = getActivity();
		
		// Sicherheitshalber noch setzen
		startGameLeer.setVisibility(View.GONE);
		// Undoes the swap made in onTouch, so coming back from the game shows the live start
		// button again.
		startGame.setVisibility(View.VISIBLE);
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
	
	private void startGame() {
		startActivity(new Intent(getActivity(), SteelHunter.class));
	}
	
	private void startTutorial() {
		startActivity(new Intent(getActivity(), Tutorial.class));
	}
	
	
	// Menu Start
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Acts on release only; returning false leaves the event unconsumed.
		if(event.getAction() == MotionEvent.ACTION_UP) {
		    switch(v.getId()) {
		    case R.id.startGame:
		    	// Swaps in the placeholder before launching, so the start button is not visible
		    	// while SteelHunter opens.
		    	startGameLeer.setVisibility(View.VISIBLE);
		    	startGame.setVisibility(View.GONE);
		    	startGame();
		    	break;
		    case R.id.tutorial:
				// Hands the video address to whichever app handles ACTION_VIEW for it.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.youtube.com/watch?v=PhnAsJWfr0o&feature=youtu.be"));
				startActivity(intent);
		    	break;
		    case R.id.smalltutorial:
		    	startTutorial();
		    	break;
		    }
		}
		return false;
	}
	// Menu END

    
}// ENDE Class
