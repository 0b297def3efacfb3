package selection;

/** Told when an image in a grid is tapped, by its position. */
public interface ImageSelectionListener {

    void onImageSelected(int position);
}
