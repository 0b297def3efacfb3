/*
 * Declares positional read access to items of type T, with a count that bounds the positions.
 */
package app.ui.data;

public interface DataSource<T> {
  public T getDataItemAt(int position);

  public int getDataCount();
}
