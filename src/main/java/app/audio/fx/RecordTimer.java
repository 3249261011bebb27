/*
 * Counts down after startRecording, sending the remaining count as event 6 on each tick and at
 * finish. The count falls 3, 2, 1, 0, and the tick at 0 starts the capture channel and restarts
 * the track playing.
 */
package app.audio.fx;

import android.os.CountDownTimer;

import com.un4seen.bass.BASS;

class RecordTimer extends CountDownTimer
{
    int ticksLeft=3;
    final BassPlayer owner;
    RecordTimer(BassPlayer parent, long millis, long interval)
    {
        super(millis,interval);
        owner=parent;
    }

    @Override
    public void onFinish()
    {
        if (owner.listener!=null) owner.listener.onEvent(6, ticksLeft);
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        if (owner.listener!=null) owner.listener.onEvent(6, ticksLeft);
        if (ticksLeft==0)
        {
            BASS.BASS_ChannelPlay(owner.recordChannel,false);
            owner.restart(true);
        }
        ticksLeft--;
    }
}
