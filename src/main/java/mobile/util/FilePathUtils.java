/*
 * String-only path helpers that split a name at its last character code 47 and its last character
 * code 46. getBaseName chains getFileName and removeExtension. Every method except join returns
 * null or -1 for a null input rather than throwing.
 */
package mobile.util;

public abstract class FilePathUtils {

    public static String join(String parent, String terminal) {
        return parent.concat("/").concat(terminal);
    }

    public static String getBaseName(String n) {
        String filename = getFileName(n);
        return removeExtension(filename);
    }

    /**
     * Gets the extension of the given filename or path
     */
    public static String getExtension(String n) {
        if (n == null)  return null;

        int index = indexOfExtension(n);
        // An empty string, not null, signals a name without an extension.
        return (index != -1)  ? n.substring(index+1) : "";
    }

    public static String getFileName(String n) {
        if (n == null) {
            return null;
        }
        // With no code-47 character the index is -1, so substring(0) returns the whole name.
        int index = indexOfLastSeparator(n);
        return n.substring(index + 1);
    }

    public static int indexOfExtension(String n) {
        if (n == null) {
            return -1;
        }
        int lastDot = n.lastIndexOf(46);
        int lastSep = indexOfLastSeparator(n);
        // A code-46 character that sits before the last code-47 character belongs to an earlier
        // path part and is not reported; when neither character occurs both are -1, and -1 > -1 is
        // false, so -1 is returned.
        return (lastSep > lastDot) ? -1 : lastDot;
    }

    public static int indexOfLastSeparator(String n) {
        if (n == null) {
            return -1;
        }
        return n.lastIndexOf(47);
    }

    public static  String removeExtension(String n) {
        if (n == null) {
            return null;
        } else {
            int index = indexOfExtension(n);
            return (index != -1) ? n.substring(0, index) : n;
        }
    }
}
