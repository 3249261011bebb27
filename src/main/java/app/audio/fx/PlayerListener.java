package app.audio.fx;

/**
 * Event codes: 0 end of stream, 2 paused, 3 stopped, 4 playing, 5 position in ms,
 * 6 countdown tick, 7 recording started, 8 recording stopped, 9 spectrum data,
 * 12 track loaded, 13 track failed to load, 14 no track, 15 recording limit reached.
 */
public interface PlayerListener
{
    /**
     * data is the track for 7, 8, 12 and 13; a Long for 5; an int[] for 9; an Integer for 6;
     * otherwise null.
     */
    public void onEvent(int playerState, Object data);
}
