package base;

import app.core.BaseApplication;
import app.session.KeySession;

/** The base of the content pages (fact sheets shown in a web view). */
public abstract class AppFragment extends BaseFragment {

    /** The user's session with the open key. */
    protected static KeySession getSession() {
        return BaseApplication.getInstance().getSession();
    }
}
