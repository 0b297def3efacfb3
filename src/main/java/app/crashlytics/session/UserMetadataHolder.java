/*
 * Wraps a non-null UserMetadata. The constructor rejects null through a parameter check, and the
 * final field cannot be changed afterwards.
 */
package app.crashlytics.session;

import checks.NullChecks;

import metadata.UserMetadata;

/**
 * Holds a reference to {@link UserMetadata}.
 */
public final class UserMetadataHolder {

    private final UserMetadata userMetadata;

    public UserMetadataHolder(UserMetadata userMetadata) {
        NullChecks.checkParameterNotNull(userMetadata, "userMetadata");
        this.userMetadata = userMetadata;
    }
}
