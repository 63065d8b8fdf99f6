/*
 * Attaches an Equalizer to the music player's audio session and builds a label and a SeekBar for
 * each band. The bar's progress is an offset from the lowest band level, so moving a bar sets that
 * band's level at once. The equalizer is released when the screen is destroyed.
 */
package com.dorrilio.music.activity;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrilio.music.R;
import com.dorrilio.music.service.MusicPlayback;

/**
 * The app's own equalizer, for devices without a system panel: one slider per band of the music
 * player's audio session.
 */
public class EqualizerActivity extends AppCompatActivity {

    private Equalizer equalizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        LinearLayout bands = (LinearLayout) findViewById(R.id.equalizer_bands);
        // Priority 0 on the session from MusicPlayback; the session must already exist when this
        // screen opens.
        equalizer = new Equalizer(0, MusicPlayback.getAudioSessionId());
        equalizer.setEnabled(true);
        // The range is stored as offsets from minLevel. For a range of -1500..1500 the bar max is
        // 3000, and progress 1500 means level 0.
        final short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            final short current = band;
            TextView label = new TextView(this);
            // getCenterFreq returns milliHertz, so integer division by 1000 gives whole Hz.
            label.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
            SeekBar seekBar = new SeekBar(this);
            seekBar.setMax(maxLevel - minLevel);
            seekBar.setProgress(equalizer.getBandLevel(band) - minLevel);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Converts back by adding minLevel. For example, progress 0 with minLevel
                    // -1500 sets -1500. current pins the band this bar was built for.
                    equalizer.setBandLevel(current, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(label);
            bands.addView(seekBar);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the effect's native resources; the equalizer field is never used after this.
        equalizer.release();
    }
}
