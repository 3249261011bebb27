/*
 * Sleeps 2000 ms off the main thread, then opens the main activity and closes the splash, unless
 * the splash is already finishing.
 */
package com.talrivik.mrplayer;

import android.content.Intent;

class SplashDelayThread extends Thread {

    final Act_splash splashActivity;

    SplashDelayThread(Act_splash activity) {
        this.splashActivity = activity;
    }

    @Override
    public void run() {
        // A failed or interrupted sleep is ignored, and the check below still runs.
        try {
            Thread.sleep(2000);
        } catch (Exception e) {

        }

        if (!splashActivity.isFinishing()) {
            final Intent intent = new Intent(splashActivity, Act_main.class);
            splashActivity.startActivity(intent);
            splashActivity.finish();
        }
    }
}
