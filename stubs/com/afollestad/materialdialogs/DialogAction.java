/*
 * Stand-in for material-dialogs (com.afollestad.material-dialogs:core), whose build needs support
 * libraries that no registry serves. Only what the app calls: which button was pressed.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
