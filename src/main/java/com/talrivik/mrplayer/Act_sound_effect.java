package com.talrivik.mrplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.audio.fx.BassPlayer;
import config.EqualizerConfig;
import settings.PlayerSettings;
import app.ui.sliders.ControlBuilder;
import app.soundeffect.SoundEffectStore;

/**
 * Effect and echo tab embedded in {@link Act_sound_control}.  The user toggles
 * the effect on/off and selects reverb or echo plus chorus.  The callbacks for the
 * individual effects are implemented in {@link ReverbTouchListener2} and {@link ChorusTouchListener2}.
 */

public class Act_sound_effect extends Activity implements EqualizerConfig {
    private LinearLayout scrollItemLayout;

    ImageView reverbIcon;
    ImageView chorusIcon;
    private ImageButton effectToggleButton;

    /**
     * Reads the current effect flags from {@link PlayerSettings} and hands
     * them together with the stored effect values to {@link BassPlayer}.
     */
    final void applyEffects() {
        // The engine, store and settings are fetched on every call, so the latest flags and stored
        // values are always used.
        BassPlayer player = BassPlayer.getInstance();
        SoundEffectStore store = SoundEffectStore.getInstance(this);
        PlayerSettings settings = PlayerSettings.getInstance(this);

        boolean effectOn = settings.isEffectOnOff();
        boolean reverbOrEcho = settings.isReverbOrEcho();
        boolean chorusOnOff = settings.isChorusOnOff();

        // Type 3000 is the same store type the sliders are built with in onCreate, so the engine
        // reads the values those sliders write.
        player.applyEffects(store.getValuesByType(3000), effectOn, reverbOrEcho, chorusOnOff, 3000);
    }

    /**
     * Locates views and builds the effect sliders.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effect);

        this.scrollItemLayout = (LinearLayout) findViewById(R.id.ll_scrollItem);
        this.effectToggleButton = (ImageButton) findViewById(R.id.ib_effectOnOff);
        this.reverbIcon = (ImageView) findViewById(R.id.iv_reverbOrEcho);
        this.chorusIcon = (ImageView) findViewById(R.id.iv_chorusOnOff);

        // Slider values go to store type 3000, which applyEffects reads back.
        ControlBuilder.buildSliders(this, scrollItemLayout, 3000, reverbKeys, reverbLabels, effectMaxValues, effectDefaults, -8);
    }

    /**
     * Toggles the effect on/off in {@link PlayerSettings} and swaps the
     * button drawable to reflect the new state.
     */
    public void onEffectOnOffClick(View v) {
        PlayerSettings settings = PlayerSettings.getInstance(this);
        boolean effectOn = settings.isEffectOnOff();

        // The drawable is picked from the old state before inverting it, so turning the effect on
        // shows the "on" image.
        if (effectOn) {
            this.effectToggleButton.setImageResource(R.drawable.play_eq_etc_re_ec_off);
        } else {
            this.effectToggleButton.setImageResource(R.drawable.play_eq_etc_re_ec_on);
        }

        // The setting must be stored before applyEffects, which reads the flags from
        // PlayerSettings rather than taking them as arguments.
        settings.setEffectOnOff(!effectOn);

        applyEffects();
    }

    /**
     * Restores button drawables from {@link PlayerSettings} and installs
     * the reverb/echo/chorus touch listeners.
     */
    @Override
    protected void onResume() {
        super.onResume();

        PlayerSettings settings = PlayerSettings.getInstance(this);
        boolean effectOn = settings.isEffectOnOff();

        // Icons are restored on every resume because the flags may have changed while this tab was
        // not shown.
        if (effectOn) {
            this.effectToggleButton.setImageResource(R.drawable.play_eq_etc_re_ec_on);
        } else {
            this.effectToggleButton.setImageResource(R.drawable.play_eq_etc_re_ec_off);
        }

        boolean reverbOrEcho = settings.isReverbOrEcho();
        if (reverbOrEcho) {
            this.reverbIcon.setImageResource(R.drawable.play_eq_etc_reverb);
        } else {
            this.reverbIcon.setImageResource(R.drawable.play_eq_etc_echo);
        }

        boolean chorusOn = settings.isChorusOnOff();
        if (chorusOn) {
            this.chorusIcon.setImageResource(R.drawable.play_eq_etc_chorus);
        } else {
            this.chorusIcon.setImageResource(R.drawable.play_eq_etc_chorus_off);
        }

        // Listeners are installed again on each resume with the current settings instance.
        this.reverbIcon.setOnTouchListener(new ReverbTouchListener2(this, settings));
        this.chorusIcon.setOnTouchListener(new ChorusTouchListener2(this, settings));
    }
}
