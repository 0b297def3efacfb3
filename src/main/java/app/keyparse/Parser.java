/*
 * Contract for reading a key Document from an XML input stream.
 */
package app.keyparse;

import java.io.IOException;
import java.io.InputStream;

import model.Document;

public interface Parser {
    Document parse2(InputStream stream) throws IOException;
}
