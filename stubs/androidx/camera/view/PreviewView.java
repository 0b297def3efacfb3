// Stands in for CameraX, which is not served (a camera is a device): the view that shows the camera's
// preview. With no camera frames to show, it fills itself with the bound lens's colour, the colour
// ImageCapture writes.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {

    private final Preview.SurfaceProvider surfaceProvider = lensFacing -> post(() ->
            setBackgroundColor(lensFacing == CameraSelector.LENS_FACING_FRONT
                    ? Color.rgb(70, 110, 190) : Color.rgb(90, 150, 80)));

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }
}
