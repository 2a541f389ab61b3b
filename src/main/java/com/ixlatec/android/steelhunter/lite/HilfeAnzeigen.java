package com.ixlatec.android.steelhunter.lite;

import android.app.Activity;
import android.os.Bundle;

/**
 * Help screen opened from the menu's toolbar: one scrollable text on how to play. Back returns to
 * the menu.
 */
public class HilfeAnzeigen extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds the whole help text; this screen has no logic of its own.
        setContentView(R.layout.hilfe);
    }
}
