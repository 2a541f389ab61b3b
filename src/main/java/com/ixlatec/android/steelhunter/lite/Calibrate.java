/*
 * Runs the battle as a practice field and lays a panel of two sliders over it. onCreate first lets
 * the battle build the Panel from the stored settings, then marks it as calibration, adds the
 * sliders and shows the current tunings. After that, onProgressChanged writes every slider change
 * into the Panel, into the database and into the slider's label.
 */
package com.ixlatec.android.steelhunter.lite;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixlatec.android.steelhunter.lite.db.DBAction;

/**
 * Practice field: the battle in calibration mode (shots cost no shells, an HQ hit ends nothing),
 * with two sliders for the stored shot tunings. A moved slider is stored at once and applies to
 * the very next shot.
 */
public class Calibrate extends SteelHunter implements SeekBar.OnSeekBarChangeListener {

    private SeekBar s_tuningSlide;
    private SeekBar s_tuningShots;
    private TextView t_tuningSlide;
    private TextView t_tuningShots;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate, because panel is looked up there and is still null before
        // that call.
        panel.caliModus = true;

        // addContentView lays the slider layout over the battle view instead of replacing it, so
        // the Panel keeps drawing underneath.
        addContentView(getLayoutInflater().inflate(R.layout.calibrate, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        t_tuningSlide = (TextView) findViewById(R.id.t_tuningSlide);
        t_tuningShots = (TextView) findViewById(R.id.t_tuningShots);
        s_tuningSlide = (SeekBar) findViewById(R.id.s_tuningSlide);
        s_tuningShots = (SeekBar) findViewById(R.id.s_tuningShots);

        // Regler von 0 bis zum doppelten Startwert (150 und 70)
        s_tuningSlide.setMax(300);
        s_tuningShots.setMax(140);
        // The starting values are set before the listener is registered, so showing them writes
        // nothing back to the database.
        s_tuningSlide.setProgress(panel.opt_speedHandbewegung);
        s_tuningShots.setProgress(panel.opt_shotRangeProc);
        t_tuningSlide.setText(getString(R.string.tuningSlide, panel.opt_speedHandbewegung));
        t_tuningShots.setText(getString(R.string.tuningShots, panel.opt_shotRangeProc));
        s_tuningSlide.setOnSeekBarChangeListener(this);
        s_tuningShots.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so a setProgress from code is stored just like a drag by the
        // user.
        if (seekBar == s_tuningSlide) {
            panel.opt_speedHandbewegung = progress;
            // Each step of a drag opens the database and writes to it, so the stored value always
            // matches the slider.
            new DBAction().oeffneDBUndSchreibe(this, "tuningSlide", progress);
            t_tuningSlide.setText(getString(R.string.tuningSlide, progress));
        } else {
            panel.opt_shotRangeProc = progress;
            new DBAction().oeffneDBUndSchreibe(this, "tuningShots", progress);
            t_tuningShots.setText(getString(R.string.tuningShots, progress));
        }
    }

    /**
     * Nothing to do here, because onProgressChanged already stores every step.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
