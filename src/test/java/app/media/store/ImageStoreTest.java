/*
 * Checks that ImageStore writes bitmaps to named files and reads them back unchanged, returns null
 * for a missing file, rejects a null bitmap with FileNotFoundException and does not leak file
 * descriptors. It also checks BitmapComparator's similarity test. Native graphics mode keeps real
 * pixels in the bitmaps, so sameAs compares actual content.
 */
package app.media.store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageStoreTest {
    /**
     * JUnit creates a new test object for each method, so every test gets its own store.
     */
    ImageStore store = new ImageStore(RuntimeEnvironment.getApplication());

    /**
     * Returns an 8 by 8 bitmap filled with one color.
     */
    private Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void savedBitmapLoadsBack() throws Exception {
        Bitmap red = solid(Color.RED);
        store.saveBitmap(red, "a.png");
        assertTrue(store.fileExists("a.png"));
        assertTrue(red.sameAs(store.loadBitmap("a.png")));
        assertNull(store.loadBitmap("missing.png"));
        // Each save and load closes its file: no descriptors pile up.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            store.saveBitmap(red, "a.png");
            store.loadBitmap("a.png");
        }
        // The margin of 10 allows for descriptors the runtime opens on its own while still
        // catching a leak: one descriptor lost per save and per load would add 40 over the 20
        // rounds.
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
    }

    @Test(expected = FileNotFoundException.class)
    public void savingNullThrows() throws Exception {
        store.saveBitmap(null, "b.png");
    }

    @Test
    public void comparatorTellsSimilarImages() {
        Bitmap red = solid(Color.RED);
        // 0.25 is the tolerance: identical bitmaps pass, solid red against solid blue differs in
        // every pixel and fails, and a null bitmap never counts as similar.
        assertTrue(BitmapComparator.isSimilar(red, red, 0.25f));
        assertFalse(BitmapComparator.isSimilar(red, solid(Color.BLUE), 0.25f));
        assertFalse(BitmapComparator.isSimilar(red, null, 0.25f));
    }
}
