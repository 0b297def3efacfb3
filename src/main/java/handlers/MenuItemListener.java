package handlers;

/** A page that shows its own menu when the host's menu button is pressed. */
public interface MenuItemListener {

    void onMenuItemClick();
}
