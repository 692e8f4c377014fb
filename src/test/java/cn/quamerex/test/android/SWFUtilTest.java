/*
 * Builds small SWF movies in memory with the Flagstone transform library, each a header plus one
 * image tag, encodes them and passes the bytes to SWFUtil.transformToIMG. It checks the decoded
 * Bitmap for lossless ARGB pixels, lossless 24-bit colours, and a JPEG whose alpha comes from a
 * zlib table. It also checks that a JPEG whose alpha table cannot be inflated gives null.
 */
package cn.quamerex.test.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.flagstone.transform.Movie;
import com.flagstone.transform.MovieHeader;
import com.flagstone.transform.MovieTag;
import com.flagstone.transform.datatype.Bounds;
import com.flagstone.transform.image.DefineImage;
import com.flagstone.transform.image.DefineImage2;
import com.flagstone.transform.image.DefineJPEGImage3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SWFUtilTest {

	/**
	 * Compresses in a single deflate call, so the whole zlib stream must fit in data.length + 64
	 * bytes; that holds for the small arrays these tests pass.
	 */
	private static byte[] zlib(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		byte[] buf = new byte[data.length + 64];
		int n = deflater.deflate(buf);
		deflater.end();
		byte[] out = new byte[n];
		System.arraycopy(buf, 0, out, 0, n);
		return out;
	}

	/**
	 * The header's frame size and frame rate are set so that the movie can be encoded; the given
	 * tag is its only content.
	 */
	private static Bitmap decode(MovieTag tag) throws Exception {
		MovieHeader header = new MovieHeader();
		header.setFrameSize(new Bounds(0, 0, 2000, 2000));
		header.setFrameRate(12);
		Movie movie = new Movie();
		movie.add(header);
		movie.add(tag);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		movie.encodeToStream(bos);
		return SWFUtil.transformToIMG(new ByteArrayInputStream(bos.toByteArray()));
	}

	@Test
	public void losslessImageKeepsEachPixel() throws Exception {
		// Six pixels, row by row, for an image 3 wide and 2 high; the third pixel has a half alpha
		// of 0x80.
		int[] argb = { 0xFFFF0000, 0xFF00FF00, 0x800000FF, 0xFFFFFFFF, 0xFF000000, 0xFF123456 };
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		for (int c : argb) {
			// ByteArrayOutputStream.write keeps only the low 8 bits, so the shifts alone give the
			// A, R, G, B bytes: 0xFF123456 becomes FF 12 34 56.
			pixels.write(c >>> 24);
			pixels.write(c >>> 16);
			pixels.write(c >>> 8);
			pixels.write(c);
		}
		// DefineImage2 takes an identifier of 1, a width of 3, a height of 2 and the compressed
		// pixels.
		Bitmap bitmap = decode(new DefineImage2(1, 3, 2, zlib(pixels.toByteArray())));
		assertEquals(3, bitmap.getWidth());
		assertEquals(2, bitmap.getHeight());
		// Pixel (1, 0) is index 1 of the array and pixel (2, 1) is index 2 + 1 × 3 = 5.
		assertEquals(0xFF00FF00, bitmap.getPixel(1, 0));
		assertEquals(0xFF123456, bitmap.getPixel(2, 1));
	}

	@Test
	public void opaqueLosslessImageKeepsEachColour() throws Exception {
		// The 24-bit format stores 4 bytes per pixel with a leading pad byte, so these 8 bytes are
		// two pixels: 0,FF,0,0 is red and 0,12,34,56 is 0x123456.
		byte[] pixels = { 0, (byte) 0xFF, 0, 0, 0, 0x12, 0x34, 0x56 };
		// Width 2, height 1, pixel size 24; the decoded colours come out fully opaque, as the
		// asserts show.
		Bitmap bitmap = decode(new DefineImage(3, 2, 1, zlib(pixels), 24));
		assertEquals(0xFFFF0000, bitmap.getPixel(0, 0));
		assertEquals(0xFF123456, bitmap.getPixel(1, 0));
	}

	/** A 4 by 4 red JPEG. */
	private static byte[] redJpeg() {
		// Quality 100 keeps the decoded JPEG close to red, but JPEG is lossy, so the test only
		// bounds the red channel.
		Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		return jpeg.toByteArray();
	}

	@Test
	public void jpegTakesItsAlphaFromTheAlphaTable() throws Exception {
		// One alpha byte per pixel, row by row: the first 8 bytes cover rows 0 and 1 and get 0x40,
		// and the last 8 bytes cover rows 2 and 3 and get 0xFF.
		byte[] alpha = new byte[16];
		for (int i = 0; i < alpha.length; i++) {
			alpha[i] = (byte) (i < 8 ? 0x40 : 0xFF);
		}
		Bitmap bitmap = decode(new DefineJPEGImage3(2, redJpeg(), zlib(alpha)));
		assertEquals(4, bitmap.getWidth());
		assertEquals(0x40, Color.alpha(bitmap.getPixel(0, 0)));
		// Pixel (3, 3) is index 3 + 3 × 4 = 15, which falls in the opaque half.
		assertEquals(0xFF, Color.alpha(bitmap.getPixel(3, 3)));
		assertTrue(Color.red(bitmap.getPixel(3, 3)) > 200);
	}

	@Test
	public void jpegWhoseAlphaTableDoesNotUnzipGivesNoImage() throws Exception {
		byte[] alpha = zlib(new byte[16]);
		// Keeping half of the compressed bytes cuts the zlib stream short, so the alpha table
		// fails to inflate.
		byte[] cut = new byte[alpha.length / 2];
		System.arraycopy(alpha, 0, cut, 0, cut.length);
		assertNull(decode(new DefineJPEGImage3(2, redJpeg(), cut)));
	}
}
