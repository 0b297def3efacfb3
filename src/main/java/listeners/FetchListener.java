package listeners;

import java.util.List;

/** Receives the files a fetch found. */
public interface FetchListener {

    void onFetched(List files);
}
