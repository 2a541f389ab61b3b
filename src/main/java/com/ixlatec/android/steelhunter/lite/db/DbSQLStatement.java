package com.ixlatec.android.steelhunter.lite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * Helper-Klasse für DB
 */
public class DbSQLStatement extends SQLiteOpenHelper {

	/** Name der Datenbank */
	private static final String DATABASE_NAME = "dbpreflite.db";

	/** Version der Datenbank */
	private static final int DATABASE_VERSION = 7;
 
	/** Access to database table */
	DBAction dbaction;
	
	/**
	 * beliebiger Startwert für Anzahl Tanks
	 */
	int i_anzahlTanks = 4;
	/**
	 * beliebiger Startwert für Anzahl Trees
	 */
	int i_anzahlTrees = 1;
	/**
	 * beliebiger Startwert für Anzahl Shots
	 */
	int i_anzahlShots = 1;
	/**
	 * Startwert für Slide-Tuning
	 */
	int i_tuningSlide = 150;
	/**
	 * Startwert für Shootgeschwindigkeit-Tuning
	 */
	int i_tuningShots = 70;
	
	
	
	/**
	 * Konstruktor
	 */
	public DbSQLStatement(Context context) {
		// Raising DATABASE_VERSION runs onUpgrade, which drops the table, so every stored setting
		// goes back to its start value.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/*
	 * Methode beim öffnen der DB mit Exception Handling wenn keine Tabelle vorhanden existiert, dann wird diese erzeugt
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Nothing makes the variable names unique; onCreate inserts each name only once, and
		// addData only updates rows.
		db.execSQL("CREATE TABLE " + Constants.TABLE_NAME + " (" + Constants._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + Constants.VARIABLE
				+ " TEXT NOT NULL, " + Constants.WERT + " INTEGER" + ");");
		
		ContentValues initTanks = new ContentValues();
		initTanks.put(Constants.VARIABLE, "anzahlTanks");
		initTanks.put(Constants.WERT, i_anzahlTanks);
		
		ContentValues initTrees = new ContentValues();
		initTrees.put(Constants.VARIABLE, "anzahlTrees");
		initTrees.put(Constants.WERT, i_anzahlTrees);
		
		ContentValues initShots = new ContentValues();
		initShots.put(Constants.VARIABLE, "anzahlShots");
		initShots.put(Constants.WERT, i_anzahlShots);
		
		ContentValues initSlide = new ContentValues();
		initSlide.put(Constants.VARIABLE, "tuningSlide");
		initSlide.put(Constants.WERT, i_tuningSlide);
		
		ContentValues initShotsTuning = new ContentValues();
		initShotsTuning.put(Constants.VARIABLE, "tuningShots");
		initShotsTuning.put(Constants.WERT, i_tuningShots);
		
		
		// If one insert fails, the ones before it stay in place and the rest are skipped; the
		// error is only printed, so the table can miss keys, and reads of those keys then give 0.
		try {
			db.insertOrThrow(Constants.TABLE_NAME, null, initTanks);
			db.insertOrThrow(Constants.TABLE_NAME, null, initTrees);
			db.insertOrThrow(Constants.TABLE_NAME, null, initShots);
			db.insertOrThrow(Constants.TABLE_NAME, null, initSlide);
			db.insertOrThrow(Constants.TABLE_NAME, null, initShotsTuning);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		/** falls die Tabelle existiert, lösche sie */
		db.execSQL("DROP TABLE IF EXISTS " + Constants.TABLE_NAME);

		/** Erzeuge die Tabelle neu */
		onCreate(db);
	}
}
