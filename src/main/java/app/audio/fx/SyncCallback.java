/*
 * Forwards the sync BassPlayer registers to the listener as event 0, ignoring handle, channel and
 * data.
 */
package app.audio.fx;

import com.un4seen.bass.BASS;

class SyncCallback implements BASS.SYNCPROC
{
    final BassPlayer owner;
    SyncCallback(final BassPlayer parent)
    {
        owner=parent;
    }

    @Override
    public void SYNCPROC(int handle,int channel,int data, Object user)
    {
        if (owner.listener!=null) owner.listener.onEvent(0,null);
    }
}
