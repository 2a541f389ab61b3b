package com.ixlatec.android.steelhunter.lite.db;

import android.provider.BaseColumns;

/**
 * Konstanten für DB EInstellungen
 **/
public interface Constants extends BaseColumns{

		/** Name der Tabelle */
		String TABLE_NAME = "preferences";
		
		/** Spaltename Variable */
		String VARIABLE = "variable";
		
		/** Spaltenname Wert **/
		String WERT = "wert";
}
