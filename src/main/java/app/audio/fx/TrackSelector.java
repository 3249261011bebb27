/*
 * Picks which track to play from a list chosen by the stored source type code, working from the
 * current track id and group held in PlayerSettings. getCurrentItem finds the stored id in that
 * list, while getNextItem and getPrevItem either step one place forward or back with wraparound
 * or, in shuffle mode, draw a random unplayed index. The list is fetched again on every call, and
 * each returned PlaybackItem is stamped with its index and the list size before it is handed back.
 * The one shared instance keeps the shuffle history, so next and previous in shuffle mode draw
 * from a common pool of played indices.
 */
package app.audio.fx;

import android.content.Context;

import app.soundeffect.DetailQuery;
import app.soundeffect.MediaLibrary;
import app.soundeffect.MediaScanner;
import model.MediaItem;
import model.PlaybackItem;
import settings.PlayerSettings;

import java.util.Map;
import java.util.Vector;

public class TrackSelector
{
	/**
	 * Type code of the list the shuffle history belongs to; a call with a different code wipes
	 * playedIndices. It starts at 0, which none of the handled codes use, so the first shuffle
	 * call always starts from an empty history.
	 */
	private int			lastMode;
	/**
	 * Indices already returned by pickRandom for the current list; it never holds duplicates,
	 * because an index is added only after the probe has skipped every played one.
	 */
	private Vector		playedIndices	= new Vector();
	private static TrackSelector	instance;

	/**
	 * Returns a random index not yet played in this round, or null for an empty list. Example with
	 * three tracks and played {0, 2}: a draw of 2 is taken, so num moves to 3, wraps to 0, finds
	 * it taken too, and stops at 1, which is then recorded.
	 */
	private MediaItem pickRandom(int songMode, Vector songVector)
	{
		if (songVector.isEmpty())
			return null;
		if (this.lastMode != songMode)
		{
			this.lastMode = songMode;
			this.playedIndices.removeAllElements();
		}

		// Start over once every index of the list may already have been played
		if (this.playedIndices.size() >= songVector.size())
		{
			// Clearing here keeps at least one index free, so the probing loop below always ends;
			// a fully played list would otherwise loop forever.
			this.playedIndices.removeAllElements();
		}

		// Math.random is in [0, 1), so the scaled and truncated value is a valid index from 0 to
		// size minus 1.
		int num = (int) (Math.random() * songVector.size());
		// Probes forward one index at a time from the draw, wrapping past the last index to 0, so
		// an unplayed index right after a run of played ones is more likely to be picked than
		// others.
		while (this.playedIndices.contains(Integer.valueOf(num)))
		{
			num++;
			if (num > songVector.size() - 1)
			{
				num = 0;
			}
		}

		this.playedIndices.add(Integer.valueOf(num));
		// The cast needs every element to be a PlaybackItem; index and count are written onto the
		// element the list holds, so they change that shared object.
		PlaybackItem item = (PlaybackItem)songVector.get(num);
		item.setTrackCount(songVector.size());
		item.setIndex(num);

		return item;
	}

	/**
	 * Linear search for the first element whose id matches, stamped with its position and the list
	 * size; it returns null when the list is empty or no id matches, and duplicate ids resolve to
	 * the earliest one.
	 */
	private MediaItem findById(Vector v, long id)
	{
		PlaybackItem song = null;

		for (int i = 0; i < v.size(); i++)
		{
			if (((MediaItem)v.get(i)).getId() == id)
			{
				song = (PlaybackItem)v.get(i);
				song.setIndex(i);
				song.setTrackCount(v.size());
				break;
			}
		}

		return song;
	}

	/**
	 * Lazily creates the one instance on first call; every later call returns the same object, so
	 * the shuffle history lasts as long as the class stays loaded.
	 */
	public static TrackSelector getInstance()
	{
		if (instance == null)
		{
			instance = new TrackSelector();
		}
		return instance;
	}

	/**
	 * Returns the element after the one with the given id, wrapping from the last to index 0, or
	 * null for an empty list. When no element has the id, for example the -1 default from
	 * PlayerSettings when no track carries it, the first element is returned instead.
	 */
	private MediaItem nextAfter(Vector v, long id)
	{
		if (v.isEmpty())
			return null;
		PlaybackItem item;

		for (int i = 0; i < v.size(); i++)
		{
			if (((MediaItem)v.get(i)).getId() != id)
			{
				continue;
			}

			// With four tracks and the id at index 3, i + 1 is 4, so playback wraps to index 0.
			if (i + 1 >= v.size())
			{
				item = (PlaybackItem)v.get(0);
				item.setIndex(0);
			}
			else
			{
				item = (PlaybackItem)v.get(i + 1);
				item.setIndex(i + 1);
			}

			item.setTrackCount(v.size());
			return item;
		}

		item = (PlaybackItem)v.get(0);
		item.setIndex(0);
		item.setTrackCount(v.size());

		return item;
	}

	private TrackSelector()
	{

	}

	/**
	 * Mirrors nextAfter stepping backwards: index 0 wraps to the last element, but an id that is
	 * not found still yields the first element, not the last.
	 */
	private MediaItem previousBefore(Vector v, long id)
	{
		if (v.isEmpty())
			return null;
		PlaybackItem item;
		for (int i = 0; i < v.size(); i++)
		{
			if (((MediaItem)v.get(i)).getId() != id)
			{
				continue;
			}

			if (i - 1 < 0)
			{
				item = (PlaybackItem)v.get(v.size() - 1);
				item.setIndex(v.size() - 1);
			}
			else
			{
				item = (PlaybackItem)v.get(i - 1);
				item.setIndex(i - 1);
			}

			item.setTrackCount(v.size());
			return item;
		}

		item = (PlaybackItem)v.get(0);
		item.setIndex(0);
		item.setTrackCount(v.size());

		return item;
	}

	/**
	 * Looks up the stored track id in the list for the stored type code; a code outside the six
	 * handled, including the -1 default, leaves the result null, as does an id missing from the
	 * list.
	 */
	public MediaItem getCurrentItem(Context ctx)
	{
		MediaItem ret = null;

		MediaLibrary ml = MediaLibrary.getInstance();
		DetailQuery dq = DetailQuery.getInstance(ctx);
		MediaScanner ms = MediaScanner.getInstance(ctx);

		PlayerSettings ps = PlayerSettings.getInstance(ctx);
		// Codes 3000 and 4000 narrow the list by the stored group; 2000 passes that group together
		// with a map fetched for the same code.
		switch (ps.getMusicType())
		{
			case 6000:
				ret = findById(ms.getCompleteRecordList(ctx), ps.getMusicId());
				break;

			case 5000:
				ret = findById(ms.getRecordList(ctx), ps.getMusicId());
				break;

			case 3000:
				ret = findById(ml.getAlbumTracks(ctx, ps.getMusicGroup()), ps.getMusicId());
				break;

			case 4000:
				ret = findById(ml.getArtistTracks(ctx, ps.getMusicGroup()), ps.getMusicId());
				break;

			case 2000:
				Map m = ml.getMapByType(ctx, 2000);
				ret = findById(dq.getTracksFromMap(ps.getMusicGroup(), m), ps.getMusicId());
				break;

			case 1000:
				ret = findById(ml.getAllTracks(ctx), ps.getMusicId());
				break;
		}

		return ret;
	}

	/**
	 * Stores nothing itself: the next call reads ps.getMusicId again, so unless setMusicId is
	 * called with the returned item's id, repeated calls return the same item.
	 */
	public MediaItem getNextItem(Context ctx, boolean shuffle)
	{
		MediaItem ret = null;

		MediaLibrary ml = MediaLibrary.getInstance();
		DetailQuery dq = DetailQuery.getInstance(ctx);
		MediaScanner ms = MediaScanner.getInstance(ctx);

		PlayerSettings ps = PlayerSettings.getInstance(ctx);
		switch (ps.getMusicType())
		{
			case 1000:
				// Shuffle passes the same code as the case, so the history resets whenever the
				// source type changes.
				Vector allSongs = ml.getAllTracks(ctx);
				if (shuffle)
					ret = pickRandom(1000, allSongs);
				else
					ret = nextAfter(allSongs, ps.getMusicId());
				break;

			case 3000:
				Vector albumSongs = ml.getAlbumTracks(ctx, ps.getMusicGroup());
				if (shuffle)
					ret = pickRandom(3000, albumSongs);
				else
					ret = nextAfter(albumSongs, ps.getMusicId());
				break;

			case 2000:
				Map m = ml.getMapByType(ctx, 2000);
				Vector playListSongs = dq.getTracksFromMap(ps.getMusicGroup(), m);
				if (shuffle)
					ret = pickRandom(2000, playListSongs);
				else
					ret = nextAfter(playListSongs, ps.getMusicId());
				break;

			case 4000:
				Vector artistSongs = ml.getArtistTracks(ctx, ps.getMusicGroup());
				if (shuffle)
					ret = pickRandom(4000, artistSongs);
				else
					ret = nextAfter(artistSongs, ps.getMusicId());
				break;

			case 5000:
				Vector recordSongs = ms.getRecordList(ctx);
				if (shuffle)
					ret = pickRandom(5000, recordSongs);
				else
					ret = nextAfter(recordSongs, ps.getMusicId());
				break;

			case 6000:
				Vector completeRecordSongs = ms.getCompleteRecordList(ctx);
				if (shuffle)
					ret = pickRandom(6000, completeRecordSongs);
				else
					ret = nextAfter(completeRecordSongs, ps.getMusicId());
				break;
		}

		return ret;
	}

	/**
	 * Same dispatch as getNextItem but stepping backwards; in shuffle mode it draws another random
	 * unplayed track rather than the one played before, since pickRandom keeps no order.
	 */
	public MediaItem getPrevItem(Context ctx, boolean shuffle)
	{
		MediaItem ret = null;
		MediaLibrary ml = MediaLibrary.getInstance();
		DetailQuery dq = DetailQuery.getInstance(ctx);
		MediaScanner ms = MediaScanner.getInstance(ctx);

		PlayerSettings ps = PlayerSettings.getInstance(ctx);
		switch (ps.getMusicType())
		{
			case 1000:
				Vector allSongs = ml.getAllTracks(ctx);
				if (shuffle)
					ret = pickRandom(1000, allSongs);
				else
					ret = previousBefore(allSongs, ps.getMusicId());
				break;

			case 3000:
				Vector albumSongs = ml.getAlbumTracks(ctx, ps.getMusicGroup());
				if (shuffle)
					ret = pickRandom(3000, albumSongs);
				else
					ret = previousBefore(albumSongs, ps.getMusicId());
				break;

			case 2000:
				Map m = ml.getMapByType(ctx, 2000);
				Vector playListSongs = dq.getTracksFromMap(ps.getMusicGroup(), m);
				if (shuffle)
					ret = pickRandom(2000, playListSongs);
				else
					ret = previousBefore(playListSongs, ps.getMusicId());
				break;

			case 4000:
				Vector artistSongs = ml.getArtistTracks(ctx, ps.getMusicGroup());
				if (shuffle)
					ret = pickRandom(4000, artistSongs);
				else
					ret = previousBefore(artistSongs, ps.getMusicId());
				break;

			case 5000:
				Vector recordSongs = ms.getRecordList(ctx);
				if (shuffle)
					ret = pickRandom(5000, recordSongs);
				else
					ret = previousBefore(recordSongs, ps.getMusicId());
				break;

			case 6000:
				Vector completeRecordSongs = ms.getCompleteRecordList(ctx);
				if (shuffle)
					ret = pickRandom(6000, completeRecordSongs);
				else
					ret = previousBefore(completeRecordSongs, ps.getMusicId());
				break;
		}

		return ret;
	}
}
