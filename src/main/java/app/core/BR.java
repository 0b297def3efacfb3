package app.core;

/** Ids of the bindable properties that the data-binding layouts notify on change. */
public final class BR {
    public static final int _all = 0;
    public static final int submission = 1;
    public static final int title = 2;

    private BR() {}
}
