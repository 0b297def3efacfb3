package dialogs;

import app.dialogs.MessageDialogFragment;

/** An error message: the message dialog, with its title, messages and button from the arguments. */
public class ErrorDialogFragment extends MessageDialogFragment {
}
