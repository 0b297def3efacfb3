/*
 * Stand-in for material-dialogs (com.afollestad.material-dialogs:core), whose build needs support
 * libraries that no registry serves. Only what the app calls: the dialog's light or dark theme.
 */
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT, DARK
}
