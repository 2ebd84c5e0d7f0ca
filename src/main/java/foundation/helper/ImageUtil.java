package foundation.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture file helpers.
 */
public class ImageUtil {

    /**
     * The path of the picture scaled so that neither side is over size: the same path when it
     * already fits (or can't be read), else a PNG beside it.
     */
    public static String zoomImage(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        if (longest <= size) return path;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return path;
        float scale = (float) size / longest;
        Bitmap zoomed = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        String out = path + "_" + size + ".png";
        try {
            FileOutputStream stream = new FileOutputStream(out);
            zoomed.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        return out;
    }
}
