/*
 * Plays one track at a time through a single shared BASS engine, and records from the input device
 * into a temporary file. For music type 5000, two file streams (song and voice) feed a mixer, and
 * the voice stream is shifted by offsetMs; other types play one file stream directly as
 * mixerChannel. setTrack must run first, because it builds the channels that play, seek, effect,
 * duration and export calls act on, and mixerChannel==0 marks that nothing is loaded. State
 * reaches PlayerListener as numbered events, sent from here and from the PositionPoller,
 * LevelPoller, RecordCallback, RecordTimer and SyncCallback helpers, which read this object's
 * package fields.
 */
package app.audio.fx;

import android.content.Context;
import android.os.CountDownTimer;

import com.talrivik.encoder.Encoder;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSmix;

import app.media.util.UiUtils;
import app.soundeffect.MediaScanner;
import config.EqualizerConfig;
import config.StoragePaths;
import model.MediaItem;
import model.PlaybackItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;

public class BassPlayer implements StoragePaths, EqualizerConfig
{
    /**
     * Handle that play, pause and isPlaying act on: the mixer in type 5000, otherwise the file
     * stream itself; 0 means nothing is loaded.
     */
    private int mixerChannel;
    /**
     * Kept so that setTrack and exportMix can remove the current sync before they register a new
     * one.
     */
    private int syncHandle;
    /**
     * Nonzero only while recording; isRecording and stopRecording test it, and RecordTimer starts
     * it when the countdown ends.
     */
    int recordChannel;
    private int songChannel;
    private int voiceChannel;
    /**
     * 1 writes raw PCM that saveRecording later gives a WAV header; 2 encodes MP3. RecordCallback
     * reads it for every block.
     */
    int format=1;

    private int volume=100;
    /**
     * Shift in ms of the voice stream against the song; set by setTrack and seekTo and added by
     * toBytePosition.
     */
    private int offsetMs=0;

    private  String recordPath;
    private  String outputPath;

    FileOutputStream recordStream;
    private static BassPlayer instance;
    private PositionPoller positionTask;
    private LevelPoller levelTask;

    private CountDownTimer countdown;
    private PlaybackItem track;
    /**
     * Scratch copy of each recorded block; a block handed to RecordCallback must fit in these
     * 102400 bytes.
     */
    byte[] recordBuffer =new byte[102400];
    /**
     * Held in fields so that the callback instances passed to BASS stay referenced for as long as
     * the player exists.
     */
    BASS.SYNCPROC syncProc=new SyncCallback(this);
    BASS.RECORDPROC recordProc=new RecordCallback(this);
    /**
     * The single receiver of all events; each event is skipped while it is null.
     */
    PlayerListener listener=null;
    PlaybackItem pendingTrack=null;
    /**
     * When true, RecordCallback drops input once getPosition reaches 30 s and sends event 15.
     */
    boolean limitRecording;


    /**
     * Opens the default output and recording devices at 44100 Hz. This runs once, since the
     * constructor is reached only through getInstance.
     */
    private BassPlayer()
    {
        BASS.BASS_Init(-1,44100,0);
        BASS.BASS_RecordInit(-1);
        BASS.BASS_SetConfig(19, 1000);
    }

    /**
     * Creates the player on the first call and returns that same instance afterwards; creation is
     * not synchronized.
     */
    public static BassPlayer getInstance()
    {
        if (instance==null) instance=new BassPlayer();
        return instance;
    }

    /**
     * Ends both poller loops, stops the channel without freeing it, and reports event 3.
     */
    private void stopAll()
    {
        if (positionTask!=null) positionTask.setRunning(false);
        if (levelTask!=null) levelTask.setRunning(false);
        BASS.BASS_ChannelStop(mixerChannel);
        if (listener!=null) listener.onEvent(3, null);
    }

    /**
     * Maps a byte position on the voice stream to the position offsetMs later. Milliseconds are
     * passed to Seconds2Bytes and the result is divided by 1000. Example for a stream of 176400
     * bytes per second, offset 500 and position 0: 0+500 gives 88200000/1000 = 88200 bytes.
     */
    public long toBytePosition(long position)
    {
        long targetPs=(long)(BASS.BASS_ChannelBytes2Seconds(voiceChannel, position)*1000)+offsetMs;
        return (long)(BASS.BASS_ChannelSeconds2Bytes(voiceChannel, targetPs)/1000);
    }

    /**
     * Acts only in type 5000, with level 100 as the balance point. Level 150 gives song
     * (200-150)/100 = 0.5 and voice 1.5, capped to 1. Level 40 gives song 1.6, capped to 1, and
     * voice 0.4.
     */
    public void setVolume(int level)
    {
        if (track.getMusicType()==5000)
        {
            float songLevel=(200-level)/100f;
            float voiceLevel=(level)/100f;
            songLevel=songLevel>1? 1:songLevel;
            voiceLevel=voiceLevel>1 ? 1:voiceLevel;
            BASS.BASS_ChannelSetAttribute(songChannel, 2, songLevel);
            BASS.BASS_ChannelSetAttribute(voiceChannel, 2, voiceLevel);
        }
    }

    public void setListener(PlayerListener listener)
    {
        this.listener=listener;
    }

    /**
     * In type 5000, slot 1000 goes to the song stream and any other slot goes to the voice stream.
     * Otherwise only slot 1000 is applied, to mixerChannel, and other slots are ignored.
     */
    public void setBandGain(String band, int gain, int slot)
    {
        if (track==null) return;
        EffectManager manager=EffectManager.getInstance();
        if (track.getMusicType()==5000)
        {
            if (slot==1000)
            {
                manager.setBandGain(songChannel,band,gain,12.0F);
            }
            else
            {
                manager.setAltBandGain(voiceChannel,band,gain,12.0F);
            }
        }
        else
        {
            if (slot==1000)
            {
                manager.setBandGain(mixerChannel,band,gain,12.0F);
            }
        }
    }

    /**
     * With nothing loaded it reports 14 (no track) or 13 (load failed) and stops. Otherwise it
     * applies both effect chains, replaces the pollers, plays without restarting, and reports 4.
     */
    public void startPlayback(Map eqSettings, Map recordEqSettings, Map effectSettings, Map recordEffectSettings, boolean eqOn, boolean effectOn, boolean reverbOn, boolean chorusOn, boolean recordEqOn, boolean recordEffectOn, boolean recordReverbOn, boolean recordChorusOn)
    {
        if (mixerChannel ==0)
        {
            if (track==null)
            {
                if (listener!=null) listener.onEvent(14,null);
            }
            else
            {
                if (listener!=null) listener.onEvent(13,track);
            }
            stopAll();
            return;
        }
        EffectManager manager=EffectManager.getInstance();
        if (track.getMusicType()==5000)
        {
            manager.applyEqualizer(songChannel, eqSettings, 12.0F, eqOn);
            manager.applyEffects(songChannel,effectSettings,effectOn,reverbOn,chorusOn);
            manager.applyAltEqualizer(voiceChannel, recordEqSettings, 12.0F, recordEqOn);
            manager.applyAltEffects(voiceChannel, recordEffectSettings, recordEffectOn, recordReverbOn, recordChorusOn);
        }
        else
        {
            manager.applyEqualizer(mixerChannel, eqSettings, 12.0F, eqOn);
            manager.applyEffects(mixerChannel, effectSettings, effectOn, reverbOn, chorusOn);
        }

        // The old loop is told to stop before a new thread starts, so it exits after its current
        // sleep instead of running beside the new one.
        if (positionTask != null) positionTask.setRunning(false);
        positionTask=new PositionPoller(this);
        new Thread(positionTask).start();


        if (levelTask != null) levelTask.setRunning(false);
        levelTask=new LevelPoller(this);
        new Thread(levelTask).start();

        // With offsetMs as the argument, seekTo computes a target of 0 ms, so the voice stream is
        // set back to its own current byte position.
        seekTo(offsetMs);
        BASS.BASS_ChannelPlay(mixerChannel,false);
        if (listener!=null) listener.onEvent(4,null);
    }

    /**
     * Same routing as setBandGain: slot 1000 selects the song stream or mixerChannel, and other
     * slots reach the voice stream only in type 5000.
     */
    public void applyEqualizer(Map eqSettings, boolean eqOn, int slot)
    {
        if (track==null) return;

        EffectManager manager=EffectManager.getInstance();
        if (track.getMusicType()==5000)
        {
            if (slot==1000)
            {
                manager.applyEqualizer(songChannel, eqSettings, 12.0F, eqOn);
            }
            else
            {
                manager.applyAltEqualizer(voiceChannel, eqSettings, 12.0F, eqOn);
            }
        }
        else
        {
            if (slot==1000)
            {
                manager.applyEqualizer(mixerChannel, eqSettings, 12.0F, eqOn);
            }
        }
    }

    /**
     * Slot 3000 selects the song stream, or mixerChannel outside type 5000; other slots reach the
     * voice stream only in type 5000.
     */
    public void applyEffects(Map effectSettings, boolean effectOn, boolean reverbOn, boolean chorusOn, int slot)
    {
        if (track==null) return;

        EffectManager manager=EffectManager.getInstance();
        if (track.getMusicType()==5000)
        {
            if (slot==3000)
            {
                manager.applyEffects(songChannel,effectSettings,effectOn,reverbOn,chorusOn);
            }
            else
            {
                manager.applyAltEffects(voiceChannel,effectSettings,effectOn,reverbOn,chorusOn);
            }
        }
        else
        {
            if (slot==3000)
            {
                manager.applyEffects(mixerChannel,effectSettings,effectOn,reverbOn,chorusOn);
            }
        }

    }

    /**
     * Rewinds to the start. With play true it replaces the pollers and plays from there;
     * RecordTimer calls it this way when the countdown ends.
     */
    public void restart(boolean play)
    {
        if (mixerChannel ==0) return;

        if (track.getMusicType()==5000)
        {
            BASS.BASS_ChannelSetPosition(songChannel, 0, 0);
            // The voice starts offsetMs into its file, so it lines up with the song at position 0.
            BASS.BASS_ChannelSetPosition(voiceChannel, (int) toBytePosition(0), 0);
        }
        else
        {
            BASS.BASS_ChannelSetPosition(mixerChannel, 0, 0);
        }

        if (play)
        {
            if (positionTask != null) positionTask.setRunning(false);
            positionTask=new PositionPoller(this);
            new Thread(positionTask).start();

            if (levelTask != null) levelTask.setRunning(false);
            levelTask=new LevelPoller(this);
            new Thread(levelTask).start();

            BASS.BASS_ChannelPlay(mixerChannel,false);
            if (listener!=null) listener.onEvent(4,null);
        }
    }

    /**
     * Not available for types 5000 and 6000. Pauses, rewinds, and opens a timestamped temp file
     * under tempDir. Format 2 captures 1 channel and starts the MP3 encoder; any other format
     * captures 2. The capture channel is created here with flag value 32768, and RecordTimer later
     * calls BASS_ChannelPlay on it.
     */
    public void startRecording( boolean limit, int format, int mp3bitrate)
    {
        if ((track.getMusicType()==5000)||(track.getMusicType()==6000)) return;
        this.format=format;
        this.limitRecording=limit;
        if (isPlaying()) pause();
        int channels=1;
        if (mixerChannel!=0)
        {
            // Event 2 is sent here even when pause has already sent it.
            if (listener!=null) listener.onEvent(2, null);
            BASS.BASS_ChannelSetPosition(mixerChannel, 0, 0);
        }

        new File(tempDir).mkdirs();
        String fileExtension=".wav";
        if (format==2)
        {
            fileExtension=".mp3";
            Encoder.initEncoder(1,44100,mp3bitrate,1,2);
        }
        else
        {
            channels=2;
        }
        recordPath=tempDir+track.getName()+"_record_"+UiUtils.currentTimestamp()+fileExtension;
        File file=new File(recordPath);
        try
        {
            recordStream=new FileOutputStream(file);
        }
        catch (FileNotFoundException ex)
        {
            ex.printStackTrace();
        }
        recordChannel=BASS.BASS_RecordStart(44100,channels,32768,recordProc,0);
        // Countdown of 5000 ms with 1000 ms ticks; its tick at count 0 starts capture and playback
        // together.
        countdown=new RecordTimer(this, 5000L,1000L).start();
        if (listener!=null) listener.onEvent(7,track);
    }

    /**
     * With keep true, it copies the temp recording into recordDir under name, or a timestamped
     * default, and registers it with MediaScanner. Format 1 gets a WAV header first. Any exception
     * inside the copy is swallowed, and the temp file is deleted in every case.
     */
    public void saveRecording(boolean keep, String name, Context context)
    {
        File file=new File(recordPath);
        if (keep)
        {
            try
            {
                new File(recordDir).mkdirs();
                String fileExtension=".wav";
                if (format==2) fileExtension=".mp3";
                if (name==null) name=track.getName()+"_record_"+UiUtils.currentTimestamp();
                outputPath=recordDir+name+fileExtension;
                FileInputStream in=new FileInputStream(file);
                // Opened in append mode, so the bytes are added after any content already in that
                // file.
                FileOutputStream out=new FileOutputStream(outputPath,true);
                if (format==1)
                {
                    // The size passed is the PCM byte count plus 44. Only bytes up to the buffer's
                    // position are copied, so the header is taken to end at that position.
                    ByteBuffer headerBuffer=UiUtils.buildWavHeader(in.available()+44);
                    byte[] headerBytes=new byte[headerBuffer.position()];
                    headerBuffer.position(0);
                    headerBuffer.get(headerBytes);
                    out.write(headerBytes);
                }
                FileChannel inChannel = in.getChannel();
                FileChannel outChannel = out.getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
                outChannel.close();
                inChannel.close();
                in.close();
                out.close();
                MediaScanner sc=MediaScanner.getInstance(context);
                sc.addToLibrary(track.getId(),name,outputPath);
            }
            catch (Exception ex)
            {
            }
        }
        // Runs whether or not the copy succeeded, so a failed save loses the temp recording.
        if (file.exists()) file.delete();

    }

    /**
     * A null item unloads: it stops playback, frees all three streams, clears track and
     * mixerChannel, and reports 14. It returns false only for null or a zero stream handle. Either
     * way, a loaded track then gets its duration, position and playing state, and event 12 is
     * sent.
     */
    public boolean setTrack(MediaItem item, int timeshift, int defaultVolume)
    {
        if (item==null)
        {
            stopAll();
            track=null;
            BASS.BASS_StreamFree(mixerChannel);
            BASS.BASS_StreamFree(songChannel);
            BASS.BASS_StreamFree(voiceChannel);
            mixerChannel=0;
            if (listener!=null) listener.onEvent(14,null);
            return false;
        }
        // A new id or music type, or nothing loaded, rebuilds the channels and takes timeshift and
        // defaultVolume. The same track keeps its channels, offset and volume.
        if ((mixerChannel ==0)||(track==null)||(track.getId()!=item.getId())||(track.getMusicType()!=item.getMusicType()))
        {
            offsetMs=timeshift;
            volume=defaultVolume;
            track=(PlaybackItem)item;
            BASS.BASS_StreamFree(mixerChannel);
            BASS.BASS_StreamFree(songChannel);
            BASS.BASS_StreamFree(voiceChannel);
            if (track.getMusicType()==5000)
            {
                // two files played together through a mixer
                BASS.BASS_ChannelRemoveSync(voiceChannel,syncHandle);
                // Both files use the same flag value and are then added to a new 44100 Hz stereo
                // mixer, which becomes mixerChannel.
                songChannel=BASS.BASS_StreamCreateFile(track.getSongPath(),0,0,2097152);
                voiceChannel=BASS.BASS_StreamCreateFile(track.getPath(),0,0,2097152);
                // The sync sits on the voice stream, so SyncCallback's event 0 follows the voice
                // file in this mode.
                syncHandle=BASS.BASS_ChannelSetSync(voiceChannel, 1073741826, 0, syncProc,0);
                mixerChannel=BASSmix.BASS_Mixer_StreamCreate(44100, 2, 0);
                BASSmix.BASS_Mixer_StreamAddChannel(mixerChannel, songChannel, 0);
                BASSmix.BASS_Mixer_StreamAddChannel(mixerChannel, voiceChannel, 0);
                // Any zero handle reports event 13 and returns before the offset and volume are
                // applied.
                if ((songChannel==0)||(voiceChannel==0)||(mixerChannel==0))
                {
                    if (listener!=null) listener.onEvent(13,track);
                    return false;
                }
                // Moves the voice stream offsetMs ahead of its current position; a 1000 ms shift
                // at 176400 bytes per second adds 176400 bytes.
                BASS.BASS_ChannelSetPosition(voiceChannel, (int)toBytePosition(BASS.BASS_ChannelGetPosition(voiceChannel, 0)), 0);
                setVolume(volume);
            }
            else
            {
                // The single file stream is both the playing channel and the sync target.
                BASS.BASS_ChannelRemoveSync(mixerChannel,syncHandle);
                mixerChannel=BASS.BASS_StreamCreateFile(track.getPath(),0,0,0);
                syncHandle=BASS.BASS_ChannelSetSync(mixerChannel, 1073741826, 0, syncProc,0);
                if (mixerChannel==0)
                {
                    if (listener!=null) listener.onEvent(13,track);
                    return false;
                }
            }
        }
        // Reached for both new and unchanged tracks, so the listener always receives fresh
        // duration, position and state.
        track.setDuration(getDuration());
        track.setPosition(getPosition());
        track.setPlaying(isPlaying());
        if (listener!=null) listener.onEvent(12,track);
        return true;
    }

    /**
     * Checks recordDir with the extension of the last format set by startRecording.
     */
    public boolean isNameAvailable(String name)
    {
        File file=new File(recordDir+name+(format==2? ".mp3":".wav"));
        return !file.exists();
    }

    /**
     * Stops capture and cancels the countdown; for MP3 it writes the encoder's remaining bytes and
     * closes the file. Event 8, pause and rewind happen even when nothing was recording.
     */
    public void stopRecording()
    {
        if (recordChannel !=0)
        {
            BASS.BASS_ChannelStop(recordChannel);
            recordChannel =0;
            // Cancelling keeps a pending tick from starting capture and playback again.
            countdown.cancel();
            if (format==2)
            {
                byte[] buffered=Encoder.encodeFinalize();
                if (buffered!=null)
                {
                    try
                    {
                        recordStream.write(buffered, 0, buffered.length);
                        recordStream.flush();
                        recordStream.close();
                    }
                    catch (Exception e){}

                }
                Encoder.destroyEncoder();
            }

        }
        if (listener!=null) listener.onEvent(8,track);
        if (isPlaying()) pause();
        if (mixerChannel !=0) BASS.BASS_ChannelSetPosition(mixerChannel, 0L, 0);
    }

    /**
     * Acts only in type 5000. It moves the voice stream by the change in offset, relative to its
     * current byte position, then stores positionMs as the offset. Example: offset 200 and
     * positionMs 500 give a target of 300, so 300*176400/1000 = 52920 bytes are added at 176400
     * bytes per second.
     */
    public void seekTo(int positionMs)
    {
        if (track.getMusicType()!=5000) return;

        int targetPs=positionMs-offsetMs;
        long currentPs=BASS.BASS_ChannelGetPosition(voiceChannel, 0);
        long bytes=(long)(BASS.BASS_ChannelSeconds2Bytes(voiceChannel, targetPs)/1000);
        bytes+=currentPs;
        BASS.BASS_ChannelSetPosition(voiceChannel, (int)bytes, 0);
        offsetMs=positionMs;
    }

    /**
     * Unlike isNameAvailable, this uses the format argument and finalRecordDir.
     */
    public boolean isExportNameAvailable(String name, int format)
    {
        return !new File(finalRecordDir+name+(format==2? ".mp3":".wav")).exists();
    }

    /**
     * Slot 3000 targets the song stream, or mixerChannel outside type 5000; other slots reach the
     * voice stream only in type 5000.
     */
    public void setEffectParam(String key, int value, int slot)
    {
        if (track==null) return;

        EffectManager manager=EffectManager.getInstance();
        if (track.getMusicType()==5000)
        {
            if (slot==3000)
            {
                manager.setEffectParam(songChannel, key, value);
            }
            else
            {
                manager.setAltEffectParam(voiceChannel, key, value);
            }
        }
        else
        {
            if (slot==3000)
            {
                manager.setEffectParam(mixerChannel, key, value);
            }
        }
    }

    /**
     * Does nothing when nothing is loaded; otherwise it restarts the pollers and continues from
     * the current position.
     */
    public void resume()
    {
        if (mixerChannel ==0) return;
        if (positionTask != null) positionTask.setRunning(false);
        positionTask=new PositionPoller(this);
        new Thread(positionTask).start();

        if (levelTask != null) levelTask.setRunning(false);
        levelTask=new LevelPoller(this);
        new Thread(levelTask).start();
        BASS.BASS_ChannelPlay(mixerChannel,false);
        if (listener!=null) listener.onEvent(4,null);
    }

    /**
     * Seeks to positionMs from the start. In type 5000 the voice lands offsetMs further on: 10000
     * ms with offset 500 puts the song at 10 s and the voice at 10.5 s.
     */
    public void setPosition(int positionMs)
    {
        if (track.getMusicType()==5000)
        {
            long introBytes=(long)(BASS.BASS_ChannelSeconds2Bytes(songChannel, positionMs)/1000);
            BASS.BASS_ChannelSetPosition(songChannel, (int)introBytes, 0);
            long streamBytes=toBytePosition((long)(BASS.BASS_ChannelSeconds2Bytes(voiceChannel, positionMs)/1000));
            BASS.BASS_ChannelSetPosition(voiceChannel, (int)streamBytes, 0);
        }
        else
        {
            long bytes=(long)(BASS.BASS_ChannelSeconds2Bytes(mixerChannel, positionMs)/1000);
            BASS.BASS_ChannelSetPosition(mixerChannel, (int)bytes, 0);
        }
    }

    /**
     * Renders song and voice into finalRecordDir through a temporary mixer, then rebuilds the
     * playback mixer and re-registers the voice sync. It uses songChannel and voiceChannel, which
     * only type 5000 loads. An IOException is printed, and the loop and rebuild after it are
     * skipped.
     */
    public void exportMix(String name,int format, int mp3bitrate)
    {
        // Position events keep flowing while the blocking render loop runs, and they stop at the
        // end.
        if (positionTask!=null) positionTask.setRunning(false);
        positionTask=new PositionPoller(this);
        new Thread(positionTask).start();

        int tempMixer;

        try
        {
            new File(finalRecordDir).mkdirs();
            BASS.BASS_StreamFree(mixerChannel);
            // Uses the same flag value as the file streams in setTrack, and its data is pulled
            // with BASS_ChannelGetData below.
            tempMixer= BASSmix.BASS_Mixer_StreamCreate(44100, 2, 2097152);
            BASSmix.BASS_Mixer_StreamAddChannel(tempMixer, songChannel, 0);
            BASSmix.BASS_Mixer_StreamAddChannel(tempMixer, voiceChannel, 0);
            BASS.BASS_ChannelSetPosition(songChannel,0,0);
            BASS.BASS_ChannelSetPosition(voiceChannel,(int)toBytePosition(0),0);
            // Removing the sync keeps event 0 from being sent while the render reads the voice
            // file to its end.
            BASS.BASS_ChannelRemoveSync(voiceChannel,syncHandle);
            String extension = ".wav";
            if (format==2)
            {
                extension = ".mp3";
                Encoder.initEncoder(1, 44100, mp3bitrate, 1, 2);
            }
            File file = new File(finalRecordDir+name+extension);
            FileOutputStream out = new FileOutputStream(file);
            ByteBuffer defaultBuffer=ByteBuffer.allocate(4096);
            if (format==1)
            {
                // The header size comes from the voice stream's byte length.
                defaultBuffer=UiUtils.buildWavHeader((int)BASS.BASS_ChannelGetLength(voiceChannel,0));
                byte[] headerBytes=new byte[defaultBuffer.position()];
                defaultBuffer.position(0);
                defaultBuffer.get(headerBytes);
                out.write(headerBytes);
                // Clearing after the header lets each read fill the 4096-byte buffer from index 0.
                defaultBuffer.clear();
            }

            while (BASS.BASS_ChannelGetData(tempMixer, defaultBuffer, defaultBuffer.capacity())>0)
            {
                long currentVoicePs=BASS.BASS_ChannelGetPosition(voiceChannel, 0);
                long currentSongPs=BASS.BASS_ChannelGetPosition(songChannel, 0);
                currentVoicePs=(long)(BASS.BASS_ChannelBytes2Seconds(voiceChannel,currentVoicePs)*1000);
                currentSongPs=(long)(BASS.BASS_ChannelBytes2Seconds(songChannel,currentSongPs)*1000);
                // Both sources advance as the mixer pulls them. The loop ends once the voice
                // position in ms is no longer ahead of the song's.
                if (currentVoicePs<=currentSongPs) break;
                byte[] bytes=new byte[defaultBuffer.capacity()];
                defaultBuffer.get(bytes,0,defaultBuffer.capacity());
                if (format==2)
                {
                    // Each block goes through the encoder, and only the compressed bytes it
                    // returns are written.
                    byte[] compressed=Encoder.encodeForStereo(bytes,defaultBuffer.capacity());
                    out.write(compressed, 0, compressed.length);
                }
                else
                {
                    out.write(bytes, 0, bytes.length);
                }
                defaultBuffer.clear();
            }
            if (format==2)
            {
                // Flushes the frames still held by the encoder before it is released.
                byte[] buffered=Encoder.encodeFinalize();
                out.write(buffered, 0, buffered.length);
                Encoder.destroyEncoder();
            }
            out.close();
            BASS.BASS_StreamFree(tempMixer);
            // Rebuilt with flags 0 as in setTrack, so the mix plays again, both sources at their
            // start positions.
            mixerChannel= BASSmix.BASS_Mixer_StreamCreate(44100, 2, 0);
            BASSmix.BASS_Mixer_StreamAddChannel(mixerChannel, songChannel, 0);
            BASSmix.BASS_Mixer_StreamAddChannel(mixerChannel, voiceChannel, 0);
            BASS.BASS_ChannelSetPosition(songChannel,0,0);
            BASS.BASS_ChannelSetPosition(voiceChannel,(int)toBytePosition(0),0);
            syncHandle=BASS.BASS_ChannelSetSync(voiceChannel, 1073741826, 0, syncProc,0);

        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        if (positionTask!=null) positionTask.setRunning(false);
        return;
    }

    /**
     * Pauses without losing the position and reports 2; resume continues from there.
     */
    public void pause()
    {
        if (positionTask!=null) positionTask.setRunning(false);
        if (levelTask!=null) levelTask.setRunning(false);
        BASS.BASS_ChannelPause(mixerChannel);
        if (listener!=null) listener.onEvent(2,null);
    }

    /**
     * True only while a channel is loaded and its active state is 1.
     */
    public boolean isPlaying()
    {
        return ((mixerChannel !=0)&&(BASS.BASS_ChannelIsActive(mixerChannel)==1));
    }

    public boolean isRecording()
    {
        return (recordChannel !=0);
    }

    /**
     * In type 5000 this is the voice length minus offsetMs, in ms; a 60 s voice file with a 500 ms
     * offset gives 59500.
     */
    public long getDuration()
    {
        if (mixerChannel ==0) return 0;
        if (track.getMusicType()==5000)
        {
            long bytes=BASS.BASS_ChannelGetLength(voiceChannel, 0);
            bytes-=(long)(BASS.BASS_ChannelSeconds2Bytes(voiceChannel,offsetMs)/1000);
            return (long)(BASS.BASS_ChannelBytes2Seconds(voiceChannel,bytes)*1000);
        }
        else
        {
            long bytes=BASS.BASS_ChannelGetLength(mixerChannel, 0);
            return (long)(BASS.BASS_ChannelBytes2Seconds(mixerChannel,bytes)*1000);
        }
    }

    /**
     * In type 5000 the song stream gives the position, because the voice runs offsetMs ahead.
     */
    public long getPosition()
    {
        if (mixerChannel ==0) return 0;
        if (track.getMusicType()==5000)
        {
            long bytes=BASS.BASS_ChannelGetPosition(songChannel, 0);
            return (long)(BASS.BASS_ChannelBytes2Seconds(songChannel,bytes)*1000);
        }
        else
        {
            long bytes=BASS.BASS_ChannelGetPosition(mixerChannel, 0);
            return (long)(BASS.BASS_ChannelBytes2Seconds(mixerChannel,bytes)*1000);
        }
    }

    /**
     * Returns the 8192 bytes read as 2048 ints, one per 4 bytes.
     */
    public int[] getSpectrum()
    {
        ByteBuffer levelBuffer=ByteBuffer.allocate(8192);
        levelBuffer.order(null);
        // FFT data of the playing channel
        BASS.BASS_ChannelGetData(mixerChannel, levelBuffer, -2147483644);
        int[] levels=new int[levelBuffer.capacity()/4];
        levelBuffer.asIntBuffer().get(levels);
        return levels;
    }
}
