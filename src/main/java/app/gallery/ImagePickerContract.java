/*
 * Builds a chooser intent for picking one image of a given MIME type and reads the chosen image
 * URI from the returned result. a() is the untyped entry point; it casts its input to the MIME
 * type string.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class ImagePickerContract extends androidx.activity.result.contract.ActivityResultContract<String, Uri> {

    private boolean useMediaStore = true;

    @Override
    public Intent createIntent(Context context, String input) {
        return buildChooserIntent(context, input);
    }

    public Intent buildChooserIntent(Context context, String input) {

        Intent intent;

        // useMediaStore starts true and is not changed here, so the media-store pick action is
        // used. The other branch asks for any openable content.
        if (!useMediaStore) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        intent.setType(input);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);

        return Intent.createChooser(intent, "Select image");
    }

    @Override
    public final Uri parseResult(int resultCode, Intent intent) {

        // Any other result code, or a missing intent, yields null instead of a URI.
        if (intent != null && resultCode == -1) {
            return intent.getData();
        }
        return null;
    }
}
