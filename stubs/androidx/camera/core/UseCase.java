// Stands in for CameraX, which is not served (a camera is a device): a use case that a camera
// provider binds to a lens. Only what the app and the stand-in provider call.
package androidx.camera.core;

public abstract class UseCase {

    /** The lens of the camera this use case is bound to, or -1 while unbound. */
    int boundLensFacing = -1;

    /** Called by the stand-in provider when it binds (a lens) or unbinds (-1) this use case. */
    public void bindToLens(int lensFacing) {
        boundLensFacing = lensFacing;
    }
}
