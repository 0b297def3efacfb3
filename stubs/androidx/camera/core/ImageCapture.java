// Stands in for CameraX, which is not served (a camera is a device): the still-capture use case. "Taking
// a picture" writes a small solid-colour JPEG (one colour per lens) to the requested file and then
// calls back on the given executor, with success or with the write's failure. Only what the app calls.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/**
 * The file is written on the caller's thread before the executor runs the callback, and the
 * capture mode, aspect ratio, rotation and flash mode only sit in fields without shaping the
 * picture, whereas CameraX captures without blocking the caller and applies these settings to the
 * image it saves.
 */
public final class ImageCapture extends UseCase {

    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;

    private static final int WIDTH = 64;
    private static final int HEIGHT = 48;

    private final int captureMode;
    private final int targetAspectRatio;
    private final int targetRotation;
    private int flashMode = FLASH_MODE_OFF;

    private ImageCapture(Builder builder) {
        this.captureMode = builder.captureMode;
        this.targetAspectRatio = builder.targetAspectRatio;
        this.targetRotation = builder.targetRotation;
        this.flashMode = builder.flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void takePicture(OutputFileOptions outputFileOptions, Executor executor,
            OnImageSavedCallback callback) {
        File file = outputFileOptions.file;
        // An unbound use case (lens -1) gets the back lens's colour and is still saved, where
        // CameraX reports a capture on an unbound use case through onError instead.
        int colour = boundLensFacing == CameraSelector.LENS_FACING_FRONT
                ? Color.rgb(70, 110, 190) : Color.rgb(90, 150, 80);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ImageCaptureException failure = null;
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("JPEG encoding failed");
            }
        } catch (IOException e) {
            failure = new ImageCaptureException(ImageCaptureException.ERROR_FILE_IO,
                    "Failed to write " + file, e);
        } finally {
            bitmap.recycle();
        }
        final ImageCaptureException error = failure;
        executor.execute(() -> {
            if (error == null) {
                callback.onImageSaved(new OutputFileResults(Uri.fromFile(file)));
            } else {
                callback.onError(error);
            }
        });
    }

    public static final class Builder {
        private int captureMode = CAPTURE_MODE_MINIMIZE_LATENCY;
        private int targetAspectRatio;
        private int targetRotation;
        private int flashMode = FLASH_MODE_OFF;

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public Builder setFlashMode(int flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.targetAspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.targetRotation = rotation;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(this);
        }
    }

    /** How the picture is stored; a solid colour looks the same mirrored. */
    public static final class Metadata {
        private boolean reversedHorizontal;

        public void setReversedHorizontal(boolean reversedHorizontal) {
            this.reversedHorizontal = reversedHorizontal;
        }

        public boolean isReversedHorizontal() {
            return reversedHorizontal;
        }
    }

    public static final class OutputFileOptions {
        final File file;
        final Metadata metadata;

        OutputFileOptions(File file, Metadata metadata) {
            this.file = file;
            this.metadata = metadata;
        }

        public static final class Builder {
            private final File file;
            private Metadata metadata = new Metadata();

            public Builder(File file) {
                this.file = file;
            }

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file, metadata);
            }
        }
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }
}
