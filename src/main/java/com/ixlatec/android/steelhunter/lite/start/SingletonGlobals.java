package com.ixlatec.android.steelhunter.lite.start;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Process-wide holder for ad objects and the coming-from-game flag; every screen sharing
 * getInstance sees the same fields.
 */
public class SingletonGlobals {
	
	private static SingletonGlobals instance = null;
	
    // Variable um zu unterscheiden ob von "Start" oder vom "Game" gekommen wird
    Boolean comingFromGame = false;
    
    AdRequest adRequest;
    // The banner view
    AdView myAdViewBanner;
    AdView myAdViewRect;
    // The interstitial ad.
    InterstitialAd interstitial;

	private SingletonGlobals(){}

	/**
	 * Synchronized so two threads calling first at once cannot each create an instance.
	 */
	public static synchronized SingletonGlobals getInstance(){
        if (instance == null) {
        	instance = new SingletonGlobals();
        }
		
        return instance;
    }
	
	// Request-Erstellung mit Testgeräten
	public AdRequest getDataRequest() {
		// Builds a new request on every call and overwrites the stored adRequest; the listed
		// devices get test ads.
		adRequest = new AdRequest.Builder()
				// Emulator testen
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("xxx0F1FBCD8B8A23A8F5C229D14E86CD27B")
			.addTestDevice("xxx32D339BD2B3FA60A4F1EE1719EC4148E")
			.addTestDevice("xxxEE5507DA9394265B2815BC5C64FA2DB5")
			.addTestDevice("xxxD3BA791B2C7D3CEC5588245D15495A1F")
			.build();
		
		return adRequest;
	}
	
	// Banner
	public void setDataBanner(AdView myAdViewBanner) {
	    this.myAdViewBanner = myAdViewBanner;
	}
	public AdView getDataBanner() {
	    return myAdViewBanner;
	}

	// Rect
	public void setDataRect(AdView myAdViewRect) {
	    this.myAdViewRect = myAdViewRect;
	}
	public AdView getDataRect() {
	    return myAdViewRect;
	}

	// Interstitial
	public void setDataInterstitial(InterstitialAd interstitial) {
	    this.interstitial = interstitial;
	}
	public InterstitialAd getDataInterstitial() {
	    return interstitial;
	}
	
	// Coming from game (true or false)?
	public Boolean getComingFromGame() {
	    return comingFromGame;
	}
	public void setComingFromGame(Boolean comingFromGame) {
	    this.comingFromGame = comingFromGame;
	}
	
	/** Show the interstitial. */
    public void displayInterstitial() {
    	// If no interstitial was ever set, isLoaded throws and the catch swallows it, so nothing
    	// is shown; an unloaded ad is skipped rather than waited for.
    	try {
	        // If the interstitial successfully loaded, then show it.
	        if (interstitial.isLoaded()) {
	        	interstitial.show();
	        }
    	} catch(Exception e) {
    	}
    }

} // Klassenende
