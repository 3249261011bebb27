/*
 * Shows the splash layout, then starts a SplashDelayThread given this activity.
 */
package com.talrivik.mrplayer;

import android.app.Activity;
import android.os.Bundle;

public class Act_splash extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new SplashDelayThread(this).start();
	}
}
