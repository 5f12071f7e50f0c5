/*
 * Manages one Equalizer for an audio session, along with static band and preset state that
 * outlives each effect. init wraps a new effect, sizes the level arrays to its band count, and
 * caches band frequencies, the level range and preset names. applyBandLevels pushes stored levels
 * to the effect, while usePreset switches to a built-in preset and copies its levels back.
 * savePreset and loadPreset keep levels as text in the "instashot" preferences. A currentPreset of
 * -1 marks custom levels throughout.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;

import app.core.AppContextWrapper;

import java.util.Arrays;

public final class EqualizerManager {
    /**
     * -1 selects custom levels from userBandLevels; 0 or above is a built-in preset index.
     */
    public static int currentPreset = -1;
    /**
     * usePreset changes this only while the effect is enabled, so it tracks the last choice made
     * with processing on.
     */
    public static int savedPreset = -1;
    public static int presetCount;
    /**
     * Band level bounds in millibels, taken from the effect or from the ±1500 fallback.
     * applyBandLevels clamps every level into this range.
     */
    public static int minLevel;
    public static int maxLevel;
    /**
     * Band center frequencies in Hz: the effect reports milliHertz, and init divides by 1000.
     */
    public static int[] centerFreqs;
    public static int[] savedBandLevels;
    public static int[] bandLevels;
    public static int[] userBandLevels;
    public static String[] presetNames;

    public static EqualizerWrapper equalizer;

    public static boolean enabled;
    public static boolean presetApplied;

    private EqualizerManager() {
    }
    public static void release() {
        if (equalizer != null) {
            try {
                equalizer.equalizer.release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            equalizer = null;
        }
    }

    public static void init(int sessionId) {
        if (equalizer != null) {
            release();
        }
        try {
            equalizer = new EqualizerWrapper(sessionId);

            short bands = equalizer.getBandCount();
            boolean fillCenterFreqs = false;

            // These arrays survive across sessions. When the band count changes, Arrays.copyOf
            // truncates or zero-pads them, so existing levels carry over.
            if (savedBandLevels == null) {
                savedBandLevels = new int[bands];
            } else if (savedBandLevels.length != bands) {
                savedBandLevels = Arrays.copyOf(savedBandLevels, bands);
            }

            if (bandLevels == null) {
                bandLevels = new int[bands];
            } else if (bandLevels.length != bands) {
                bandLevels = Arrays.copyOf(bandLevels, bands);
            }

            if (userBandLevels == null) {
                userBandLevels = new int[bands];
            } else if (userBandLevels.length != bands) {
                userBandLevels = Arrays.copyOf(userBandLevels, bands);
            }

            if (centerFreqs == null) {
                centerFreqs = new int[bands];
                fillCenterFreqs = true;
            } else if (centerFreqs.length != bands) {
                centerFreqs = Arrays.copyOf(centerFreqs, bands);
                fillCenterFreqs = true;
            }

            // Frequencies are read from the effect only for a new or resized array. An array of
            // the right length is reused as it is.
            if (fillCenterFreqs) {
                for (int i = bands - 1; i >= 0; i--) {
                    centerFreqs[i] = equalizer.equalizer.getCenterFreq((short) i) / 1000;
                }
            }

            short[] range = equalizer.equalizer.getBandLevelRange();
            if (range != null && range.length == 2) {
                minLevel = range[0];
                maxLevel = range[1];
            } else {
                minLevel = -1500;
                maxLevel = 1500;
            }

            presetCount = equalizer.equalizer.getNumberOfPresets();
            boolean fillPresetNames = false;
            if (presetNames == null) {
                presetNames = new String[presetCount];
                fillPresetNames = true;
            } else if (presetNames.length != presetCount) {
                presetNames = Arrays.copyOf(presetNames, presetCount);
                fillPresetNames = true;
            }

            if (fillPresetNames) {
                for (int i = 0; i < presetCount; i++) {
                    presetNames[i] = equalizer.equalizer.getPresetName((short) i);
                }
            }

            // A valid stored preset is selected again on the new effect. Otherwise, including -1,
            // the stored levels are pushed instead.
            if (currentPreset >= 0 && currentPreset < presetCount) {
                equalizer.equalizer.usePreset((short) currentPreset);
            } else {
                applyBandLevels();
            }

        } catch (Throwable t) {
            // Clearing these makes the next init rebuild them. bandLevels and userBandLevels keep
            // their values.
            release();
            savedBandLevels = null;
            centerFreqs = null;
            presetNames = null;
        }
    }

    public static void applyBandLevels() {
        int[] levels;

        // Custom mode uses userBandLevels. Any preset index uses bandLevels, which usePreset fills
        // from the preset.
        if (currentPreset == -1) {
            levels = userBandLevels;
        } else {
            levels = bandLevels;
        }

        if (levels != null && levels.length > 0) {
            try {
                int bandLen;
                // Only the first min(levels.length, band count) entries are sent; extra stored
                // levels are ignored.
                if (levels.length > equalizer.getBandCount()) {
                    bandLen = equalizer.getBandCount();
                } else {
                    bandLen = levels.length;
                }

                short[] temp = new short[bandLen];
                for (int i = bandLen - 1, level; i >= 0; i--) {
                    level = levels[i];
                    // Clamping also writes into the stored array. With maxLevel 1500, a level of
                    // 2000 becomes 1500 both in the array and in the effect.
                    if (level > maxLevel) {
                        levels[i] = maxLevel;
                        level = maxLevel;
                    } else if (level < minLevel) {
                        levels[i] = minLevel;
                        level = minLevel;
                    }
                    temp[i] = (short) level;
                }
                Equalizer.Settings settings = new Equalizer.Settings();
                // The levels go in as custom settings with no preset selected, even when
                // currentPreset names a preset.
                settings.curPreset = -1;
                settings.numBands = (short) bandLen;
                settings.bandLevels = temp;
                equalizer.equalizer.setProperties(settings);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void usePreset(int num) {
        // Does nothing until init has built the effect and both level arrays, or while the two
        // arrays differ in length.
        if (equalizer != null && bandLevels != null && savedBandLevels != null) {
            if (bandLevels.length == savedBandLevels.length) {
                if (num >= 0) {
                    // An index past the last preset wraps to 0. For example, 12 with 10 presets
                    // selects preset 0.
                    if (num >= presetCount) {
                        num = 0;
                    }
                    try {
                        equalizer.equalizer.usePreset((short) num);
                        if (enabled) {
                            savedPreset = num;
                        }
                        currentPreset = num;

                        // The preset's band levels are read back, so bandLevels holds what the
                        // effect now plays.
                        for (int i = 0; i < bandLevels.length; i++) {
                            bandLevels[i] = equalizer.equalizer.getBandLevel((short) i);
                        }

                        presetApplied = true;

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                } else {
                    // A negative index switches to custom mode and pushes userBandLevels.
                    if (enabled) {
                        savedPreset = -1;
                    }

                    currentPreset = -1;
                    applyBandLevels();
                }
            }
        }
    }

    public static void setEnabled(boolean b) {
        enabled = b;
        if (equalizer != null) {
            if (!enabled) {
                try {
                    equalizer.equalizer.setEnabled(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                // In preset mode the stored levels are pushed as custom settings before the effect
                // is turned on. In custom mode no levels are pushed here.
                if (currentPreset != -1) {
                    applyBandLevels();
                }
                // This call sits outside the try, so a failure reaches the caller. Otherwise the
                // field is then set from what the effect reports.
                equalizer.equalizer.setEnabled(true);
            }
            enabled = equalizer.equalizer.getEnabled();
        }
    }

    public static void saveCurrentPreset(int position) {
        Context context = AppContextWrapper.application;
        context.getSharedPreferences("instashot", Context.MODE_PRIVATE).edit()
                .putInt("equalizer_effect_current", position).apply();
    }

    /**
     * Stores only the position, under "equalizer_effect_current".
     */
    public static void savePreset(int id, int[] levels) {
        if (currentPreset == -1) {
            // Keeps the caller's array itself rather than a copy, so later changes to that array
            // also change userBandLevels.
            userBandLevels = levels;
        }
        Context context = AppContextWrapper.application;
        if (levels != null && levels.length != 0) {
            String key = "equalizer_effect_" + id;
            // The value is written as "id:level,level,...". For example, id 3 with {300, -200, 0}
            // becomes "3:300,-200,0" under key "equalizer_effect_3". A null or empty array writes
            // nothing.
            String val = id + ":";

            for (int i = 0; i < levels.length; i++) {
                if (i == levels.length - 1) {
                    val += levels[i];
                } else {
                    val += levels[i] + ",";
                }
            }
            context.getSharedPreferences("instashot", Context.MODE_PRIVATE).edit()
                    .putString(key, val).apply();
        }
    }

    public static void loadPreset(int id) {
        Context context = AppContextWrapper.application;
        SharedPreferences storedPreset = context.getSharedPreferences("instashot", Context.MODE_PRIVATE);
        int[] levelsLoaded = null;
        String key = "equalizer_effect_" + id;
        String val = storedPreset.getString(key, null);
        if (val != null) {
            // The second colon-separated part holds the levels. A non-numeric entry makes
            // Integer.valueOf throw out of this method.
            String[] parts = val.split(":");
            if (parts.length >= 2) {
                String[] raw = parts[1].split(",");
                levelsLoaded = new int[raw.length];
                for (int i = 0; i < raw.length; i++) {
                    levelsLoaded[i] = Integer.valueOf(raw[i]);
                }
            }
        }
        // A missing or empty entry leaves all state unchanged. A loaded entry becomes
        // savedBandLevels and makes id both the current and the saved preset.
        if (levelsLoaded != null && levelsLoaded.length != 0) {
            if (id == -1) {
                userBandLevels = levelsLoaded;
            }
            savedBandLevels = levelsLoaded;
            currentPreset = id;
            savedPreset = id;
        }
    }

    /**
     * While enabled, the saved preset is reported; otherwise, the current one.
     */
    public static int getCurrentPreset() {
        if (enabled) return savedPreset;
        return currentPreset;
    }


}
