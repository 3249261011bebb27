/*
 * Handles each recorded block from BASS by copying it into the owner's recordBuffer and writing it
 * to recordStream: MP3-encoded when format is 2, raw otherwise. With limitRecording set and
 * playback at 30 s or more, it writes nothing and sends event 15. Returning true keeps capture
 * running, and write errors are swallowed.
 */
package app.audio.fx;

import com.talrivik.encoder.Encoder;
import com.un4seen.bass.BASS;

import java.nio.ByteBuffer;

class RecordCallback implements BASS.RECORDPROC
{
    final BassPlayer owner;

    RecordCallback(final BassPlayer parent)
    {
        owner=parent;
    }

    @Override
    public boolean RECORDPROC(int handle, ByteBuffer buffer, int length, Object user)
    {
        try
        {
            if ((owner.limitRecording)&&((int)(owner.getPosition() /1000)>= 30))
            {
                if (owner.listener!=null) owner.listener.onEvent(15, null);
                return true;
            }
            buffer.get(owner.recordBuffer,0,length);
            if (owner.format==2)
            {
                byte[] mp3buf=Encoder.encode(owner.recordBuffer, length);
                if (length>0)owner.recordStream.write(mp3buf, 0, mp3buf.length);
            }
            else
            {
                if (length>0)owner.recordStream.write(owner.recordBuffer, 0, length);
            }

        }
        catch (Exception ex) {}
        return true;
    }
}
