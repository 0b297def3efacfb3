package viewer;

/** Opens the full-screen image viewer at a position. */
public interface ViewerListener {

    void openViewer(int position);
}
