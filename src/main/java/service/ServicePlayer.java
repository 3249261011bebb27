/*
 * An unbound service that, on each start command, posts or replaces one low-importance ongoing
 * notification. It shows the title and artist extras of the intent, and tapping it opens
 * Act_player. The notification is cancelled when the service is destroyed.
 */
package service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talrivik.mrplayer.Act_player;
import com.talrivik.mrplayer.R;

/**
 * Shows the song that plays as an ongoing notification while the service runs.
 */
public class ServicePlayer extends Service {
	/**
	 * One fixed id, so each start replaces the earlier notification instead of adding another.
	 */
	private static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "playback";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Creating a channel with an existing id does not add a second one, so running this on
		// every start does no harm.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
				getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		PendingIntent openPlayer = PendingIntent.getActivity(this, 0,
				new Intent(this, Act_player.class), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.album_icon)
				.setContentTitle(intent.getCharSequenceExtra("title"))
				.setContentText(intent.getCharSequenceExtra("artist"))
				.setContentIntent(openPlayer)
				.setOngoing(true)
				.build();
		manager.notify(NOTIFICATION_ID, notification);
		// After its process is killed, the system does not recreate the service unless a new start
		// command arrives.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
		super.onDestroy();
	}
}
