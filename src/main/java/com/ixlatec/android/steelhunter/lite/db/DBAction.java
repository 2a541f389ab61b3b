package com.ixlatec.android.steelhunter.lite.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Extends Activity only to obtain a Context; the methods open and close their own helper for each
 * call.
 */
public class DBAction extends Activity {
	/** gibt die Context an, aus der die activity gerufen wird */
	public Context comingContext = this;
	/** Declearation variable for class with SQL statement */
	public DbSQLStatement dbsqlstatement;


	public void oeffneDBUndSchreibe(Context context, String strVariable, int wert) {
		// Datenbank öffnen und Wert der Variable schreiben
		dbsqlstatement= new DbSQLStatement(context);
		try{
			addData(strVariable, wert);
		}finally{
			dbsqlstatement.close();
		}
	}
	
	/*
	 * Methode die vorhandenen Eintrag updated
	 */
	public void addData(String strVariable, int wert) {

		// Braucht SQLiteDatabase-Objekt zum Schreiben in die DB
		SQLiteDatabase db = dbsqlstatement.getWritableDatabase();

		// Mache Liste mit den Werten
		ContentValues werte = new ContentValues();
		werte.put(Constants.WERT, wert);
		try {
			// Updates only rows that already exist; an unknown variable name matches no row, so
			// nothing is written and no error is raised.
			db.update(Constants.TABLE_NAME, werte, Constants.VARIABLE + "=?",new String[]{strVariable});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int oeffneDBUndLies(Context context, String strVariable) {
		/*
		 * erzeuge ein neues SQL-Statement Objekt
		 */
		dbsqlstatement = new DbSQLStatement(context);
		try {
				return cursorMitSQLBefuellen(strVariable);
		} finally {
			dbsqlstatement.close();
		}
	}

	/*
	 * Diese Methode liest den Wert zur übergebenen Variable
	 */
	public int cursorMitSQLBefuellen(String strVariable) {
		int lesenWert=0;
		// Database-Objekt und Cursor-Objekt
		SQLiteDatabase db = dbsqlstatement.getReadableDatabase();
		// Column names are used in upper case; SQLite matches identifiers case-insensitively, so
		// they match "wert" and "variable".
		Cursor c = db.query(Constants.TABLE_NAME, new String[] { "WERT" },
				"VARIABLE = ?", new String[] { strVariable }, null, null, null);

		// solange daten vorhanden sind, tue folgendes
		while (c.moveToNext()) {

			 // den Wert der abgefragten Spalte (Index 0) auslesen
			lesenWert = (int) c.getLong(0); 
		}// Ende while
		c.close();
		return lesenWert;
	}// Ende cursorMitSQLBefuellen()
}
