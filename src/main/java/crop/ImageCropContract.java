package crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import com.belbeza.lucid.mobile.app.views.images.crop.ImageCropActivity;

import imagecrop.ImageArgs;

/**
 * Crops an image in place with the crop screen: the input is the image's Uri (as text), the result
 * the Uri of the cropped image, or null when the crop was left.
 */
public class ImageCropContract extends ActivityResultContract<String, Uri> {

    @Override
    public Intent createIntent(Context context, String imageUri) {
        return new Intent(context, ImageCropActivity.class).putExtras(ImageArgs.toBundle(imageUri));
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        return intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
    }
}
