/*
 * Pauses audio when a call rings and undoes that when the phone goes back to idle. Static flags
 * remember across broadcasts what was interrupted. A recording in progress is stopped, saved and
 * reported as canceled, while plain playback is resumed.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import app.audio.fx.BassPlayer;
import app.media.util.UiUtils;

import com.talrivik.mrplayer.R;

public class CallReceiver extends BroadcastReceiver {
	private static boolean stoppedByCall = false;
	private static boolean resumeAfterCall = false;
	@Override
	public void onReceive(Context context, Intent intent) {
		BassPlayer player = BassPlayer.getInstance();
		TelephonyManager tmgr = (TelephonyManager) 
			context.getSystemService(Context.TELEPHONY_SERVICE);
		// The off-hook state is not handled, so flags set while ringing stay set until the idle
		// state arrives.
		switch (tmgr.getCallState()) {
		case TelephonyManager.CALL_STATE_RINGING:
			// Recording takes precedence over playback, and the saved recording is not resumed
			// afterwards.
			if (player.isRecording()) {
				player.stopRecording();
				player.saveRecording(false, null, context);
				player.pause();
				stoppedByCall = true;
			} else if (player.isPlaying()) {
				player.pause();
				resumeAfterCall = true;
			}
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			if (stoppedByCall) {
				Toast.makeText(
						context, 
						UiUtils.getString(context, R.string.msg_record_canceled),
						Toast.LENGTH_LONG).show();
				stoppedByCall = false;
			} else if (resumeAfterCall) {
				player.resume();
				resumeAfterCall = false;
			}
			break;
		}

	}

}
