package key;

import app.core.BaseApplication;
import app.keys.SelectionEngine;

import base.BaseActivity;

/**
 * An activity that works on the selected key: it hands its subclasses the key's player state.
 */
public abstract class KeyActivity extends BaseActivity {

    protected SelectionEngine getPlayer() {
        return BaseApplication.getInstance().getPlayerState();
    }
}
