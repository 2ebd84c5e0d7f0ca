/*
 * Turns an image picked through an Intent into a local JPEG under a PhotoCache folder on external
 * storage, shrunk and turned upright, and returns its path. onImagePicked tries up to three ways
 * to reach the picture: the DATA column of the picked URI, a MediaStore lookup by document id, and
 * finally copying the raw stream. Each candidate path goes through checkFilePath, which copies the
 * file into the cache folder and hands the copy to rotateImage. rotateImage decodes a subsampled
 * bitmap via getImageWithFilePathAndSize and calculateInSampleSize, scales it, rotates it by its
 * EXIF orientation and writes it back over the copy.
 */
package com.ixlatro.hbsc.crop;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixlatro.hbsc.utils.DensityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.nio.channels.FileChannel;

public class CropImageAboutFileUtil {
    /**
     * Returns the processed cache path, or null when every way fails; data.getData() must be
     * non-null. A candidate counts as found only when checkFilePath gives a non-empty string, so a
     * file that exists but cannot be decoded also moves on to the next way.
     */
    public static String onImagePicked(Intent data, Activity mActivity) {
        //获取选中的照片路径
        String currentImageFilePath = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        //解析本地路径
        Cursor cursor = mActivity.getContentResolver().query(data.getData(), filePathColumn, null, null, null);
        // moveToFirst is false for an empty result, leaving the path null, and a null DATA value
        // leaves it null as well.
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            currentImageFilePath = cursor.getString(columnIndex);
        }
        if (cursor != null) {
            cursor.close();
        }
        String filePath = currentImageFilePath;
        String checkedPath = checkFilePath(filePath, mActivity);
        if (!TextUtils.isEmpty(checkedPath)) {
            return checkedPath;
        }
        // 真机的时候根据URI可能获取不到路径，现处理抛异常的情况
        boolean isKitKat = Build.MODEL.equals("Nexus 5") ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT : Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
        //4.4以上设备
        if (isKitKat) {
            // Any exception from here, for example when the URI is not a document URI, ends the
            // method with null and skips the stream copy below.
            try {
                String wholeID = DocumentsContract.getDocumentId(data.getData());
                // A document id such as image:42 splits into the type image and the row id 42,
                // which is then matched against _ID.
                String docType = wholeID.split(":")[0];
                if ("image".equalsIgnoreCase(docType)) {
                    String imageId = wholeID.split(":")[1];
                    // 按id从MediaStore.Images.Media.EXTERNAL_CONTENT_URI中查询图片路径
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursors = mActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                            MediaStore.Images.Media._ID + "=?",
                            new String[]{imageId}, null);
                    int columnIndex = cursors.getColumnIndex(proj[0]);
                    if (cursors.moveToFirst()) {
                        filePath = cursors.getString(columnIndex);
                    }
                    cursors.close();
                }
            } catch (Exception e) {
                return null;
            }
        }
        // If the lookup found nothing, or the branch was skipped, filePath still holds the first
        // path, so checkFilePath may run on the same file a second time.
        checkedPath = checkFilePath(filePath, mActivity);
        if (!TextUtils.isEmpty(checkedPath)) {
            return checkedPath;
        }
        //由以上步骤都获取不到文件路径的话，采取以下方式：
        try {
            InputStream is = null;
            Uri originalUri = data.getData();
            // Content URIs go through the content resolver. Other URIs are opened as
            // java.net.URL, and a scheme it cannot handle throws an IOException, so no image is
            // returned.
            if ("content".equals(originalUri.getScheme())) {
                is = mActivity.getContentResolver().openInputStream(originalUri);
            } else {
                is = new URL(originalUri.toString()).openStream();
            }
            if (is != null) {
                // Its own prefix keeps it apart from the copy checkFilePath makes in the same
                // millisecond, which would otherwise truncate it onto itself.
                File temp = new File(getPhotoUtilityCacheFolder(), "picked_" + System.currentTimeMillis() + ".jpg");
                filePath = temp.getAbsolutePath();
                try {
                    saveFile(filePath, is);
                } finally {
                    is.close();
                }
            }

        } catch (IOException e) {
            // A failed or partial copy is no picked image.
            filePath = null;
        }
        // After a stream copy, filePath names the picked_ file, which checkFilePath copies once
        // more under a time-only name before processing that second copy.
        checkedPath = checkFilePath(filePath, mActivity);
        if (!TextUtils.isEmpty(checkedPath)) {
            return checkedPath;
        }
        return null;
    }

    /**
     * 判断文件是否存在（是否是有效路径）,存在则复制到缓存目录并旋转，返回处理后的文件路径，
     *
     * @param filePath 文件路径
     */
    public static String checkFilePath(String filePath, Activity mActivity) {
        // Returns null for an empty path or a missing file. A failed copy is ignored, so
        // rotateImage still gets the destination path; if that leaves nothing decodable, the
        // result is the empty string.
        if (!TextUtils.isEmpty(filePath)) {
            File imageFile = new File(filePath);
            //判断文件是否存在（解析到的路径是否有效）
            if (imageFile.exists()) {
                // The name is only the current time in milliseconds, so two calls in the same
                // millisecond pick the same file.
                File temp = new File(getPhotoUtilityCacheFolder(), System.currentTimeMillis() + ".jpg");
                //复制到项目中，复制完成
                try {
                    copyFile(imageFile, temp);
                } catch (IOException e) {
                }
                filePath = rotateImage(mActivity, temp.getAbsolutePath());
                return filePath;
            }
        }
        return null;
    }

    /**
     * 获取缓存目录
     *
     * @return 缓存目录
     */
    public static File getPhotoUtilityCacheFolder() {
        // The folder sits at the root of external storage; the mkdirs result is not checked, so a
        // folder that could not be made only shows up when a file in it is opened.
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        File cacheFolder = new File(fileDir, "PhotoCache");
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        return cacheFolder;
    }

    /**
     * Creates or truncates the file at filePath and fills it from is; the caller keeps ownership
     * of is and closes it.
     */
    public static void saveFile(String filePath, InputStream is) throws IOException {
        File file = new File(filePath);
        FileOutputStream fos = new FileOutputStream(file);
        copyStream(is, fos);
        fos.flush();
        fos.close();
    }

    /**
     * Copies in 1024-byte chunks until read reports -1, writing only the count actually read;
     * neither stream is closed here.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {

        final int BUFFER_SIZE = 1024;
        byte[] bytes = new byte[BUFFER_SIZE];
        for (; ; ) {

            int count = is.read(bytes, 0, BUFFER_SIZE);
            if (count == -1) {
                break;
            }
            os.write(bytes, 0, count);
        }

    }

    public static void copyFile(File source, File dest) throws IOException {

        // If the destination cannot be opened, the source stream is closed before rethrowing so it
        // is not left open.
        FileInputStream is = new FileInputStream(source);
        FileOutputStream os;
        try {
            os = new FileOutputStream(dest);
        } catch (IOException e) {
            is.close();
            throw e;
        }

        FileChannel input = is.getChannel();
        FileChannel output = os.getChannel();

        try {
            // transferTo copies from position 0 for the whole current source length in one call.
            input.transferTo(0, input.size(), output);
        } finally {
            is.close();
            os.close();

            if (input != null) {
                input.close();
            }

            if (output != null) {
                output.close();
            }
        }
    }

    /**
     * Overwrites desPath with a JPEG at quality 90 and returns desPath, or returns the empty
     * string after a toast when the file cannot be decoded. Orientation is read before the file is
     * rewritten; unreadable EXIF or any other orientation value, flips included, leaves degree at
     * 0.
     */
    public static String rotateImage(Activity mActty, String desPath) {
        // 图片的旋转角度
        int degree = 0;

        try {
            ExifInterface exif = new ExifInterface(desPath);

            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
        }

        // Decoding is limited by the full screen size; the tighter 720 by 1280 caps are applied
        // afterwards.
        Bitmap bm = getImageWithFilePathAndSize(desPath, DensityUtils.getScreenWidth(mActty), DensityUtils.getScreenHeight(mActty));
        if (bm == null) {
            Toast.makeText(mActty, "图片不存在", Toast.LENGTH_LONG).show();
            return "";
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        int maxWidth = DensityUtils.getScreenWidth(mActty);
        maxWidth = maxWidth > 720 ? 720 : maxWidth;
        int maxHeight = DensityUtils.getScreenHeight(mActty);
        maxHeight = maxHeight > 1280 ? 1280 : maxHeight;
        // Scaling happens only when both sides exceed their caps, and uses the width ratio for
        // both. Example: caps 720 by 1280 and a 1000 by 1333 bitmap give a factor of 0.72, so 720
        // by 959 after truncation.
        if (maxWidth < width && maxHeight < height) {
            double scala = maxWidth * 1.0 / width;
            width = (int) (width * scala);
            height = (int) (height * scala);
        }
        // Only a bitmap whose size changed is rescaled; the old one is recycled at once to free
        // its pixels before the next allocation.
        if (bm.getWidth() != width || bm.getHeight() != height) {
            Bitmap temp = Bitmap.createScaledBitmap(bm, width, height, true);
            bm.recycle();
            bm = null;
            System.gc();
            bm = temp;
        }
        if (bm == null) {
            return desPath;
        }
        // 根据旋转角度，生成旋转矩阵
        if (0 != degree) {
            // width and height match the possibly scaled bitmap, so the whole image is rotated; at
            // 90 or 270 degrees the result has its sides swapped.
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
            bm.recycle();
            bm = null;
            System.gc();
            if (bitmap == null) {
                return desPath;
            }
            bm = bitmap;
        }
        try {
            // Writing back over desPath replaces the copy made by checkFilePath; any failure here
            // is swallowed and desPath is still returned.
            FileOutputStream outStream = new FileOutputStream(desPath);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
            outStream.close();
            bm.recycle();
            bm = null;
            System.gc();
        } catch (Exception e) {
        }
        return desPath;
    }

    /**
     * 根据路径获取图片并且压缩
     *
     * @param path 图片路径
     * @return 处理后的图片
     */
    public static Bitmap getImageWithFilePathAndSize(String path, int maxWidth, int maxHeight) {
        // Decodes twice: first bounds only, to learn the size without allocating pixels, then the
        // pixels with the computed sample size. RGB_565 takes two bytes per pixel instead of four
        // for ARGB_8888.
        if (TextUtils.isEmpty(path))
            return null;
        SoftReference<Bitmap> softBitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = calculateInSampleSize(opts, maxWidth, maxHeight, false);
        opts.inJustDecodeBounds = false;
        opts.inDither = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            softBitmap = new SoftReference<Bitmap>(BitmapFactory.decodeFile(path, opts));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return softBitmap.get();
    }

    /**
     * With swapDimensions false, actualWidth holds the image height and is compared with
     * requestedHeight, and actualHeight holds the width and is compared with requestedWidth; true
     * crosses them. The larger rounded ratio wins. Example: a 3000 wide by 4000 high image against
     * 1080 by 1920 gives heightRatio round(2.08)=2 and widthRatio round(2.78)=3, so 3. An image
     * within both limits keeps 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int requestedWidth, int requestedHeight, boolean swapDimensions) {
        int inSampleSize = 1;

        int actualWidth = options.outHeight;
        int actualHeight = options.outWidth;

        if (swapDimensions) {
            actualWidth = options.outWidth;
            actualHeight = options.outHeight;
        }

        if (actualWidth > requestedHeight || actualHeight > requestedWidth) {
            int heightRatio = Math.round((float) actualWidth / (float) requestedHeight);
            int widthRatio = Math.round((float) actualHeight / (float) requestedWidth);

            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
            return inSampleSize;
        }

        return inSampleSize;
    }
}
