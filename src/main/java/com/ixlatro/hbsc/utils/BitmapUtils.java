package com.ixlatro.hbsc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;

/**
 * Bitmaps from local files.
 */
public class BitmapUtils {

    /** Decodes the file at path; throws when the file is missing. */
    public static Bitmap loadMyBitmap(Context context, String path) throws FileNotFoundException {
        if (path == null || !new java.io.File(path).isFile())
            throw new FileNotFoundException(path);
        return BitmapFactory.decodeFile(path);
    }
}
