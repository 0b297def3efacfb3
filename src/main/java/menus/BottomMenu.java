package menus;

/** The bottom menu a screen shows under the "_bottom_menu" tag; the screen closes it. */
public interface BottomMenu {

    void dismiss();

    default void dismissMenu() {
        dismiss();
    }
}
