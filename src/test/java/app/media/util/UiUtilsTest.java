/*
 * Checks three helpers under Robolectric alone, without the app base: duration text, which late
 * album-art result a reused row keeps, and the 44-byte WAV header. The header test reads each
 * field at its RIFF byte offset in little-endian order.
 */
package app.media.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The WAV header written before recorded and exported PCM, durations as shown, and a list row's album art. */
@RunWith(RobolectricTestRunner.class)
public class UiUtilsTest {
	@Test
	public void durationsCountWholeMinutes() {
		// 3000 ms is 3 seconds.
		assertEquals("00:03", UiUtils.formatDuration(3_000));
		// 3723 seconds is 62 minutes and 3 seconds; minutes are not folded into hours.
		assertEquals("62:03", UiUtils.formatDuration(3_723_000));
	}

	@Test
	public void artOfAnEarlierRowLoadDoesNotReplaceTheNewOne() {
		ImageView row = new ImageView(RuntimeEnvironment.getApplication());
		AlbumArtTask earlier = new AlbumArtTask(row.getContext(), row);
		// Both tasks target the same ImageView, just as a recycled list row does.
		AlbumArtTask now = new AlbumArtTask(row.getContext(), row);   // the row reused for another song
		Bitmap art = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		// The newer task finishes first, and the earlier task finishing afterwards must not
		// replace its bitmap.
		now.onPostExecute(art);
		earlier.onPostExecute(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		assertSame(art, ((BitmapDrawable) row.getDrawable()).getBitmap());
	}

	@Test
	public void wavHeaderDescribesCdStereoPcm() {
		ByteBuffer built = UiUtils.buildWavHeader(1044);
		// The buffer is left positioned after the header, so it is rewound before the bytes are
		// read.
		assertEquals(44, built.position());
		byte[] bytes = new byte[44];
		built.position(0);
		built.get(bytes);
		ByteBuffer h = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
		String text = new String(bytes, java.nio.charset.StandardCharsets.US_ASCII);
		assertEquals("RIFF", text.substring(0, 4));
		assertEquals("WAVEfmt ", text.substring(8, 16));
		assertEquals("data", text.substring(36, 40));
		assertEquals(1036, h.getInt(4));   // the size given less 8
		assertEquals(16, h.getInt(16));
		assertEquals(1, h.getShort(20));   // PCM
		assertEquals(2, h.getShort(22));
		assertEquals(44100, h.getInt(24));
		// The byte rate is 44100 frames times 4 bytes per frame (2 channels of 16 bits), and the
		// block align at offset 32 is those same 4 bytes.
		assertEquals(44100 * 4, h.getInt(28));
		assertEquals(4, h.getShort(32));
		assertEquals(16, h.getShort(34));
		assertEquals(1000, h.getInt(40));   // the size given less 44
	}
}
