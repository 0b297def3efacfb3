/*
 * File-system helpers around java.io.File: recursive deletion, copying a stream into a file, and
 * existence checks. Deletion is mutually recursive: deleteDirectory empties a directory through
 * cleanDirectory, which calls deleteFile on each child, and deleteFile calls deleteDirectory again
 * for subdirectories, so a tree is removed bottom-up. Methods marked @SneakyThrows raise
 * IOException without declaring it, so callers of cleanDirectory, deleteFile and listFiles can
 * still receive one.
 */
package mobile.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import logging.Logger;
import lombok.SneakyThrows;

public abstract class FileUtils
{
    @SneakyThrows
    public static void cleanDirectory(File directory)
    {
        Logger.debug("cleanDirectory: %s", directory);

        // listFiles rejects a missing path or a non-directory with IllegalArgumentException before
        // anything is deleted.
        File[] filesToDelete = listFiles(directory);
        if (filesToDelete.length == 0)
        {
            Logger.debug("directory is empty...");
        }

        // Only the latest IOException is kept; deletion goes on with the remaining children, and
        // that failure is rethrown once every child has been tried.
        IOException cause = null;
        for (File file : filesToDelete)
        {
            try
            {
                deleteFile(file);
            } catch (Exception e)
            {
                // deleteFile throws its IOExceptions undeclared; anything else passes through
                if (!(e instanceof IOException)) {
                    throw e;
                }
                cause = (IOException) e;
            }
        }

        if (cause != null) {
            throw cause;
        }
    }

    /**
     * Copies the content of the InputStream to the provided file
     */
    public static void copyToFile(InputStream data, File to) throws IOException
    {
        try
        {
            // If opening the output fails, the outer finally still closes the input stream, so the
            // caller's stream is closed on every path through this method.
            OutputStream os = new FileOutputStream(to);
            try
            {
                byte[] bytes = new byte[2048];
                int read;
                // read returns -1 at end of stream, which ends the loop; each chunk of up to 2048
                // bytes is written only as far as it was filled.
                while ((read = data.read(bytes)) > 0)
                {
                    os.write(bytes, 0, read);
                }
            } finally
            {
                os.close();
            }
        } finally
        {
            data.close();
        }
    }

    public static void deleteDirectory(File directory) throws IOException
    {
        Logger.debug("deleteDirectory: %s", directory);

        if (!directory.exists()) {
            throw new IllegalArgumentException("Directory does not exist: " + directory);
        }

        cleanDirectory(directory);
        // The directory can be removed only after cleanDirectory has emptied it, because
        // File.delete fails on a non-empty directory.
        if (!directory.delete())
        {
            throw new IOException("Unable to delete directory: " + directory);
        }
    }

    /**
     * Attempts to delete the given file (or directory)
     */
    @SneakyThrows
    public static void deleteFile(File file)
    {
        Logger.debug("deleteFile: %s", file);
        if (file.isDirectory())
        {
            deleteDirectory(file);
        } else
        {
            // Existence is checked before the delete so that a failure can be reported as
            // FileNotFoundException for a missing file and as a plain IOException otherwise.
            boolean filePresent = file.exists();
            if (!file.delete())
            {
                if (!filePresent) {
                    throw new FileNotFoundException("File does not exist: " + file);
                }
                else {
                    throw new IOException("Unable to delete file: " + file);
                }
            }
        }
    }

    /**
     * Returns true if the given directory exists
     */
    public static boolean isExistingDirectory(File file) {
        return (file != null && file.exists() && file.isDirectory());
    }

    public static boolean fileExists(File file)
    {
        if (file != null) {
            return file.exists();
        }
        return false;
    }

    /**
     * Returns true if the given file exists and represents a physical file
     */
    public static boolean isExistingFile(File file) {
        return (file != null && file.exists() && file.isFile());
    }

    /**
     * Returns true if the given directory is an existing directory that is
     * the parent of the given child file
     */
    public static boolean isChildOf(File directory, File child)
    {
        // Only a direct parent counts, and child must be a regular file; File.equals compares path
        // strings, so new File("a") does not equal the parent of new File("/x/a/f") even when both
        // name the same directory.
        if (isExistingDirectory(directory) && isExistingFile(child)) {
            File parent = child.getParentFile();
            return directory.equals(parent);
        }
        return false;
    }

    /**
     * Returns an array of files in the directory (empty if directory has no files)
     */
    @SneakyThrows
    public static File[] listFiles(File directory)
    {
        Logger.debug("listFiles: %s", directory);
        if (!directory.exists()) {
            throw new IllegalArgumentException("Directory does not exist: " + directory);
        } else if (!directory.isDirectory()) {
            throw new IllegalArgumentException("File is not a directory: " + directory);
        }

        File[] files = directory.listFiles();
        // File.listFiles returns null on an I/O error, which becomes an IOException here instead
        // of an empty array.
        if (files == null)
        {
            throw new IOException("Unable to list files in directory: " + directory);
        }
        return files;
    }
}
