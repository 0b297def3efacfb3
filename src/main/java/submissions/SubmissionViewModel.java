/*
 * An empty ViewModel subclass with no fields or behavior.
 */
package submissions;

import androidx.lifecycle.ViewModel;

public class SubmissionViewModel extends ViewModel {


}
