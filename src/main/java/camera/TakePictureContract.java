package camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import com.belbeza.lucid.mobile.app.views.images.capture.ImageCaptureActivity;

/**
 * Takes a photo with the capture screen: the input is the file Uri (as text) to write it to, the
 * result the Uri of the photo taken, or null.
 */
public class TakePictureContract extends ActivityResultContract<String, Uri> {

    @Override
    public Intent createIntent(Context context, String outputUri) {
        return new Intent(context, ImageCaptureActivity.class).putExtra("_output_path", outputUri);
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        return intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
    }
}
