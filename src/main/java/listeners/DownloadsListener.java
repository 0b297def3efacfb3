package listeners;

import java.util.List;

/** Receives the downloads queued for the missing images. */
public interface DownloadsListener {

    void onDownloadsQueued(List downloads);
}
