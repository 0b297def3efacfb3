/*
 * Starts the image capture screen with the intent that TakePictureContract builds for a file URI
 * in the cache folder, then taps its capture button once the button is wired. It checks that the
 * screen finishes with RESULT_OK, that the contract parses the result back into the same file URI,
 * and that the file is not empty. The camera permission is granted on the application's shadow
 * before the screen starts.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.belbeza.lucid.mobile.app.views.images.capture.ImageCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.core.ViewIds;
import camera.TakePictureContract;

/** The capture screen, started as the report screen starts it, takes a picture into the given file. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    @Test
    public void takesAPictureIntoTheRequestedFile() {
        Application app = RuntimeEnvironment.getApplication();
        // The grant is made before the screen is built, so the camera permission is already held
        // when the screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        File photo = new File(app.getCacheDir(), "report_photo.jpg");
        TakePictureContract contract = new TakePictureContract();
        Intent intent = contract.createIntent(app, Uri.fromFile(photo).toString());

        ActivityController<ImageCaptureActivity> controller =
                Robolectric.buildActivity(ImageCaptureActivity.class, intent).setup().visible();
        ImageCaptureActivity activity = controller.get();
        // The camera screen wires its buttons once the camera is bound.
        Waits.until(() -> activity.findViewById(ViewIds.switchButtonId) != null
                && activity.findViewById(ViewIds.switchButtonId).hasOnClickListeners());

        activity.findViewById(ViewIds.switchButtonId).performClick();
        Waits.until(activity::isFinishing);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result is parsed through the same contract, which checks that it returns exactly the
        // URI passed in.
        Uri result = contract.parseResult(shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(Uri.fromFile(photo), result);
        assertTrue(photo.length() > 0);
    }
}
