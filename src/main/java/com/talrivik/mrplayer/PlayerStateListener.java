/*
 * Turns player events into updates of the main screen. The event id picks a case, and param
 * carries a Long or a PlaybackItem depending on that case. Some cases change the views at once,
 * while others post a callback or toast through the activity's shared handler to run later. Cases
 * also start or stop the playback service. When the service starts it gets the title and artist
 * from the views. Ids with no case are ignored.
 */
package com.talrivik.mrplayer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.audio.fx.PlayerListener;
import model.PlaybackItem;
import service.ServicePlayer;
import app.media.util.AlbumArtLoader;
import app.media.util.UiUtils;

class PlayerStateListener implements PlayerListener {

    final Act_main mainActivity;

    PlayerStateListener(Act_main activity) {
        mainActivity = activity;
    }

    @Override
    public void onEvent(int eventId, Object param) {
        AlbumArtLoader artLoader = AlbumArtLoader.getInstance();
        // The default album image is fetched on every event, whichever case runs.
        Bitmap defaultArt = ((BitmapDrawable) mainActivity.getResources()
                .getDrawable(R.drawable.album_icon)).getBitmap();
        switch (eventId) {
            case 0:
                mainActivity.stopService(new Intent(mainActivity, ServicePlayer.class));
                // Passes false as the finishing flag, where the other posting cases pass
                // isFinishing().
                UiUtils.postCompletion(Act_main.handler, false,
                        new PlayerRefreshCallback(this));
                break;

            case 4:
                Intent serviceIntent = new Intent(mainActivity, ServicePlayer.class);
                // Title and artist come from whatever the views show now, so they reflect the last
                // case that set them, such as case 12.
                serviceIntent.putExtra("title", mainActivity.titleView.getText());
                serviceIntent.putExtra("artist", mainActivity.subTitleView.getText());
                mainActivity.playButton.setImageResource(R.drawable.custom_bottom_pause);
                mainActivity.startService(serviceIntent);
                break;

            // Cases 2 and 3 do the same thing: they stop the service and show the play image.
            case 2:
                mainActivity.stopService(new Intent(mainActivity, ServicePlayer.class));
                mainActivity.playButton.setImageResource(R.drawable.custom_bottom_play);
                break;

            case 3:
                mainActivity.stopService(new Intent(mainActivity, ServicePlayer.class));
                mainActivity.playButton.setImageResource(R.drawable.custom_bottom_play);
                break;

            case 5:
                // param must be a Long here, or the cast throws.
                long seekPos = (Long) param;
                UiUtils.postCompletion(Act_main.handler, mainActivity.isFinishing(),
                        new PlayerSeekCallback(this, seekPos));
                break;

            case 12:
                PlaybackItem loadItem = (PlaybackItem) param;
                mainActivity.titleView.setText(loadItem.getName());
                mainActivity.subTitleView.setText(loadItem.getArtist());
                // Duration and position are long values cast to int for the seek bar, so both must
                // fit in int.
                mainActivity.seekBar.setMax((int) loadItem.getDuration());
                mainActivity.seekBar.setProgress((int) loadItem.getPosition());

                // Art is requested at 100 by 100; a null result falls back to the default image.
                Bitmap loadArt = artLoader.loadAlbumArt(mainActivity,
                        loadItem.getAlbumId(), 100, 100);
                if (loadArt != null) {
                    mainActivity.albumImage.setImageBitmap(loadArt);
                } else {
                    mainActivity.albumImage.setImageBitmap(defaultArt);
                }

                if (loadItem.isPlaying()) {
                    mainActivity.playButton.setImageResource(R.drawable.custom_bottom_pause);
                } else {
                    mainActivity.playButton.setImageResource(R.drawable.custom_bottom_play);
                }
                break;

            case 13:
                PlaybackItem completeItem = (PlaybackItem) param;
                mainActivity.titleView.setText(completeItem.getName());
                mainActivity.subTitleView.setText(completeItem.getArtist());
                // Unlike case 12, the bar's maximum is kept and progress is reset to 0, and a
                // load-failed toast follows.
                mainActivity.seekBar.setProgress(0);
                mainActivity.playButton.setImageResource(R.drawable.custom_bottom_play);

                Bitmap completeArt = artLoader.loadAlbumArt(mainActivity,
                        completeItem.getAlbumId(), 100, 100);
                if (completeArt != null) {
                    mainActivity.albumImage.setImageBitmap(completeArt);
                } else {
                    mainActivity.albumImage.setImageBitmap(defaultArt);
                }

                UiUtils.postToast(Act_main.handler, mainActivity,
                        mainActivity.isFinishing(),
                        UiUtils.getString(mainActivity, R.string.msg_music_load_failed),
                        null);
                break;

            case 14:
                PlaybackItem notFoundItem = (PlaybackItem) param;
                // Clears title, artist and progress whatever item arrives, then shows the
                // not-found toast.
                mainActivity.titleView.setText("");
                mainActivity.subTitleView.setText("");
                mainActivity.seekBar.setProgress(0);
                mainActivity.playButton.setImageResource(R.drawable.custom_bottom_play);
                mainActivity.albumImage.setImageBitmap(defaultArt);
                UiUtils.postToast(Act_main.handler, mainActivity,
                        mainActivity.isFinishing(),
                        UiUtils.getString(mainActivity,R.string.msg_music_not_found),
                        null);
                break;
        }
    }
}
