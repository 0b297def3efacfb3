package data;

/**
 * An adapter that hands out its items by position.
 */
public interface DataAdapter<T> {

    T getDataItemAt(int position);

    int getDataCount();
}
