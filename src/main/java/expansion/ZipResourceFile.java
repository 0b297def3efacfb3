package expansion;

import logging.Logger;

import lombok.SneakyThrows;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This class encapsulates the ability to play multiple APK Expansion
 * files and get resources/assets from the collection of
 * ZipFiles. This package understands names, not resource identifiers,
 * so it is up to you to name the files in an appropriate and
 * understandable manner.
 */
public class ZipResourceFile {
  /**
   * Keyed by file path. A file that could not be read is never added, so lookups for it return
   * null.
   */
  private Map<String, ZipFile> zipFiles = new HashMap<>();
  private String mainFile;
  private String patchFile;

  /**
   * Constructor
   *
   * @param mainFileName the main expansion file name. Cannot be null.
   */
  public ZipResourceFile(String mainFileName) {
    mainFile = mainFileName;
    addZipFile(mainFileName);
  }

  /**
   * ZipFile's IOException is rethrown unchecked, so a corrupt archive fails the constructor or
   * addPatchFile.
   */
  @SneakyThrows
  private void addZipFile(String zipFileName) {
    Logger.debug("addZipFile: %s", zipFileName);
    File zipFile = new File(zipFileName);

    // A missing or unreadable file only logs a warning, and the object is still built with that
    // archive absent.
    if (zipFile.exists() && zipFile.canRead()) {
      ZipFile zip = new ZipFile(zipFile, ZipFile.OPEN_READ);
      zipFiles.put(zipFileName, zip);
    } else {
      Logger.warn("unable to read file: %s", zipFileName);
    }
  }

  /**
   * \brief Open a file by its name and return an InputStream which
   * can read that file. The patch file is searched before the main
   * file; null is returned if neither has an entry with that name.
   *
   * @param fileName file to search for.
   *
   * @throws IOException if there are a problem.
   */
  public InputStream getInputStream(String fileName) throws IOException {
    // The patch is checked first, so a patch entry overrides a main entry of the same name.
    if (patchFile != null) {
      ZipFile zipFile = zipFiles.get(patchFile);

      if (zipFile != null) {
        ZipEntry zipEntry = zipFile.getEntry(fileName);
        if (zipEntry != null) {
          return zipFile.getInputStream(zipEntry);
        }
      }
    }

    ZipFile zipFile = zipFiles.get(mainFile);
    if (zipFile != null) {
      ZipEntry zipEntry = zipFile.getEntry(fileName);
      if (zipEntry != null) {
        return zipFile.getInputStream(zipEntry);
      }
    }

    Logger.warn("path not found in expansionFile: %s", fileName);
    return null;
  }

  /**
   * Calling this again replaces which patch is searched, but the earlier archive stays open in the
   * map.
   */
  public void addPatchFile(String patchFileName) {
    patchFile = patchFileName;
    addZipFile(patchFileName);
  }
}
