package com.ixlatec.android.steelhunter.lite.start;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixlatec.android.steelhunter.lite.R;
import com.ixlatec.android.steelhunter.lite.tabs.TabbedActivity;

import java.io.File;

/**
 * Splash screen: fades the start image in, waits, fades it out on a background thread, then opens
 * the tabbed menu.
 */
public class Start extends Activity implements View.OnTouchListener {
	private static final String TAG = "Test"; 
	static int EINBLENDZEIT_Anim = 3000;
	static int AUSBLENDZEIT_Anim = 3000;
	
	// Startbild
    private Animation animationEinblenden;
    private Animation animationAusblenden;
	
	private Sleeper mSleeper;
	private ImageButton b_moreapps;
	private TextView start_soon;
	
	View v;
	View v2;

	boolean leaveStart = false;
	boolean markerAniAusblenden = false;
	
	int waitedThread = 0;
	
	SingletonGlobals singGlo;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Singleton-Art Globals
        singGlo = SingletonGlobals.getInstance();
        
        // Thread, um Start-Bild zu animieren
        mSleeper = new Sleeper(this);
        
        // Layout must be set before findViewById below, otherwise the lookups return null.
        setContentView(R.layout.start);
        
        // Thread starten
        new Thread(mSleeper).start();
        
        b_moreapps = (ImageButton) findViewById(R.id.b_moreapps);
        b_moreapps.setImageResource(R.drawable.moreapps);
        b_moreapps.setOnTouchListener(this);
        
        // Vollbild
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        animationEinblenden = AnimationUtils.loadAnimation(this, R.anim.einblenden);
        animationAusblenden = AnimationUtils.loadAnimation(this, R.anim.ausblenden);

        v = findViewById(R.id.startBild);
        v.startAnimation(animationEinblenden);
    }// Ende oncreate()

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
		    switch(view.getId()) {
		    case R.id.b_moreapps:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(
						"market://search?q=pub:\"Example Publisher\""));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// Kein Market installiert
				}
		    	break;
		    }
		}
		return false;
	}
    
    private void startMenu() {
        // Nun starten wir ein Main-Menu:
    	startActivity(new Intent(this, TabbedActivity.class));
    }

    @Override
	public void onResume() {
		super.onResume();
	
		// Resuming during the fade-out restarts the fade-out animation, since it was interrupted
		// by the pause.
		if(markerAniAusblenden) {
			// Ausblend-Animation
	        v2 = findViewById(R.id.startBild);
	        v2.startAnimation(animationAusblenden);
		}
		// Flags zurücksetzen, damit der Sleeper weiterzählt
		leaveStart = false;
		markerAniAusblenden = false;
	}
    
    @Override
    public void onPause() {
        super.onPause();
		// Sleeper anhalten; während der Ausblend-Animation die Zeit zurücksetzen
		leaveStart = true;
		if(markerAniAusblenden) {
			waitedThread = 0;
		}
    }
    
    // Erkennung der Back-Taste und beenden des Spiels ohne Rückkehr
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Only the first press counts; held-key repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// CashDatei löschen
			try {
				File cacheDir = getCacheDir();
				if (cacheDir != null && cacheDir.isDirectory()) {
					deleteDir(cacheDir);
				}
			} catch (Exception e) {
			}
			finish();
			// Ends the whole process, so no later activity in the back stack is shown.
			System.exit(0);
			
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	} //Ende onKeyDown()

	// Hilfsfunktion, um die CashDatei zu löschen 
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			// list() can return null on an I/O error, which would make the loop throw.
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	} //Ende deleteDir()
	
	// Hilfsklasse, um das Startbild auszublenden und danach das Menu zu starten
	class Sleeper extends Thread {

		public Sleeper(Start startActivity) {
			super();
		}
		public void run() {
			try {
				// Counts in 1000 ms steps, so with 3000 this loop sleeps 3 s while the fade-in
				// runs.
				while(waitedThread < EINBLENDZEIT_Anim) {
					sleep(1000);
					waitedThread = waitedThread + 1000;
				}
				
				waitedThread = 0;
				// Fixed 3 s hold with the image fully shown.
				while(waitedThread < 3000) {
					sleep(1000);
					waitedThread = waitedThread + 1000;
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Ausblend-Animation
						v2 = findViewById(R.id.startBild);
						v2.startAnimation(animationAusblenden);
					}
				});
				// Die Zeit nun erneut Rücksetzen, da nun die Ausblenden-Animation folgt
				waitedThread = 0;
				// Nun starten wir ein Main-Menu:
				while(waitedThread < AUSBLENDZEIT_Anim) {
					// While paused this loop spins without sleeping until leaveStart is false
					// again.
					if(leaveStart == false) {
						markerAniAusblenden = true;
						sleep(1000);
						waitedThread = waitedThread + 1000;
						// startMenu fires once waitedThread reaches AUSBLENDZEIT_Anim, which is
						// also when the loop ends, so the menu starts once per pass.
						if(waitedThread >= AUSBLENDZEIT_Anim) { startMenu(); };
					}
				}
							
            } catch (InterruptedException e) {
			    // An interrupt skips the waits and goes straight to the menu.
			    finish();
			    startMenu();
            }
            finally {
    			finish();
            }
		}// Ende Methode
	}// Ende class Sleeper
}// Ende Class
