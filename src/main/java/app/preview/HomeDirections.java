package app.preview;

import a2.a_2;
import a2.q_2;

import app.core.ViewIds;

public abstract class HomeDirections {
    /**
     * Wraps the ViewIds.to_home id; no argument values are passed here.
     */
    public static q_2 toHome() {
        return new a_2(ViewIds.to_home);
    }
}
