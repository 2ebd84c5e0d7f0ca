/*
 * Loads images into Fresco views and turns bitmaps into circular ones. A single shared instance is
 * kept in the static field `instance`, and any object this class constructs replaces it.
 * `getInstance()` builds that instance from the application context the first time it is called.
 * `setImage` rewrites a few URI schemes into the forms Fresco expects and then swaps in a new
 * controller on the view. `setImageBitmap` runs the bitmap through `toRoundBitmap` before showing
 * it.
 */
package module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.widget.ImageView;

import bootstrap.appContainer.ElephantApp;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoaderUtils {

    private static ImageLoaderUtils mImageLoaderUtils = null;
    /**
     * Set by every constructor call, so the object constructed most recently is the one
     * `getInstance()` returns.
     */
    private static ImageLoaderUtils instance;
    private Context mContext;


    public ImageLoaderUtils(Context context) {
        this.mContext = context;
        instance = this;
    }

    public static ImageLoaderUtils getInstance() {
        if (instance == null) {
            instance = new ImageLoaderUtils(ElephantApp.getInstance());
        }
        return instance;
    }

    public void setImage(SimpleDraweeView sdView, String url) {
        if (url.startsWith("assets://")) {
            url = url.replaceAll("assets://", "asset:/");
        } else if (url.startsWith("file:///")) {
            url = url.replace("file:///", "file:/");
        }
        // ResizeOptions asks the pipeline to decode to about 500x500, which bounds memory use for
        // large sources.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(500, 500))
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(sdView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
        sdView.setController(controller);
    }

    /**
     * Crops the centered square of the bitmap and masks it to a circle whose diameter is the
     * shorter side; integer division drops the odd pixel, so a 101-wide bitmap gets a radius of
     * 50.
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // For a 100x160 bitmap: roundPx = 50, top = (160-100)/2 = 30, src = (0,30,100,130), and
        // the output is 100x100.
        if (width <= height) {
            roundPx = width / 2;
            top = (height - width) / 2;
            bottom = width + top;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // The canvas is cleared to transparent first. The rounded rect with a radius of half the
        // side is a full circle, and SRC_IN then keeps bitmap pixels only where that opaque circle
        // was drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    public void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(toRoundBitmap(bitmap));
    }
}
