package listeners;

import java.util.List;

/** Receives the list a task produced. */
public interface ListCallback<T> {

    void onResult(List<T> list);
}
