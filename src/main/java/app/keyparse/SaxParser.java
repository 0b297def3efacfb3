/*
 * Parses key XML with SAX into a Document made of keys and authors. The handler keeps the key or
 * author currently open plus the text gathered since the last end tag, and stores each value when
 * the matching end tag arrives. Any parsing failure reaches the caller as an IOException.
 */
package app.keyparse;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import model.Author;
import model.Document;
import model.Key;

public class SaxParser implements Parser {
    @Override
    public Document parse2(InputStream stream) throws IOException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        try {
            final SaxHandler handler = new SaxHandler();
            // The default factory is not namespace-aware, so handlers usually get an empty local
            // name and fall back to the qualified name.
            factory.newSAXParser().parse(stream, handler);
            return handler.getDocument();
        }
        catch (Exception e) {
            // Every exception, including a NumberFormatException from a missing or non-numeric id,
            // version or flag, is rethrown as an IOException that keeps the cause.
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Holds the state of a single parse; a new handler is made for every call.
     */
    private static class SaxHandler extends DefaultHandler {
        private Document document;
        private Key key;
        private Author author;
        private StringBuilder text;
        /**
         * The key flag and the author flag are independent. Author checks come first in
         * endElement, so a "name" or "uri" inside an author inside a key goes to the author.
         */
        private boolean inKey;
        private boolean inAuthor;

        private int parseFlag(String s) {
            // Throws NumberFormatException for non-integer text; "1" gives 1 and any other
            // integer, for example "2", gives 0.
            int i = Integer.valueOf(s);
            return i == 1 ? 1 : 0;
        }

        public Document getDocument() {
            return document;
        }

        @Override
        public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
            // external entities are never loaded
            return new InputSource(new StringReader(""));
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);

            // Text is reset only at end tags, so characters between an end tag and the next start
            // tag join the next element's text, and the trim removes that leading whitespace.
            if (text == null) {
                text = new StringBuilder();
            }
            String s = String.valueOf(ch, start, length);
            // Chunks are appended as delivered; the whole element text is trimmed at its end tag,
            // so text split across several callbacks keeps its inner spaces.
            text.append(s);
        }

        @Override
        public void endElement(String uri, String localName, String elementName) throws SAXException {
            super.endElement(uri, localName, elementName);

            // Falls back to the qualified name when namespace processing leaves the local name
            // empty.
            if (localName.trim().equals("")) {
                localName = elementName;
            }

            // A null buffer, meaning the element had no text, becomes an empty string.
            text = new StringBuilder(text != null ? text.toString().trim() : "");

            if (localName.equals("author") && inAuthor) {
                document.addAuthor(author);
                inAuthor = false;
            } else if (localName.equals("name") && inAuthor) {
                // An element with no character data, such as "<name/>", yields an empty string.
                author.setName(text.toString());
            } else if (localName.equals("uri") && inAuthor) {
                author.setUri(text.toString());
            } else if (localName.equals("key") && inKey) {
                document.addKey(key);
                inKey = false;
            } else if (localName.equals("title") && inKey) {
                key.setTitle(text.toString());
            } else if (localName.equals("mediaPath") && inKey) {
                key.setMediaPath(text.toString());
            } else if (localName.equals("allowMisints") && inKey) {
                // Boolean.valueOf gives true only for "true" in any case; anything else, including
                // empty text, gives false.
                key.setAllowMisints(Boolean.valueOf(text.toString()));
            } else if (localName.equals("retainUncerts") && inKey) {
                key.setRetainUncerts(Boolean.valueOf(text.toString()));
            } else if (localName.equals("matchingType") && inKey) {
                // "all" gives 1 and "any" gives 0, in any case; other text is read as a number by
                // parseFlag, so "1" gives 1, "0" gives 0, and "x" fails the whole parse.
                String s = text.toString();
                if ("all".equalsIgnoreCase(s)) {
                    key.setMatchingType(1);
                }
                else if ("any".equalsIgnoreCase(s)) {
                    key.setMatchingType(0);
                }
                else {
                    key.setMatchingType(parseFlag(s));
                }
            }
            else if (localName.equals("autoBest") && inKey) {
                key.setAutoBest(Boolean.valueOf(text.toString()));
            }
            else if (localName.equals("autoPrune") && inKey) {
                key.setAutoPrune(Boolean.valueOf(text.toString()));
            }
            else if (localName.equals("enableAbout") && inKey) {
                key.setEnableAbout(Boolean.valueOf(text.toString()));
            }
            else if (localName.equals("enableBest") && inKey) {
                key.setEnableBest(Boolean.valueOf(text.toString()));
            }
            else if (localName.equals("enableDifferences") && inKey) {
                key.setEnableDifferences(Boolean.valueOf(text.toString()));
            }
            else if (localName.equals("enableGlossary") && inKey) {
                key.setEnableGlossary(Boolean.valueOf(text.toString()));
            }
            else if (localName.equals("enableHistory") && inKey) {
                key.setEnableHistory(Boolean.valueOf(text.toString()));
            }
            else if (localName.equals("enableHowTo") && inKey) {
                key.setEnableHowTo(Boolean.valueOf(text.toString()));
            }
            else if (localName.equals("enableReporting") && inKey) {
                key.setEnableReporting(Boolean.valueOf(text.toString()));
            }
            else if (localName.equals("enableSearch") && inKey) {
                key.setEnableSearch(Boolean.valueOf(text.toString()));
            }
            else if (localName.equals("enableTerms") && inKey) {
                key.setEnableTerms(Boolean.valueOf(text.toString()));
            }
            else if (localName.equals("enableTutorial") && inKey) {
                key.setEnableTutorial(Boolean.valueOf(text.toString()));
            } else if (localName.equals("aboutPath") && inKey) {
                key.setAboutPath(text.toString());
            } else if (localName.equals("glossaryPath") && inKey) {
                key.setGlossaryPath(text.toString());
            } else if (localName.equals("howToPath") && inKey) {
                key.setHowToPath(text.toString());
            } else if (localName.equals("termsPath") && inKey) {
                key.setTermsPath(text.toString());
            } else if (localName.equals("tutorialPath") && inKey) {
                key.setTutorialPath(text.toString());
            }

            // Clears the buffer so the next element starts collecting fresh text.
            text = null;
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
            // Each parse starts with a new, empty Document, which getDocument returns once parsing
            // ends.
            document = new Document();
        }

        @Override
        public void startElement(String uri, String localName, String elementName, Attributes attrs) throws SAXException {
            super.startElement(uri, localName, elementName, attrs);

            if (localName.trim().equals("")) {
                localName = elementName;
            }

            // The id and version attributes must be integers; a missing one makes Integer.valueOf
            // throw and the parse fail.
            if (localName.equals("key")) {
                String s_id = attrs.getValue("id");
                String name = attrs.getValue("name");
                String s_ver = attrs.getValue("version");

                key = new Key();
                key.setId(Integer.valueOf(s_id));
                key.setName(name);
                key.setVersion(Integer.valueOf(s_ver));

                inKey = true;
            } else if (localName.equals("author")) {
                author = new Author();
                inAuthor = true;
            }
        }
    }
}
