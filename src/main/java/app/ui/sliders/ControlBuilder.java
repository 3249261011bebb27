/*
 * Creates one BandSlider per key, adds each to the container, restores its stored value from
 * SoundEffectStore, and returns the sliders in key order. The labels, and any per-slider arrays,
 * must be at least as long as keys.
 */
package app.ui.sliders;

import android.content.Context;
import android.view.ViewGroup;

import app.soundeffect.SoundEffectStore;

import comps.BandSlider;

import config.EqualizerConfig;

import java.util.Map;
import java.util.Vector;

public class ControlBuilder implements EqualizerConfig {
	/**
	 * Uses the same limits for every slider; changes go to the player as band gains through
	 * SliderSaveListener.
	 */
	public static Vector buildSliders(Context context, ViewGroup container, int type, String[] keys, String[] labels, int max, int defaultValue, int thumbOffset) {
		Vector sliders = new Vector();
		Map savedValues = SoundEffectStore.getInstance(context).getValuesByType(type);
		for(int i = 0; i < keys.length; i++) {
			BandSlider slider =
						new BandSlider(
								context,
								i,
								labels[i],
								labels[i],
								max, defaultValue, thumbOffset
						);
			// A key with no stored value leaves the slider at its default.
			Integer value = (Integer) savedValues.get(keys[i]);
			if (value != null) slider.setProgress(value);
			// The listener is attached only after the stored value has been set.
			slider.setOnValueChangedListener(
			new SliderSaveListener(keys[i], type, context)
		    );
			sliders.add(slider);
			container.addView(slider);
		}
		return sliders;
	}
	/**
	 * Uses per-slider limits; changes go to the player as effect parameters through
	 * SliderApplyListener.
	 */
	public static Vector buildSliders(Context context, ViewGroup container, int type, String[] keys, String[] labels, int[] maxValues, int[] defaultValues, int thumbOffset) {
		Vector sliders = new Vector();
		Map savedValues = SoundEffectStore.getInstance(context).getValuesByType(type);
		for(int i = 0; i < keys.length; i++) {
			BandSlider slider =
						new BandSlider(
								context,
								i,
								labels[i],
								labels[i],
								maxValues[i], defaultValues[i], thumbOffset
						);
			Integer value = (Integer) savedValues.get(keys[i]);
			if (value != null) slider.setProgress(value);
			slider.setOnValueChangedListener(
			new SliderApplyListener(keys[i], type, context)
		    );
			sliders.add(slider);
			container.addView(slider);
		}
		return sliders;
	}
}
