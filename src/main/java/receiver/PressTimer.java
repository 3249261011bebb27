package receiver;

import android.os.CountDownTimer;

/**
 * Waits for more headset button presses; when it runs out, the presses counted so far are acted on.
 */
class PressTimer extends CountDownTimer {
	PressTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		RemoteControlReceiver.dispatchMediaAction();
	}
}
