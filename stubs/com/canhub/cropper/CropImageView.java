// Small replacement for the CanHub image cropper's CropImageView (the library is not served): shows a
// picture, keeps a crop rectangle (in picture pixels, centred at the largest size of the chosen aspect
// ratio) and a rotation, and really crops: the rotated picture is cut to the rectangle and written as
// JPEG/PNG to the given Uri. Only the members the app calls.
package com.canhub.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {

    /**
     * The library's RequestSizeOptions also offers SAMPLING, RESIZE_FIT and RESIZE_EXACT. This
     * stub has only NONE and RESIZE_INSIDE, and croppedImageAsync resizes only for RESIZE_INSIDE.
     */
    public enum RequestSizeOptions { NONE, RESIZE_INSIDE }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Uri uriContent;
        private final Exception error;
        private final Rect cropRect;

        CropResult(Uri uriContent, Exception error, Rect cropRect) {
            this.uriContent = uriContent;
            this.error = error;
            this.cropRect = cropRect;
        }

        public Uri getUriContent() {
            return uriContent;
        }

        public Exception getError() {
            return error;
        }

        public Rect getCropRect() {
            return cropRect;
        }

        @Override
        public String toString() {
            return "CropResult{uri=" + uriContent + ", error=" + error + ", rect=" + cropRect + "}";
        }
    }

    private Bitmap bitmap;
    private int rotatedDegrees;
    private Rect cropRect = new Rect();
    private int aspectX;
    private int aspectY;
    private boolean autoZoomEnabled;
    private OnSetImageUriCompleteListener setImageListener;
    private OnCropImageCompleteListener cropListener;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is stored, but nothing here reads it. With the library, auto-zoom zooms in on a
     * small crop window; this stub never zooms.
     */
    public void setAutoZoomEnabled(boolean enabled) {
        autoZoomEnabled = enabled;
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        setImageListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropListener = listener;
    }

    /**
     * The library decodes the picture in the background and turns it upright from its EXIF data.
     * This stub decodes on the calling thread, applies no EXIF rotation and posts only the
     * listener call.
     */
    public void setImageUriAsync(Uri uri) {
        Exception error = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IllegalArgumentException("not an image: " + uri);
            rotatedDegrees = 0;
            setImageBitmap(bitmap);
            updateCropRect();
        } catch (Exception e) {
            error = e;
        }
        Exception result = error;
        post(() -> {
            if (setImageListener != null) setImageListener.onSetImageUriComplete(this, uri, result);
        });
    }

    /** The whole picture, rotation applied. */
    public Rect getWholeImageRect() {
        if (bitmap == null) return null;
        boolean turned = rotatedDegrees % 180 != 0;
        return new Rect(0, 0, turned ? bitmap.getHeight() : bitmap.getWidth(),
                turned ? bitmap.getWidth() : bitmap.getHeight());
    }

    public Rect getCropRect() {
        return new Rect(cropRect);
    }

    public void setCropRect(Rect rect) {
        Rect whole = getWholeImageRect();
        if (rect != null && whole != null) {
            cropRect = new Rect(rect);
            cropRect.intersect(whole);
        }
    }

    public int getRotatedDegrees() {
        return rotatedDegrees;
    }

    public void setRotatedDegrees(int degrees) {
        rotatedDegrees = ((degrees % 360) + 360) % 360;
        showRotated();
    }

    public void rotateImage(int degrees) {
        setRotatedDegrees(rotatedDegrees + degrees);
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        updateCropRect();
    }

    public void clearAspectRatio() {
        aspectX = 0;
        aspectY = 0;
        updateCropRect();
    }

    private void showRotated() {
        if (bitmap == null) return;
        setImageBitmap(rotated());
        updateCropRect();
    }

    private Bitmap rotated() {
        if (rotatedDegrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotatedDegrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void updateCropRect() {
        Rect whole = getWholeImageRect();
        if (whole == null) return;
        if (aspectX <= 0 || aspectY <= 0) {
            cropRect = whole;
            return;
        }
        int width = whole.width();
        int height = width * aspectY / aspectX;
        if (height > whole.height()) {
            height = whole.height();
            width = height * aspectX / aspectY;
        }
        int left = (whole.width() - width) / 2;
        int top = (whole.height() - height) / 2;
        cropRect = new Rect(left, top, left + width, top + height);
    }

    /** Crops the rotated picture to the crop rectangle and writes it to saveUri. */
    public void croppedImageAsync(Bitmap.CompressFormat format, int quality, int reqWidth, int reqHeight,
                                  RequestSizeOptions options, Uri saveUri) {
        // The library crops in the background, but here the crop, resize and write all run on the
        // calling thread. Only the listener call is posted, so an error still reaches the listener
        // through the CropResult.
        Exception error = null;
        Rect rect = getCropRect();
        try {
            if (bitmap == null) throw new IllegalStateException("no image");
            Bitmap cropped = Bitmap.createBitmap(rotated(), rect.left, rect.top, rect.width(), rect.height());
            if (options == RequestSizeOptions.RESIZE_INSIDE && reqWidth > 0 && reqHeight > 0) {
                float scale = Math.min(1f, Math.min(reqWidth / (float) cropped.getWidth(), reqHeight / (float) cropped.getHeight()));
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, (int) (cropped.getWidth() * scale)),
                        Math.max(1, (int) (cropped.getHeight() * scale)), true);
            }
            try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                cropped.compress(format, quality, out);
            }
        } catch (Exception e) {
            error = e;
        }
        CropResult result = new CropResult(saveUri, error, rect);
        post(() -> {
            if (cropListener != null) cropListener.onCropImageComplete(this, result);
        });
    }
}
