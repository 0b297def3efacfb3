package listeners;

/** Hears the find-in-page result: the active match and the number of matches. */
public interface FindResultListener {

    void onFindResult(int activeMatch, int matches);
}
