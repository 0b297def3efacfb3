package submissions;

import androidx.lifecycle.h0_2;

/**
 * Declares no members of its own.
 */
public class SubmissionViewModel extends h0_2 {


}
