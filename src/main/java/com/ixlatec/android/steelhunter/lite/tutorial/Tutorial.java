/*
 * A full-screen tutorial activity whose pages are background images on one view, advanced by a
 * single arrow button until the last page finishes the activity. Pressing Back deletes the app's
 * cache directory tree, ignoring any error, and then closes the activity.
 */
package com.ixlatec.android.steelhunter.lite.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.ixlatec.android.steelhunter.lite.R;

import java.io.File;

public class Tutorial extends Activity implements View.OnTouchListener {

    private ImageButton b_pfeil;
    /**
     * Page number of the background currently shown, starting at the layout's first page.
     */
    int nextTutorial=1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial);    
        b_pfeil = (ImageButton) findViewById(R.id.b_pfeil);
        b_pfeil.setImageResource(R.drawable.pfeil);
        b_pfeil.setOnTouchListener(this);  

        // Set after setContentView and applies to this activity's window only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);     //Keine Notification Bar anzeigen
    }

    public boolean onTouch(View v, MotionEvent event) {

        // Each press on the arrow moves forward one page. nextTutorial starts at 1 for the
        // layout's first page; presses 1 to 4 show pages 2 to 5, and the fifth press closes the
        // activity.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.b_pfeil) { 
                // The view whose background image is the current page.
                View hier = findViewById(R.id.myBackground);
                nextTutorial++;
                if (nextTutorial == 2){
                    hier.setBackgroundDrawable(getResources().getDrawable(R.drawable.tutorial2));  
                }
                if (nextTutorial == 3){
                    hier.setBackgroundDrawable(getResources().getDrawable(R.drawable.tutorial3));  
                }    
                if (nextTutorial == 4){
                    hier.setBackgroundDrawable(getResources().getDrawable(R.drawable.tutorial4));  
                }  
                if (nextTutorial == 5){
                    hier.setBackgroundDrawable(getResources().getDrawable(R.drawable.tutorial5));  
                }  
                if (nextTutorial == 6){
                    finish();
                } 
            }
        }
        // Returning false leaves the touch unconsumed.
        return false;
    }
    
    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();

    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 means only the first Back event of a held key runs the cleanup.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 ) {  

            // Cache aufräumen
            try {
                // Any exception from the cleanup is caught and ignored so finish still runs.
                File dir = getCacheDir();
                if (dir != null && dir.isDirectory()) {
                    deleteDir(dir);
                    
                }
            } catch (Exception e) { 
            }

            finish();
       
            // Returning true consumes Back so the default handling does not also run; other keys
            // fall through below.
            return true;   
        }

        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Works depth-first: a plain file is deleted directly, and a directory's children are deleted
     * before the directory itself. It stops and returns false at the first child that fails,
     * leaving the remaining entries in place. For example, for cache/a/x.tmp it deletes x.tmp,
     * then a, then cache, and returns true only if all three deletions succeed.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }
    

}
