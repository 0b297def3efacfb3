// Stands in for CameraX, which is not served (a camera is a device): what is known of a bound camera.
package androidx.camera.core;

public interface CameraInfo {

    boolean hasFlashUnit();
}
