package scroll;

/** Where a list was scrolled to: the first visible item and its offset from the top. */
public class ScrollState {

    private final int position;
    private final int offset;

    public ScrollState(int position, int offset) {
        this.position = position;
        this.offset = offset;
    }

    public int getPosition() {
        return position;
    }

    public int getOffset() {
        return offset;
    }
}
