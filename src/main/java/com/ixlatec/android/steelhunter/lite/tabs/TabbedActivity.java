package com.ixlatec.android.steelhunter.lite.tabs;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixlatec.android.steelhunter.lite.HilfeAnzeigen;
import com.ixlatec.android.steelhunter.lite.R;
import com.ixlatec.android.steelhunter.lite.db.DbSQLStatement;
import com.ixlatec.android.steelhunter.lite.start.SingletonGlobals;

import java.io.File;

public class TabbedActivity extends AppCompatActivity {

	// db
    private DbSQLStatement dbsqlstatement;
    LinearLayout layoutBanner; //Anzeige zugeschnitten
    public SectionsPagerAdapter mSectionsPagerAdapter;
    public ViewPager mViewPager;

    // Zähler der Aufrufe für die Rating-Dialogbox
    private static final String PREF_ALLE_AUFRUFE = "16_alleAufrufe";
    int ausgabeAufrufe = 0;

    private final int RATING = 2;

    SingletonGlobals singGlo;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.tabbed_layout);

		// Add this toolbar to the activity
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Sets the Toolbar to act as the ActionBar for this Activity window.
		setSupportActionBar(toolbar);

        // Create the adapter that will return a fragment for each of the primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        // Single Klasse Verwalten der Globalen Felder
        singGlo = SingletonGlobals.getInstance();

        // AdMob
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The banner is created and attached only on screens with density above 1; every later use
        // of layoutBanner has to check the same condition, because layoutBanner stays null
        // otherwise.
        if((displayMetrics.density) > 1){
            singGlo.setDataBanner(new AdView(this));
            singGlo.getDataBanner().setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            singGlo.getDataBanner().setAdSize(AdSize.BANNER);
            layoutBanner = (LinearLayout) findViewById(R.id.admobBanner);
            layoutBanner.addView(singGlo.getDataBanner());
            singGlo.getDataBanner().loadAd(singGlo.getDataRequest());
        }

        // The rectangle and interstitial ads are created and loaded on every start whatever the
        // density, and are kept in the shared globals so other screens can show them.
        singGlo.setDataRect(new AdView(this));
        singGlo.getDataRect().setAdSize(AdSize.MEDIUM_RECTANGLE);
        singGlo.getDataRect().setAdUnitId("YOUR_RECTANGLE_AD_UNIT_ID");
        singGlo.setDataInterstitial( new InterstitialAd(this));
        singGlo.getDataInterstitial().setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        singGlo.getDataRect().loadAd(singGlo.getDataRequest());
        singGlo.getDataInterstitial().loadAd(singGlo.getDataRequest());

        // AUfruf der Rating Dialogbox
        myRating();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            dbsqlstatement = new DbSQLStatement(this);
            try {
                dbsqlstatement.getReadableDatabase();
            } finally {
                // The helper is closed in finally so the connection is released even when opening
                // the database throws; any failure is turned into an Error that ends the app.
                dbsqlstatement.close();
            }
        } catch (Exception e) {
            throw new Error("Unable to create database");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tabbed, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Intent hilfe = new Intent(this, HilfeAnzeigen.class);
            startActivity(hilfe);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void myRating(){

        // The counter persists across launches in this activity's private preferences. With RATING
        // = 2, the second start shows the dialog; after 20 the stored value drops to 0, so it
        // shows again at 2 on the 22nd start.
        ausgabeAufrufe = getPreferences(MODE_PRIVATE).getInt(PREF_ALLE_AUFRUFE, 0);
        ausgabeAufrufe ++;

        // Zähler läuft bis 20 und beginnt dann wieder bei 0
        if (ausgabeAufrufe > 20) ausgabeAufrufe=0;
        getPreferences(MODE_PRIVATE).edit().putInt(PREF_ALLE_AUFRUFE, ausgabeAufrufe).commit();

        // The dialog appears only when the counter equals RATING exactly, so tapping "Google Play"
        // leaves the counter running and it is asked again after the wrap at 20.
        if(ausgabeAufrufe == RATING) {
            message_Rating(Html.fromHtml("I hope you like <b><FONT COLOR=\"#CFBB4A\">Aggredior</FONT></b>. Please give a <b><FONT COLOR=\"#CFBB4A\">NICE</FONT></b> "+
                            " voting.<br><br>Thank you a lot!"),
                    "Rating");

        }
    }

    public void message_Rating(Spanned msg, String titel){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user has to pick one of the two buttons to close the dialog.
        builder.setMessage(msg)
                .setCancelable(false)

                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // sollte nur bei Negativem Ergebnis auf 0 zurückgesetzt
                        getPreferences(MODE_PRIVATE).edit().putInt(PREF_ALLE_AUFRUFE, 0).commit();

                        dialog.cancel();
                    }
                })

                .setPositiveButton("Google Play", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // positiver knopf und auf markt bzw rating springen
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.ixlatec.android.steelhunter.lite"));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Kein Market installiert
                        }
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle(titel);
        alert.setIcon(R.drawable.icon);
        alert.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Only the first back press is handled here; key repeats from holding the button fall
        // through to the default handling.
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount()==0)){

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // The same density check as in onCreate, because layoutBanner is only set when the
            // banner was added.
            if((displayMetrics.density) > 1){
                layoutBanner.removeView(singGlo.getDataBanner());
            }

            // Failures while clearing the cache are ignored so that the app still exits.
            try{
                final File cacheDir = getCacheDir();
                if (cacheDir != null && cacheDir.isDirectory()) {
                    deleteDir(cacheDir);
                }

            } catch (Exception e) {
            }

            finish();
            // Ends the whole process after finish(), so no state survives to the next start except
            // preferences and the database.
            System.exit(0);

            return true;
        }else
            return super.onKeyDown(keyCode, event);
    }

    // Löscht rekursiv die im Cache abgelegten Dateien
    public static boolean deleteDir(File dir) {
        // Recurses into subdirectories first, because File.delete() only removes an empty
        // directory. It stops at the first entry that cannot be deleted and returns false, leaving
        // the rest in place.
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


    /**
     * Reiter sind hier angepasst in Anzahl
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 to 3 map to the four tabs and must stay in step with getCount() and the tab
         * order in the layout; any other position returns null.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    return new Tanks();
                case 1:
                    return new Shots();
                case 2:
                    return new Trees();
                case 3:
                    return new StartGame();
            }
            return null;

        }

        @Override
        public int getCount() {
            // Show 4 total pages.
            return 4;
        }
    }



    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The section number travels in the arguments Bundle, so it is restored when the
            // system recreates the fragment.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.tabbed_layout, container, false);
            return rootView;
        }
    }
}
