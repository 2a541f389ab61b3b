package com.ixlatec.android.steelhunter.lite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Holds one tank's sprite, explosion frames and type data, plus its shot, speed and coordinates in
 * inner classes; it extends Drawable, yet draw() paints nothing, so a canvas must draw the bitmap
 * itself.
 */
public class Tanks extends Drawable {
	
	private Bitmap bitmap;
	//Wertet die Explosions-Bilder aus
	private int _explosionStep = 0;
	//Array für die Explosion-Bilder
	private Bitmap exp_animation[] = new Bitmap[8];
	/**
	 * Only stored; nothing in this class reads the flag for drawing.
	 */
	private boolean bitmapMarkiert= false;

	private String type;
	private String species;

	//Klasse Geschoss aufrufen
	private Geschoss geschoss = new Geschoss();
	
	//Methode um die Klasse Geschoss referenzieren zu können
	public Geschoss callGeschoss(){
		return this.geschoss;
	}
	
	// #########################################
	
	//Klasse Speed aufrufen
	private Speed speed = new Speed();		// Klasse einfügen
	
	//Methode um die Klasse Speed referenzieren zu können
	public Speed callSpeed(){
		return this.speed;
	}
	
	//##########################################
	
	//Klasse Coordinates aufrufen
	private Coordinates coord = new Coordinates();
	
	//Methode um die Klasse Coordinates referenzieren zu können
	public Coordinates callCoordinates(){
		return this.coord;
	}

	public void setBitmap(Bitmap bitmap){
		this.bitmap = bitmap;
	}
	
	//##########################################
	
	public Bitmap getBitmap(){
		return this.bitmap;
	}
	//##########################################
	
	//Methode um das Array exp_animation referenzieren zu können
	public Bitmap[] callArrayExp_animation(){
		// Returns the live array, not a copy, so writes through it change the tank's explosion
		// frames.
		return this.exp_animation;
	}
	
	//Methode um Bitmaps im Array exp_animation setzen zu können
	public void setArrayExp_animation(int i, Bitmap bitmap) {
		// Valid indexes are 0 to 7; any other index throws ArrayIndexOutOfBoundsException.
		this.exp_animation[i] = bitmap;
	}
	
	//Methode um Bitmaps im Array exp_animation lesen zu können
	public Bitmap getArrayExp_animation(int i){
		return this.exp_animation[i];
	}
	
	//##########################################
	
	//Bitmap markiert
	public boolean getBitmapHighlighted() {
		return this.bitmapMarkiert;
	}
	
	public void setBitmapHighlighted(boolean markiert) {
		this.bitmapMarkiert = markiert;
	}

	public void setType(String type) {
		this.type = type;
		
	}
	
	public String getType() {
		return this.type;
	}
	
	public void setSpecies(String species) {
		this.species = species;
		
	}
	
	public String getSpecies() {
		return this.species;
	}
	
	public void setExplosionStep(int step) {
		// No range check; a step outside 0 to 7 only fails once it is used as an index into
		// exp_animation.
		this._explosionStep = step;
	}
	
	public int getExplosionStep() {
		return this._explosionStep;
	}
	
	//##########################################
	
	// Klasse Geschoss einfügen
	
	public class Geschoss {

		private Bitmap bitmap;
		// Anzahl der vorhandenen Geschossanimationsbilder
		private Bitmap[] rakete = new Bitmap[11];
		// Abfangen ob mit Geschossanimationsdurchlauf
		private boolean abgefeuert = false;
		// Start und Zielkoordinaten des Geschosses
		private float geschossStartX = 0;
		private float geschossStartY = 0;
		private float geschossZielX = 0;
		private float geschossZielY = 0;
		// Anzahl der abgeschossenen Geschosse
		private int anzahlGeschosse;
		// Ziel der x-Achse des Geschosses erreicht?
		private boolean geschossZielErreichtX = true;
		/**
		 * Both flags start true, so a new shot counts as already at its target until the caller
		 * clears them.
		 */
		private boolean geschossZielErreichtY = true;
		// Überprüfung ob Panzer ausgewählt um Animation abzubrechen
		public boolean panzerFaehrtDaherGeschossNull = false;

		// Geschwindigkeiten des Geschosses
		private float speedX = 0;
		private float speedY = 0;

		public Bitmap getBitmap() {
			return this.bitmap;
		}
		
		/**
		 * Returns the live array of 11 rocket frames, so changes made through it are kept.
		 */
		public Bitmap[] callArrayGeschoss(){
			return this.rakete;
		}
		
		// Methode um Bitmaps und Index aus dem Array rakete zu erhalten
		public Bitmap getGeschoss(int i) {
			// Valid indexes are 0 to 10; the array has 11 slots and other values throw.
			return  this.rakete[i];
		}

		//Methode um Bitmaps und Index im Array rakete zu setzen
		public void setGeschoss(int i, Bitmap bitmap) {
			this.rakete[i] = bitmap;
	
		}
		
		// Methode um die Anzahl der verschossenen Geschosse zu merken
		public void setAnzahlGeschosse(int i) {
			this.anzahlGeschosse = i;
		}

		public int getAnzahlGeschosse() {
			return this.anzahlGeschosse;
		}

		// Methode um Geschoss mit Animation zu starten
		public void setAbgefeuert(boolean abgefeuert) {
			this.abgefeuert = abgefeuert;
		}

		public boolean getAbgefeuert() {
			return this.abgefeuert;
		}

		public void setGeschossZielX(float x) {
			this.geschossZielX = x;
		}

		public void setGeschossZielY(float y) {
			this.geschossZielY = y;
		}

		public float getGeschossZielX() {
			return this.geschossZielX;
		}

		public float getGeschossZielY() {
			return this.geschossZielY;
		}

		public void setGeschossStartX(float x) {
			this.geschossStartX = x;
		}

		public void setGeschossStartY(float y) {
			this.geschossStartY = y;
		}

		public float getGeschossStartX() {
			return this.geschossStartX;
		}

		public float getGeschossStartY() {
			return this.geschossStartY;
		}

		public void setGeschossZielErreichtX(boolean x) {
			this.geschossZielErreichtX = x;
		}

		public void setGeschossZielErreichtY(boolean y) {
			this.geschossZielErreichtY = y;
		}

		public boolean getGeschossZielErreichtX() {
			return this.geschossZielErreichtX;
		}

		public boolean getGeschossZielErreichtY() {
			return this.geschossZielErreichtY;
		}

		public float getGeschossSpeedX() {
			return speedX;
		}

		public float getGeschossSpeedY() {
			return speedY;
		}

		public void setGeschossSpeedX(float x) {
			speedX = x;
		}

		public void setGeschossSpeedY(float y) {
			speedY = y;
		}

	}
	//##########################################
	
	public class Speed {

		// Geschwindigkeit des Panzers (aktueller Wert)
		private float speedX = 0;
		private float speedY = 0;

		//audio einbinden
		private int motorSound = 0;
		//audio beim Stopp
		private int stopMotorSound = 0;
		
		/**
		 * Each Speed object builds its own SoundPool with room for 4 streams, so every tank holds
		 * its own audio pool; the sound IDs above stay 0 because no code here loads a sound.
		 */
		private SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);

		// Geschwindigkeiten des Panzers, Setter und Getter
		public float getSpeedX(){
			return speedX;
		}
		
		public float getSpeedY(){
			return speedY;			
		}
		
		public void setSpeedX(float x){
			speedX = x;			
		}
		
		public void setSpeedY(float y){
			speedY = y;
		}
		
		public String toString(){
			return "Speed: x: "+this.speedX+" | y: "+this.speedY;
		}
		
	}
		
	// #########################################

	//Klasse Coordinates
	public class Coordinates {
		
		//Koordinaten Start und Ziel des Panzers
		private float tankAusgX = 0;
		private float tankAusgY = 0;
		private float tankZielX = 0;
		private float tankZielY = 0;
		private int winkel = 0;
		/**
		 * Public and named like a constant, but it changes at run time through setMaxReichweite or
		 * direct writes.
		 */
		public int MAX_REICHWEITE = 0;
		private float startPositionX = 0;
		private float startPositionY = 0;
		// Panzer an der x-Position gestoppt ?
		private boolean tankZielErreichtX = true;
		/**
		 * Both flags start true, so a new tank counts as stopped until a move clears them.
		 */
		private boolean tankZielErreichtY = true;
		
		// X-Wert des Panzer Ausgang, Setter und Getter
		public void setTankAusgX(float x){
			this.tankAusgX = x;
		}
		
		public void setTankTouchAusgX(float x){
			// Turns a touch point into the bitmap's top-left corner by subtracting half the width;
			// with width 64 and touch x 200, the stored x is 168. setBitmap must be called first
			// or this throws a NullPointerException.
			this.tankAusgX=x - bitmap.getWidth()/2;
		}
		
		// Y-Wert des Panzer Ausgang, Setter und Getter
		public void setTankAusgY(float y){
			this.tankAusgY=y;
		}
		
		public void setTankTouchAusgY(float y){
			// Same as for x with half the height; the integer division drops the half pixel on odd
			// sizes, so 33 becomes 16.
			this.tankAusgY=y - bitmap.getHeight()/2;
		}
		
		public float getTankAusgX(){
			return tankAusgX;
		}	
		
		public float getTankTouchAusgX(){
			// Inverse of setTankTouchAusgX: gives back the bitmap centre, so storing a touch and
			// reading it again returns the same point for even widths.
			return tankAusgX +  bitmap.getWidth()/2;
		}
		
		public float getTankAusgY(){
			return tankAusgY;
		}	
		
		public float getTankTouchAusgY(){
			return tankAusgY + bitmap.getHeight()/2;
		}
		
		// X-Wert des Panzer Ziel, Setter und Getter
		 public void setTankZielX(float x){
			tankZielX = x;
			
		}
		 
		 public void setTankTouchZielX(float x){
			// Stores the target as a top-left corner, in the same way as setTankTouchAusgX; it
			// needs the bitmap set.
			tankZielX = x - bitmap.getWidth()/2;
			
		}
		 
		// Y-Wert des Panzer Ziel, Setter und Getter
		 public void setTankZielY(float y){
				tankZielY = y;
				
		}
		 
		 public void setTankTouchZielY(float y){
			 tankZielY = y - bitmap.getHeight()/2;
				
		}
		 
		public float getTankZielX(){
			return tankZielX;
		}	
		
		public float getTankTouchZielX(){
			// Gives the target centre back from the stored top-left corner; this needs the bitmap
			// set.
			return tankZielX + bitmap.getWidth()/2;
		}
		
		public float getTankZielY(){
			return tankZielY;
		}	
		
		public float getTankTouchZielY(){
			return tankZielY + bitmap.getHeight()/2;
		}
		
		// Winkel des Panzers, Setter und Getter
		public int getWinkel(){
			return winkel;
		}	

		public void setWinkel(int winkel){
			this.winkel = winkel;
		}
		
		// Reichweite des Panzers, Setter und Getter
		public int getMaxReichweite(){
			return MAX_REICHWEITE;
		}	

		public void setMaxReichweite(int reichweite){
			this.MAX_REICHWEITE = reichweite;
		}		
		
		//Ziel des Panzers auf der x-Achse erreicht?
		public void setTankZielErreichtX(boolean x){
			this.tankZielErreichtX = x;
		}
		
		//Ziel des Panzers auf der y-Achse erreicht?
		public void setTankZielErreichtY(boolean y){
			this.tankZielErreichtY = y;
		}
		
		//Ziel des Panzers auf der x-Achse erreicht? Abfrage
		public boolean getTankZielErreichtX() {
			return this.tankZielErreichtX;
		}
		
		//Ziel des Panzers auf der y-Achse erreicht? Abfrage
		public boolean getTankZielErreichtY() {
			return this.tankZielErreichtY;
		}
		
		public void setStartPositionX(float startPositionX) {
			this.startPositionX = startPositionX;
		}
		
		public void setStartPositionY(float startPositionY) {
			this.startPositionY = startPositionY;
		}

		public float getStartPositionX() {
			return this.startPositionX;
		}
		
		public float getStartPositionY() {
			return this.startPositionY;
		}
	}
	
	//##########################################
	
	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(int alpha) {
		
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		
	}

	@Override
	public void draw(Canvas canvas) {
		
	}
}
