// Stands in for CameraX, which is not served (a camera is a device): the preview use case; it hands
// its frames to the surface provider of a PreviewView. Only the members the app calls.
package androidx.camera.core;

public final class Preview extends UseCase {

    /** Takes the preview frames; PreviewView gives one. */
    public interface SurfaceProvider {
        void onSurfaceRequested(int lensFacing);
    }

    private final int targetAspectRatio;
    private final int targetRotation;
    private SurfaceProvider surfaceProvider;

    private Preview(Builder builder) {
        this.targetAspectRatio = builder.targetAspectRatio;
        this.targetRotation = builder.targetRotation;
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        requestSurface();
    }

    @Override
    public void bindToLens(int lensFacing) {
        super.bindToLens(lensFacing);
        requestSurface();
    }

    private void requestSurface() {
        if (surfaceProvider != null && boundLensFacing >= 0) {
            surfaceProvider.onSurfaceRequested(boundLensFacing);
        }
    }

    public static final class Builder {
        private int targetAspectRatio;
        private int targetRotation;

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.targetAspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.targetRotation = rotation;
            return this;
        }

        public Preview build() {
            return new Preview(this);
        }
    }
}
