/*
 * Locates the app's expansion archives in its OBB directory and opens them together as one
 * ZipResourceFile. getExpansionFilePaths builds the conventional names and keeps only those that
 * exist as regular files. getZipResourceFile passes a non-empty result to createZipResourceFile,
 * which opens the first path as the main archive and a second path as the patch.
 */
package expansion;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public abstract class ExpansionFiles {
  public static String getExpansionFileName(Context context, boolean isMain, int version) {
    // Example: isMain true, version 3 and package a.b give main.3.a.b.obb.
    return (isMain ? "main." : "patch.") + version + "." + context.getPackageName() + ".obb";
  }

  public static ZipResourceFile createZipResourceFile(String[] paths) {
    // Precondition: paths holds at least one element, and getZipResourceFile returns null before
    // reaching here when none were found.
    ZipResourceFile zipFile = new ZipResourceFile(paths[0]);

    if (paths.length > 1) {
      zipFile.addPatchFile(paths[1]);
    }

    return zipFile;
  }

  public static String[] getExpansionFilePaths(Context context, int mainVersion, int patchVersion) {
    Vector<String> expansionFiles = new Vector<>(2);
    File obbDirectory = context.getObbDir();

    if (obbDirectory.exists()) {
      // A version of zero or below skips that archive, so the array holds zero, one or two paths,
      // with main ahead of patch.
      if (mainVersion > 0) {
        String path = obbDirectory + File.separator + getExpansionFileName(context, true, mainVersion);

        if ((new File(path)).isFile()) {
          expansionFiles.add(path);
        }
      }

      if (patchVersion > 0) {
        String path = obbDirectory + File.separator + getExpansionFileName(context, false, patchVersion);

        if ((new File(path)).isFile()) {
          expansionFiles.add(path);
        }
      }
    }

    String[] paths = new String[expansionFiles.size()];
    expansionFiles.toArray(paths);
    return paths;
  }

  public static ZipResourceFile getZipResourceFile(Context context, int mainVersion, int patchVersion) throws IOException {
    String[] paths = getExpansionFilePaths(context, mainVersion, patchVersion);

    if (paths == null || paths.length == 0) {
      return null;
    }

    return createZipResourceFile(paths);
  }
}
