package expansion;

/**
 * The versions of one module's main and patch expansion files.
 */
public class ExpansionFileInfo {

    public final int mainVersion;
    public final int patchVersion;

    public ExpansionFileInfo(int mainVersion, int patchVersion) {
        this.mainVersion = mainVersion;
        this.patchVersion = patchVersion;
    }
}
