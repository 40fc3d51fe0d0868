/*
 * Saves and loads bitmaps as PNG files in the app's private internal storage. Files are addressed
 * by bare file names, such as those built by fileName.
 */
package app.media.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageStore {
    public Context context;

    public ImageStore(Context context) {
        super();
        this.context = context;
    }

    public Bitmap loadBitmap(String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap scaledImage = null;
        // A missing file or a read error is caught and printed, so the caller gets null.
        // decodeStream also yields null for data it cannot decode.
        try (FileInputStream inputStream = context.openFileInput(name)) {
            scaledImage = BitmapFactory.decodeStream(inputStream);
        } catch (IOException err) {
            err.printStackTrace();
        }
        return scaledImage;
    }

    public boolean fileExists(String imagePath) {
        return context.getFileStreamPath(imagePath).exists();
    }

    public void saveBitmap(Bitmap image, String name) throws IOException {
        if (image == null) {
            throw new FileNotFoundException ("Unable to save NULL image.");
        }
        try (FileOutputStream outputStream = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            // PNG is lossless, so the quality argument of 90 does not change the output.
            image.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
        }
    }
    public static String fileName(String id, String extension) {
        // Appends .png after the given extension, so fileName("icon", "jpg") gives "icon.jpg.png".
        return id + "." + extension + ".png";
    }


}
