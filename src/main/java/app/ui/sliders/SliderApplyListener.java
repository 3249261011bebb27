/*
 * Sends every slider change for one key and type to the player as an effect parameter. It stores
 * the value only when the user made the change, so changes made in code are applied but not
 * persisted.
 */
package app.ui.sliders;

import android.content.Context;

import app.audio.fx.BassPlayer;
import app.soundeffect.SoundEffectStore;

import comps.ValueChangeListener;

class SliderApplyListener implements ValueChangeListener {
	private final String prefKey;
	private final int slot;
	private final Context context;
	SliderApplyListener(String key, int type, Context context) {
		prefKey = key;
		slot = type;
		this.context = context;
	}
	@Override
	public void onChange(int n, int value, boolean fromUser) {	
		BassPlayer.getInstance().setEffectParam(prefKey, value, slot);		
		if (fromUser) {
			SoundEffectStore.getInstance(context).saveValue(slot, prefKey, value);
		}
	}

}
