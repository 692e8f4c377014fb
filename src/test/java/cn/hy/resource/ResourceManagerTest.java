/*
 * Checks ResourceManager's shared bitmap cache under Robolectric. An image is loaded once per path
 * and counted once per caller key. It is dropped only when the last caller releases it, and
 * loading the same path again then builds a new bitmap. A path that cannot be found gives a bitmap
 * that never completes, and getSuffix returns the file type at the end of a URL.
 */
package cn.hy.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.hy.resource.bitmap.IBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceManagerTest {

	@Test
	public void imageOnClassPathIsCachedAndReleasedWithItsLastCaller() {
		ResourceManager rm = ResourceManager.getInstance();
		Object screen = new Object();
		Object dialog = new Object();
		// Each caller key is the hash code of its own object, so screen and dialog act as two
		// separate owners of the same path; the 6 by 4 size asserted below is that of rm_probe.png
		// on the test class path.
		IBitmap first = rm.getBitmap("/rm_probe.png", screen.hashCode());
		assertTrue(first.isCompleted());
		assertEquals(6, first.getWidth());
		assertEquals(4, first.getHeight());

		IBitmap second = rm.getBitmap("/rm_probe.png", dialog.hashCode());
		assertSame(first, second);
		assertEquals(2, first.getUseCount());

		rm.releaseResource(screen.hashCode(), true);
		assertTrue(first.isCompleted());
		// Only this second release, which takes the use count from 2 to 0, unloads the image.
		rm.releaseResource(dialog.hashCode(), true);
		assertFalse(first.isCompleted());

		IBitmap again = rm.getBitmap("/rm_probe.png", screen.hashCode());
		// A different instance shows that the released entry was not kept in the cache.
		assertNotSame(first, again);
		assertTrue(again.isCompleted());
		// Releasing here leaves the shared singleton without this image for later tests.
		rm.releaseResource(screen.hashCode(), true);
	}

	@Test
	public void missingImageStaysIncomplete() {
		IBitmap missing = ResourceManager.getInstance().getBitmap("/swf/no_such_art.swf", hashCode());
		assertFalse(missing.isCompleted());
		assertNull(missing.getBitmapDrawable());
	}

	@Test
	public void suffixOfADownloadUrlIsItsFileType() {
		assertEquals(".png", ResourceManager.getSuffix("http://game.example:8080/Dragon_Server_Manager/ui/a.png"));
	}
}
