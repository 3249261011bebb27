/*
 * Turns numbered player events into changes on an Act_player screen: track text, times, seek bar,
 * album art, play and record buttons, recording countdown and spectrum. onEvent switches on the
 * event type and casts data to what that case needs, which is a Long position, a PlaybackItem or
 * an Integer count. Some cases update views directly. Others wrap the work in ProgressUpdater,
 * RecordStartListener or RecordToggleTask and pass it to UiUtils.postCompletion along with the
 * activity's shared uiHandler. Event types with no case are ignored.
 */
package com.talrivik.mrplayer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import service.ServicePlayer;
import app.audio.fx.BassPlayer;
import app.audio.fx.PlayerListener;
import app.media.util.AlbumArtLoader;
import app.media.util.UiUtils;
import model.PlaybackItem;

/**
 * Handles player state changes and updates UI in Act_player
 */
class PlayerStateListener2 implements PlayerListener {
    /**
     * Package-visible so that ProgressUpdater and RecordToggleTask can reach the screen's views
     * through their parent reference.
     */
    final Act_player activity;
    /**
     * Queried for recording state and spectrum data, and handed on to the posted record tasks.
     */
    private final BassPlayer playerController;

    PlayerStateListener2(Act_player activity, BassPlayer playerController) {
        this.activity = activity;
        this.playerController = playerController;
    }

    @Override
    public void onEvent(int eventType, Object data) {
        PlaybackItem playbackItem = null;
        // Fetched on every event, though only the two track cases load art with it.
        AlbumArtLoader artLoader = AlbumArtLoader.getInstance();

        switch (eventType) {
            case 4:
                // The extras are read back from the text views, so they carry whatever the last
                // track event wrote there.
                Intent serviceIntent = new Intent(activity, ServicePlayer.class);
                serviceIntent.putExtra("title", activity.titleText.getText());
                serviceIntent.putExtra("artist", activity.artistText.getText());

                activity.playButton.setImageResource(R.drawable.custom_play_pause_btn);
                activity.startService(serviceIntent);
                break;

            case 5:
                // data must be a Long here; any other type throws ClassCastException, and null
                // throws NullPointerException on unboxing.
                long position = ((Long) data).longValue();
                // The view update is not done here; it is wrapped in ProgressUpdater, whose onDone
                // applies it, and handed to postCompletion with the finishing flag.
                UiUtils.postCompletion(Act_player.uiHandler, activity.isFinishing(),
                        new ProgressUpdater(this, position));
                break;

            case 2:
            // Both event types stop the service and show the play image.
            case 3:
                activity.stopService(new Intent(activity, ServicePlayer.class));
                activity.playButton.setImageResource(R.drawable.custom_play_play_btn);
                break;

            case 12:
                // A full track update: every text, the seek bar range and position, the art and
                // both buttons are set from the item.
                playbackItem = (PlaybackItem) data;

                activity.artistText.setText(playbackItem.getArtist());
                activity.titleText.setText(playbackItem.getTitle());
                activity.subTitleText.setText(playbackItem.getArtist());
                activity.durationText.setText(UiUtils.formatDuration(playbackItem.getDuration()));
                activity.positionText.setText(UiUtils.formatDuration(playbackItem.getPosition()));
                // The index is zero-based, so index 2 of 10 tracks shows "3/10".
                activity.itemPositionText.setText(String.valueOf(playbackItem.getIndex() + 1) + "/" + playbackItem.getTrackCount());
                // Duration and position are longs cast to int for the seek bar, so they must stay
                // within int range for the bar to match the text.
                activity.durationSeekBar.setMax((int) playbackItem.getDuration());
                activity.durationSeekBar.setProgress((int) playbackItem.getPosition());

                Bitmap albumArt = artLoader.loadAlbumArt(activity, playbackItem.getAlbumId(), 500, 500);
                activity.albumImage.setImageBitmap(albumArt);

                if (playbackItem.isPlaying()) {
                    activity.playButton.setImageResource(R.drawable.custom_play_pause_btn);
                } else {
                    activity.playButton.setImageResource(R.drawable.custom_play_play_btn);
                }

                // While recording, seeking is turned off and the record button shows its on image;
                // otherwise both are restored.
                if (playerController.isRecording()) {
                    activity.durationSeekBar.setEnabled(false);
                    activity.recordButton.setImageResource(R.drawable.custom_play_rec_btn_on);
                } else {
                    activity.durationSeekBar.setEnabled(true);
                    activity.recordButton.setImageResource(R.drawable.custom_play_rec_btn);
                }
                break;

            case 13:
                // Shows the item's names and counter, but with zeroed times and a stopped button,
                // then posts a load-failed toast.
                playbackItem = (PlaybackItem) data;

                activity.artistText.setText(playbackItem.getArtist());
                activity.titleText.setText(playbackItem.getTitle());
                activity.subTitleText.setText(playbackItem.getArtist());
                activity.durationText.setText(UiUtils.formatDuration(0L));
                activity.positionText.setText(UiUtils.formatDuration(0L));
                activity.itemPositionText.setText(String.valueOf(playbackItem.getIndex() + 1) + "/" + playbackItem.getTrackCount());
                activity.durationSeekBar.setProgress(0);
                activity.playButton.setImageResource(R.drawable.custom_play_play_btn);

                // albumArt is the variable declared in the previous case; switch cases share one
                // scope, so here it is only assigned.
                albumArt = artLoader.loadAlbumArt(activity, playbackItem.getAlbumId(), 500, 500);
                activity.albumImage.setImageBitmap(albumArt);

                UiUtils.postToast(Act_player.uiHandler, activity, activity.isFinishing(),
                        UiUtils.getString(activity, R.string.msg_music_load_failed), null);
                break;

            case 14:
                // Clears the track display and posts a not-found toast; the counter text is left
                // as it was.
                activity.artistText.setText("");
                activity.titleText.setText("");
                activity.subTitleText.setText("");
                activity.durationText.setText(UiUtils.formatDuration(0L));
                activity.positionText.setText(UiUtils.formatDuration(0L));
                activity.durationSeekBar.setProgress(0);
                activity.playButton.setImageResource(R.drawable.custom_play_play_btn);
                activity.albumImage.setImageBitmap(null);

                UiUtils.postToast(Act_player.uiHandler, activity, activity.isFinishing(),
                        UiUtils.getString(activity, R.string.msg_music_not_found), null);
                break;

            case 15:
                // Stops the service and defers the rest to RecordStartListener through
                // postCompletion.
                activity.stopService(new Intent(activity, ServicePlayer.class));
                UiUtils.postCompletion(Act_player.uiHandler, activity.isFinishing(),
                        new RecordStartListener(this, playerController));
                break;

            case 7:
                // Recording visuals: seeking is disabled and the record button turned on, plus a
                // toast.
                activity.durationSeekBar.setEnabled(false);
                activity.recordButton.setImageResource(R.drawable.custom_play_rec_btn_on);

                UiUtils.postToast(Act_player.uiHandler, activity, activity.isFinishing(),
                        UiUtils.getString(activity, R.string.app_lite_record_message), null);
                break;

            case 0:
                // Stops the service; RecordToggleTask then decides on completion whether to end
                // recording or resume playback.
                activity.stopService(new Intent(activity, ServicePlayer.class));
                UiUtils.postCompletion(Act_player.uiHandler, activity.isFinishing(),
                        new RecordToggleTask(this, playerController));
                break;

            case 6:
                activity.countdownImage.setVisibility(View.VISIBLE);
                // data is an Integer count: 0 to 3 pick the countdown images and -1 hides the
                // view; any other value keeps the current image with the view visible.
                switch (((Integer) data).intValue()) {
                    case 0:
                        activity.countdownImage.setImageResource(R.drawable.rec_count_start);
                        break;
                    case 1:
                        activity.countdownImage.setImageResource(R.drawable.rec_count_1);
                        break;
                    case 2:
                        activity.countdownImage.setImageResource(R.drawable.rec_count_2);
                        break;
                    case 3:
                        activity.countdownImage.setImageResource(R.drawable.rec_count_3);
                        break;
                    case -1:
                        activity.countdownImage.setImageDrawable(null);
                        activity.countdownImage.setVisibility(View.INVISIBLE);
                        break;
                }
                // The scale animation starts for every count, including -1 after the view was
                // hidden.
                activity.countdownImage.startAnimation(activity.scaleAnimation);
                break;

            case 8:
                // Ends the countdown and restores seeking and the record button's off image.
                activity.countdownImage.setVisibility(View.INVISIBLE);
                activity.durationSeekBar.setEnabled(true);
                activity.recordButton.setImageResource(R.drawable.custom_play_rec_btn);
                break;

            case 9:
                // A spectrumType of 0 skips drawing; any other value passes fresh spectrum data
                // and the type to the view.
                if (activity.spectrumType != 0) {
                    activity.spectrumView.setSpectrum(playerController.getSpectrum(), activity.spectrumType);
                }
                break;
        }
    }
}
