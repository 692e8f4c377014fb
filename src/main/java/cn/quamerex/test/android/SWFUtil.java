/*
 * Decodes a Flash movie from a stream with the Transform library and turns its first recognized
 * image tag into an Android Bitmap, plus two small debug helpers. The tag scan skips unknown tags
 * with a printout, but a lossless or JPEG tag of a known type ends the scan whether or not its
 * decoding worked, so a later image is never tried. The method returns null when no image tag is
 * found or the chosen one fails. The other helpers report the external storage path and print
 * bytes as a hex grid.
 */
package cn.quamerex.test.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.flagstone.transform.Movie;
import com.flagstone.transform.MovieTag;
import com.flagstone.transform.image.DefineImage;
import com.flagstone.transform.image.DefineImage2;
import com.flagstone.transform.image.DefineJPEGImage;
import com.flagstone.transform.image.DefineJPEGImage2;
import com.flagstone.transform.image.DefineJPEGImage3;
import com.flagstone.transform.image.DefineJPEGImage4;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SWFUtil {

	public static Bitmap transformToIMG(InputStream is) {
		Bitmap flashtobitmap = null;
		Movie movie = new Movie();
		try {
			movie.decodeFromStream(is);

		} catch (Exception e) {
			e.printStackTrace();
		}
		List<MovieTag> movieList = movie.getObjects();
		for (MovieTag mo : movieList) {
			if (mo instanceof DefineImage) {
				byte[] ImageByte = ((DefineImage) mo).getImage();
				try {
					// Lossless pixels are zlib-compressed; a 24-bit pixel is a pad byte and RGB,
					// so it is read as an int and made opaque.
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
							J2meZlib.UnZip(ImageByte)));
					// One int per pixel, read as four bytes, so a 10x10 image consumes 400
					// decompressed bytes; running short throws and is caught below, leaving the
					// result null.
					int[] abyteIntData = new int[((DefineImage) mo).getWidth() * ((DefineImage) mo).getHeight()];
					for (int ii = 0; ii < abyteIntData.length; ii++) {
						abyteIntData[ii] = dis.readInt() | 0xFF000000;
					}
					flashtobitmap = Bitmap.createBitmap(abyteIntData,
							((DefineImage) mo).getWidth(),
							((DefineImage) mo).getHeight(), Bitmap.Config.ARGB_8888);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Leaves the loop even after a caught failure, so the method then returns null
				// instead of trying later tags.
				break;

			} else if (mo instanceof DefineImage2) {
				byte[] ImageByte = ((DefineImage2) mo).getImage();
				try {
					byte[] abyteData = J2meZlib.UnZip(ImageByte);
					ByteArrayInputStream bais = new ByteArrayInputStream(
							abyteData);
					DataInputStream dis = new DataInputStream(bais);
					// Sized from the decompressed length rather than width times height, and each
					// int keeps its own top byte as alpha, unlike the opaque lossless case above.
					int[] abyteIntData = new int[abyteData.length / 4];
					for (int ii = 0; ii < abyteIntData.length; ii++) {
						abyteIntData[ii] = dis.readInt();
					}
					flashtobitmap = Bitmap.createBitmap(abyteIntData,
							((DefineImage2) mo).getWidth(),
							((DefineImage2) mo).getHeight(), Bitmap.Config.ARGB_8888);
					// Returns at once on success; on a caught failure control falls to the break
					// with the result still null.
					return flashtobitmap;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			} else if (mo instanceof DefineJPEGImage) {
				byte[] ImageByte = ((DefineJPEGImage) mo).getImage();
				// JPEG data goes straight to BitmapFactory, which yields null for bytes it cannot
				// decode.
				flashtobitmap = BitmapFactory.decodeByteArray(ImageByte, 0,
						ImageByte.length);
				break;

			} else if (mo instanceof DefineJPEGImage2) {
				byte[] ImageByte = ((DefineJPEGImage2) mo).getImage();
				flashtobitmap = BitmapFactory.decodeByteArray(ImageByte, 0,
						ImageByte.length);
				break;

			} else if (mo instanceof DefineJPEGImage3) {
				byte[] ImageByte = ((DefineJPEGImage3) mo).getImage();
				byte[] abyteImageAlpha = ((DefineJPEGImage3) mo).getAlpha();

				byte[] abyteBmpAlpha = null;
				try {
					// If the alpha data cannot be decompressed, the break ends the scan and the
					// method returns null.
					abyteBmpAlpha = J2meZlib.UnZip(abyteImageAlpha);
				} catch (IOException e1) {
					e1.printStackTrace();
					break;
				}
				Bitmap bmpTemp = BitmapFactory.decodeByteArray(ImageByte, 0,
						ImageByte.length);
				int imageW = bmpTemp.getWidth();
				int imageH = bmpTemp.getHeight();
				int[] pixels = new int[imageW * imageH];
				bmpTemp.getPixels(pixels, 0, imageW, 0, 0, imageW, imageH);
				// The decoded JPEG is only needed for its pixel array, so it is recycled before
				// the ARGB copy is built.
				bmpTemp.recycle();
				flashtobitmap = Bitmap.createBitmap(imageW, imageH,
						Bitmap.Config.ARGB_8888);
				// 用解压后的alpha通道替换每个像素的alpha
				for (int ii = 0; ii < pixels.length; ii++) {
					int nTempColor = pixels[ii];
					// One alpha byte per pixel in row order; alpha 0x80 over pixel 0xFF112233
					// gives 0x80112233.
					pixels[ii] = ((abyteBmpAlpha[ii] & 0xff) << 24)
							| (nTempColor & 0x00FFFFFF);
				}
				flashtobitmap.setPixels(pixels, 0, imageW, 0, 0, imageW, imageH);
				return flashtobitmap;

			} else if (mo instanceof DefineJPEGImage4) {
				byte[] ImageByte = ((DefineJPEGImage4) mo).getImage();
				flashtobitmap = BitmapFactory.decodeByteArray(ImageByte, 0,
						ImageByte.length);
				break;

			} else {
				System.out.println("catch image.... unknown type ...");
			}
		}
		return flashtobitmap;
	}

	public static String getSDPath() {
		File sdDir = null;

		// 判断sd卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);

		if (sdCardExist) {// 如果SD卡存在，则获取跟目录
			sdDir = Environment.getExternalStorageDirectory();
		}
		// When storage is not mounted every part prints as null, giving "null ---- null ----
		// null".
		return sdDir + " ---- " + (sdDir != null ? sdDir.getAbsolutePath() : null) + " ---- "
				+ (sdDir != null ? sdDir.getPath() : null);
	}

	public static void dumpArray(byte[] abyteData, int nWidth, int nHeight) {
		StringBuffer sb = new StringBuffer();
		for (int ii = 0; ii < nHeight; ii++) {
			for (int jj = 0; jj < nWidth; jj++) {
				// Masking with 0xff keeps negative bytes from sign-extending, so -1 prints as
				// "ff", and 0x0A prints as "a" with no padding.
				sb.append(Integer.toHexString(abyteData[ii * nWidth + jj] & 0xff));
				sb.append(" ");
			}
			sb.append("\n");
		}
		System.out.println(sb.toString());
	}
}
