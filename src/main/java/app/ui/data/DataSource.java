package app.ui.data;

/**
 * Positional data access used by the adapters.
 */
public interface DataSource {
  public Object getDataItemAt(int position);

  public int getDataCount();
}
