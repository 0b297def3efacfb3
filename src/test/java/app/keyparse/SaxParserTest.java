/*
 * Checks the key list parser on small XML strings: key settings and authors, text holding an
 * entity and empty elements, and a key with no id. Each test parses UTF-8 bytes through parse2 and
 * reads the resulting Document.
 */
package app.keyparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import model.Document;
import model.Key;

public class SaxParserTest {

    /**
     * Encodes the XML as UTF-8 bytes so the parser reads it from a stream, as it would a file.
     */
    private static Document parse(String xml) throws IOException {
        return new SaxParser().parse2(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void readsKeysWithTheirSettingsAndAuthors() throws IOException {
        Document d = parse("<keys><key id='2' name='k' version='3'><title>T</title>"
                + "<matchingType>ANY</matchingType><allowMisints>TRUE</allowMisints>"
                + "<retainUncerts>1</retainUncerts><author><name>A</name><uri>u</uri></author></key>"
                + "<key id='5' name='m' version='1'><matchingType>2</matchingType></key></keys>");

        assertEquals(2, d.getKeyCount());
        Key k = d.getKey(2);
        assertEquals("T", k.getTitle());
        assertEquals(3, k.getVersion());
        // The word ANY also reads as matching type 0.
        assertEquals(0, k.getMatchingType());
        assertTrue(k.isAllowMisints());
        // Only "true" turns a flag on.
        assertFalse(k.isRetainUncerts());
        // The author is checked through the document's string form rather than a getter.
        assertTrue(d.toString().contains("Author{name=A, uri=u}"));
        // A number other than 1 collapses to 0.
        assertEquals(0, d.getKey(5).getMatchingType());
        assertNull(d.getKey(9));
    }

    @Test
    public void textAroundAnEntityKeepsItsSpacesAndAnEmptyElementReadsAsEmpty() throws IOException {
        Document d = parse("<keys><key id='1' name='k' version='1'><title>Bugs &amp; beetles</title>"
                + "<author><name/></author></key></keys>");

        // The entity between two text pieces must join them with their spaces kept, giving "Bugs &
        // beetles".
        assertEquals("Bugs & beetles", d.getKey(1).getTitle());
        // The empty name element reads as an empty string, while the absent uri stays null.
        assertTrue(d.toString().contains("Author{name=, uri=null}"));
    }

    @Test
    public void aKeyWithoutAnIdFailsAsAnIoException() {
        try {
            parse("<keys><key name='k' version='1'/></keys>");
            fail();
        } catch (IOException expected) {
            // The missing id fails number parsing, and the parser hands that NumberFormatException
            // on as the cause of the IOException.
            assertTrue(expected.getCause() instanceof NumberFormatException);
        }
    }
}
