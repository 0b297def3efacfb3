package expansion;

import java.util.Objects;

/**
 * An image model that Glide loads from the APK expansion files by its path inside them; the path
 * is also the cache key, hence equals and hashCode.
 */
public class ExpansionAsset {

    private final String path;

    public ExpansionAsset(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExpansionAsset && Objects.equals(path, ((ExpansionAsset) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
