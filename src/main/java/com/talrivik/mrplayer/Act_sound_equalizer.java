/*
 * Shows one slider per equalizer band, keeps a table of nine band-level arrays used as presets,
 * and pushes chosen values into the audio engine. onCreate builds the sliders under type 1000 and
 * fills presetValues: built-in gains at indexes 0 and 4 through 8, and the three user slots read
 * from the store under types 5000, 6000 and 7000 at indexes 1 to 3. onResume restores the on/off
 * icon and the preset spinner from PlayerSettings. onDefaultClick later reads the saved preset
 * index to pick a row of presetValues.
 */
package com.talrivik.mrplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import app.audio.fx.BassPlayer;
import comps.BandSlider;
import config.EqualizerConfig;
import settings.PlayerSettings;
import app.ui.sliders.ControlBuilder;
import app.soundeffect.SoundEffectStore;
import app.media.util.UiUtils;

/**
 * Equalizer tab embedded in {@link Act_sound_control}: one slider per band from
 * {@link EqualizerConfig#bandKeys}, plus presets and save-to-user slots.
 */

public class Act_sound_equalizer extends Activity implements EqualizerConfig {
    /**
     * Slider views in bandKeys order; onDefaultClick writes slider i together with bandKeys[i].
     */
    Vector<BandSlider> sliderViews;
    int selectedSaveSlot;
    private LinearLayout scrollItemLayout;
    ImageView eqToggleIcon;
    private Spinner presetSpinner;

    boolean presetInitialized;
    /**
     * Indexed by spinner position. Each array needs at least bandKeys.length entries, because
     * onDefaultClick reads that many.
     */
    ArrayList<int[]> presetValues;

    /** Helper: convert preset Map to int[] array; falls back to the first preset when the band count differs. */
    final int[] mapToBandLevels(Map eqValues) {
        int[] result;
        // Only a map with exactly one entry per band is converted. Any other size, including an
        // empty map, returns the preset1Gains array itself, not a copy.
        if (eqValues.size() == bandKeys.length) {
            result = new int[eqValues.size()];
            for (int i = 0; i < bandKeys.length; i++) {
                String key = bandKeys[i];
                // In a map of the right size, a missing band key leaves that level at 0, the
                // default value of a new int array.
                if (eqValues.containsKey(key)) {
                    // Values must be Integer; any other type fails the cast with a
                    // ClassCastException.
                    result[i] = ((Integer) eqValues.get(key)).intValue();
                }
            }
        } else {
            result = preset1Gains;
        }
        return result;
    }

    /**
     * Builds the slider column and loads the preset values (built-in presets
     * plus the three user-saved slots).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equalizer);

        this.scrollItemLayout = (LinearLayout) findViewById(R.id.ll_scrollItem);
        this.eqToggleIcon = (ImageView) findViewById(R.id.iv_eqOnOff);
        this.presetSpinner = (Spinner) findViewById(R.id.sp_preset);

        // onDefaultClick uses the same type code 1000 when it saves band values and applies them,
        // so the three uses must stay in step.
        this.sliderViews = ControlBuilder.buildSliders(this, scrollItemLayout, 1000, bandKeys, bandLabels, 24, 12, -8);

        SoundEffectStore store = SoundEffectStore.getInstance(this);
        // Indexes are added in increasing order, so each add(i, ...) appends to the list. Position
        // i must match the spinner's preset order, because onDefaultClick indexes this list with
        // the saved spinner index.
        this.presetValues = new ArrayList();
        this.presetValues.add(0, preset1Gains);
        // user-saved slots
        this.presetValues.add(1, mapToBandLevels(store.getValuesByType(5000)));
        this.presetValues.add(2, mapToBandLevels(store.getValuesByType(6000)));
        this.presetValues.add(3, mapToBandLevels(store.getValuesByType(7000)));
        this.presetValues.add(4, preset2Gains);
        this.presetValues.add(5, preset3Gains);
        this.presetValues.add(6, preset4Gains);
        this.presetValues.add(7, preset5Gains);
        this.presetValues.add(8, preset6Gains);
    }

    /**
     * Restores the EQ button icon and installs the presets-spinner adapter
     * along with its selection listener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        PlayerSettings settings = PlayerSettings.getInstance(this);

        boolean eqOn = settings.isEqOnOff();

        if (eqOn) {
            this.eqToggleIcon.setImageResource(R.drawable.eq_on);
        } else {
            this.eqToggleIcon.setImageResource(R.drawable.eq_off);
        }

        this.eqToggleIcon.setOnTouchListener(new EqualizerToggleTouchListener2(this, settings));

        this.presetSpinner.setPrompt(UiUtils.getString(this, R.string.spinner_eq_prompt));
        ArrayAdapter aa = new ArrayAdapter(this, R.layout.spinneritem, UiUtils.getStringArray(this, R.array.spinner_eq_itmes));
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.presetSpinner.setAdapter(aa);
        this.presetSpinner.setOnItemSelectedListener(new EqualizerPresetSelectedListener(this));
        // Restores the stored preset position. It must stay within 0 to 8 to index presetValues
        // later.
        this.presetSpinner.setSelection(settings.getEqPresetIndex());
    }

    /**
     * Applies the preset selected in the spinner to {@link BassPlayer} and
     * pushes the new values to every slider view.
     */
    public void onDefaultClick(View v) {
        SoundEffectStore store = SoundEffectStore.getInstance(this);
        BassPlayer player = BassPlayer.getInstance();
        PlayerSettings settings = PlayerSettings.getInstance(this);
        // Uses the index stored in settings, not the spinner's current item.
        int selectIdx = settings.getEqPresetIndex();
        boolean eqOn = settings.isEqOnOff();
     
        // For index 4, each band i gets preset2Gains[i] both in the store and on slider i. After
        // the loop, the whole type-1000 map is applied once together with the current EQ on/off
        // flag.
        for (int i = 0; i < bandKeys.length; i++) {
            store.saveValue(1000, bandKeys[i], this.presetValues.get(selectIdx)[i]);
            this.sliderViews.get(i).setProgress(this.presetValues.get(selectIdx)[i]);
        }
        
        player.applyEqualizer(store.getValuesByType(1000), eqOn, 1000);
    }

    /**
     * Opens an alert dialog to pick one of the user-preset save slots.
     */
    public void onSaveClick(View v) {
        // Reset to slot 0 to match the item the dialog shows as checked at first, because a
        // single-choice listener only runs when the user taps an item.
        this.selectedSaveSlot = 0;

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(UiUtils.getString(this, R.string.dialog_save_user_eq_title));
        alertBuilder.setSingleChoiceItems(UiUtils.getStringArray(this, R.array.dialog_save_user_eq_item), 0, new EqualizerPresetChoiceListener(this)).setPositiveButton(R.string.btn_save, new EqualizerPresetApplyListener(this)).setNegativeButton(R.string.btn_cancel, new EqualizerPresetCancelListener(this));
        alertBuilder.show();
    }
}
