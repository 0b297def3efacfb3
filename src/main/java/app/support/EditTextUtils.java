/*
 * Reads an EditText's current contents as a String with leading and trailing whitespace trimmed.
 */
package app.support;

import android.widget.EditText;

public abstract class EditTextUtils {

    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

}
