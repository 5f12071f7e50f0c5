/*
 * Runs the audio effects screen: an on/off switch, a preset spinner with a custom entry first,
 * generated band sliders, and bass boost, virtualizer and reverb controls. The settings live in
 * static fields of the effect manager classes. Each control writes the manager field, applies it,
 * stores it and then calls markAdjusted, which sets the adjusted flag and runs applyToPlayer
 * against PlaybackManager's player. The spinner position is always the manager's preset number
 * plus one, because position 0 is custom (preset -1). The updating flag marks the spinner change
 * made in code after a band drag.
 */
package com.bridania.xdplayer.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.bridania.xdplayer.service.PlaybackManager;

import app.core.BaseActivity;
import app.util.AppPreferences;
import app.util.BassBoostManager;
import app.util.EqualizerManager;
import app.util.ReverbManager;
import app.util.VirtualizerManager;
import settings.ConnectionOptions;

import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * The equalizer screen: the effects switch, the presets with one slider per band, bass boost,
 * virtualizer and reverb. Settings are stored where PlaybackManager reads them when a track
 * starts, and applied at once to the track that plays.
 */
public class EqualizerActivity extends BaseActivity {
    /**
     * App preferences holding the effects switch and the adjusted flag. The effect strengths and
     * the reverb preset go to ConnectionOptions.prefs instead.
     */
    public SharedPreferences prefs;
    public LinearLayout bandsLayout;
    public Spinner presetSpinner;
    /**
     * True only while the band handler moves the spinner to custom, and checked by the spinner
     * listener.
     */
    public boolean updating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.equalizer);
        prefs = AppPreferences.getPreferences(this);
        // Loads the stored strengths and reverb preset into the managers before the controls below
        // read them.
        ConnectionOptions.init(this);
        BassBoostManager.load(this);
        VirtualizerManager.load(this);
        ReverbManager.load(this);
        // Only when no equalizer exists yet: loads the stored preset, then attaches to the playing
        // track's audio session, or to session 0 when there is no player.
        if (EqualizerManager.equalizer == null) {
            EqualizerManager.loadPreset(AppPreferences.getEqualizerPreset(this));
            PlaybackManager pm = PlaybackManager.getInstance();
            EqualizerManager.init(pm.player != null ? pm.player.getAudioSessionId() : 0);
        }

        SwitchCompat effectSwitch = findViewById(R.id.switch_effect);
        // The switch counts as on when it has never been stored.
        effectSwitch.setChecked(prefs.getBoolean("switch", true));
        effectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("switch", isChecked).apply();
                applyToPlayer();
            }
        });

        bandsLayout = findViewById(R.id.bands);
        presetSpinner = findViewById(R.id.preset_spinner);
        String[] presetNames = EqualizerManager.presetNames == null ? new String[0] : EqualizerManager.presetNames;
        // Shifts the presets by one behind the custom entry: names [A, B] give [custom, A, B], so
        // preset 1 (B) shows at position 2.
        String[] presets = new String[presetNames.length + 1];
        presets[0] = getString(R.string.custom);
        System.arraycopy(presetNames, 0, presets, 1, presetNames.length);
        presetSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, presets));
        presetSpinner.setSelection(EqualizerManager.currentPreset + 1);
        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips a selection that already matches the current preset, such as the initial
                // one or custom after a band drag, as well as any made while updating.
                if (updating || position - 1 == EqualizerManager.currentPreset) {
                    return;
                }
                // Switches to the chosen preset, stores it, and rebuilds the sliders to show its
                // levels.
                EqualizerManager.usePreset(position - 1);
                savePreset();
                showBands();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        showBands();

        SeekBar bassSeek = findViewById(R.id.bass_seek);
        // The bass and virtualizer values are applied and saved only when the finger lifts, not
        // while dragging.
        bassSeek.setProgress(BassBoostManager.strength);
        bassSeek.setOnSeekBarChangeListener(new SeekListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                BassBoostManager.strength = seekBar.getProgress();
                BassBoostManager.applyStrength();
                ConnectionOptions.prefs.edit().putInt("aux_bass_strength", seekBar.getProgress()).apply();
                markAdjusted();
            }
        });
        SeekBar virtualizerSeek = findViewById(R.id.virtualizer_seek);
        virtualizerSeek.setProgress(VirtualizerManager.strength);
        virtualizerSeek.setOnSeekBarChangeListener(new SeekListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                VirtualizerManager.strength = seekBar.getProgress();
                VirtualizerManager.applyStrength();
                ConnectionOptions.prefs.edit().putInt("aux_virtualizer_strength", seekBar.getProgress()).apply();
                markAdjusted();
            }
        });
        Spinner reverbSpinner = findViewById(R.id.reverb_spinner);
        // The reverb spinner position is the reverb preset number itself, with no custom offset.
        reverbSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.reverb_presets, android.R.layout.simple_spinner_dropdown_item));
        reverbSpinner.setSelection(ReverbManager.reverbPreset);
        reverbSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == ReverbManager.reverbPreset) {
                    return;
                }
                ReverbManager.reverbPreset = position;
                ReverbManager.applyPreset();
                ConnectionOptions.prefs.edit().putInt("aux_reverb_preset", position).apply();
                markAdjusted();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * One slider per band, from minLevel to maxLevel millibels; moving one switches to custom
     * levels.
     */
    public void showBands() {
        bandsLayout.removeAllViews();
        // Without band data the layout is just left empty.
        if (EqualizerManager.centerFreqs == null || EqualizerManager.bandLevels == null || EqualizerManager.userBandLevels == null) {
            return;
        }
        // Custom (-1) shows userBandLevels, and any other preset shows bandLevels.
        final int[] levels = EqualizerManager.currentPreset == -1 ? EqualizerManager.userBandLevels : EqualizerManager.bandLevels;
        // Stops at the shorter of the two arrays, so neither is read past its end.
        for (int i = 0; i < EqualizerManager.centerFreqs.length && i < levels.length; i++) {
            final int band = i;
            TextView label = new TextView(this);
            label.setText(EqualizerManager.centerFreqs[i] + " Hz");
            bandsLayout.addView(label);
            SeekBar seekBar = new SeekBar(this);
            // A SeekBar starts at 0, so levels are offset by minLevel. With minLevel -1500 and
            // maxLevel 1500 the max is 3000, and a level of 300 shows as 1800.
            seekBar.setMax(EqualizerManager.maxLevel - EqualizerManager.minLevel);
            seekBar.setProgress(levels[i] - EqualizerManager.minLevel);
            seekBar.setOnSeekBarChangeListener(new SeekListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // When leaving a preset, its levels are first copied into the custom levels,
                    // so only the moved band differs from what was shown.
                    if (EqualizerManager.currentPreset != -1) {
                        System.arraycopy(EqualizerManager.bandLevels, 0, EqualizerManager.userBandLevels, 0,
                                Math.min(EqualizerManager.bandLevels.length, EqualizerManager.userBandLevels.length));
                    }
                    // Converts back to millibels: progress 1800 plus minLevel -1500 gives 300.
                    EqualizerManager.userBandLevels[band] = seekBar.getProgress() + EqualizerManager.minLevel;
                    EqualizerManager.usePreset(-1);
                    savePreset();
                    // Position 0 is custom, which now equals the current preset -1, so the
                    // listener skips this selection as well.
                    updating = true;
                    presetSpinner.setSelection(0);
                    updating = false;
                }
            });
            bandsLayout.addView(seekBar);
        }
    }

    /**
     * Stores the preset number together with its levels: userBandLevels for custom, bandLevels for
     * any other preset.
     */
    public void savePreset() {
        int preset = EqualizerManager.currentPreset;
        EqualizerManager.saveCurrentPreset(preset);
        EqualizerManager.savePreset(preset, preset == -1 ? EqualizerManager.userBandLevels : EqualizerManager.bandLevels);
        markAdjusted();
    }

    /**
     * Called after every stored change; it also pushes the switch state to the current track.
     */
    public void markAdjusted() {
        prefs.edit().putBoolean("effect_adjusted", true).apply();
        applyToPlayer();
    }

    /**
     * Turns the effects of the playing track on or off as the switch says.
     */
    public void applyToPlayer() {
        PlaybackManager pm = PlaybackManager.getInstance();
        // Nothing is applied without a player, or while its audio session id is 0.
        if (pm.player == null || pm.player.getAudioSessionId() == 0) {
            return;
        }
        boolean on = prefs.getBoolean("switch", true);
        int session = pm.player.getAudioSessionId();
        // Bass boost, virtualizer and reverb are created for the session only when switching on
        // and no bass boost effect exists yet.
        if (on && BassBoostManager.bassBoostEffect == null) {
            BassBoostManager.init(session);
            VirtualizerManager.init(session);
            ReverbManager.init(session);
        }
        // All four managers then get the same enabled flag.
        EqualizerManager.setEnabled(on);
        BassBoostManager.setEnabled(on);
        VirtualizerManager.setEnabled(on);
        ReverbManager.setEnabled(on);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty drag callbacks, so subclasses only override onStopTrackingTouch.
     */
    public abstract static class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    }
}
