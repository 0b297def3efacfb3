// Stands in for CameraX, which is not served (a camera is a device): a camera bound to a lifecycle.
package androidx.camera.core;

public interface Camera {

    CameraInfo getCameraInfo();
}
