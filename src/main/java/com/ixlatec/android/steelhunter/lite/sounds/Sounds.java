/*
 * Plays sound resources through MediaPlayer instances: one main player that may loop, plus four
 * array slots, 0 to 3, that play once. Each start method releases whatever player its slot still
 * holds before creating and starting a new one, so a slot never keeps two players. Each stop
 * method stops, releases and clears its slot, and on an empty slot it only returns false. Only the
 * main player sets derMotorLaeuft: true after startsound and false after stopsound.
 */
package com.ixlatec.android.steelhunter.lite.sounds;

import android.content.Context;
import android.media.MediaPlayer;

public class Sounds {
	private MediaPlayer mp;
	/**
	 * Four slots used by startsound0..3 and stopsound0..3; they are independent of mp and of each
	 * other, so up to five sounds can play at once.
	 */
	private MediaPlayer[] mpArray = new MediaPlayer[4];
	public Boolean derMotorLaeuft = false;
	
	public void startsound(Context context, int resId, boolean loopTrigger) {
		if (mp != null){
			mp.release();
		}
		mp = MediaPlayer.create(context, resId);
		if (loopTrigger == true){
			mp.setLooping(true);
		}
		mp.start();
		derMotorLaeuft = true;
	} 
	public boolean stopsound() {
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
		derMotorLaeuft = false;
		// Returns false whether or not a player was held.
		return false;
	}
	
	public void startsound0(Context context, int resId) {
		if (mpArray[0] != null){
			mpArray[0].release();
		}
		mpArray[0] = MediaPlayer.create(context, resId);
		mpArray[0].start();
	} 
	public boolean stopsound0() {
		if (mpArray[0] != null) {
			mpArray[0].stop();
			mpArray[0].release();
			mpArray[0] = null;
		}
		return false;
	}
	
	public void startsound1(Context context, int resId) {
		if (mpArray[1] != null){
			mpArray[1].release();
		}
		mpArray[1] = MediaPlayer.create(context, resId);
		mpArray[1].start();
	} 
	public boolean stopsound1() {
		if (mpArray[1] != null) {
			mpArray[1].stop();
			mpArray[1].release();
			mpArray[1] = null;
		}
		return false;
	}

	public void startsound2(Context context, int resId) {
		if (mpArray[2] != null){
			mpArray[2].release();
		}
		mpArray[2] = MediaPlayer.create(context, resId);
		mpArray[2].start();
	} 
	public boolean stopsound2() {
		if (mpArray[2] != null) {
			mpArray[2].stop();
			mpArray[2].release();
			mpArray[2] = null;
		}
		return false;
	}

	public void startsound3(Context context, int resId) {
		if (mpArray[3] != null){
			mpArray[3].release();
		}
		mpArray[3] = MediaPlayer.create(context, resId);
		mpArray[3].start();
	} 
	public boolean stopsound3() {
		if (mpArray[3] != null) {
			mpArray[3].stop();
			mpArray[3].release();
			mpArray[3] = null;
		}
		return false;
	}
}// END-Class @ Sounds
