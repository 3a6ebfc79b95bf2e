/*
 * The entry point of the parser. It reads the text into a DataNode tree and looks up a converter
 * for the target class in one shared ParserConfig. The root node is then handed to that converter
 * with no name, so the converter reads the node itself. Nested converters reach other converters
 * through the same config.
 */
package com.garlavo.common.parser;

import com.garlavo.common.parser.config.ParserConfig;
import com.garlavo.common.parser.conversion.converter.TypeConverter;
import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.parser.reader.DataNode;
import com.garlavo.common.parser.reader.impl.JsonReader;
import com.garlavo.common.parser.reader.impl.XmlReader;

/**
 * Turns response text into a bean: text that starts with '<' is read as XML, anything else as JSON,
 * and the tree is mapped onto the class through the converters of a ParserConfig (see
 * ParseField for how fields are found).
 */
public final class JsonParser {

    /**
     * Marks a bean made by this parser.
     */
    public interface Parsable {
    }

    /**
     * Marks a bean mapped by this parser that other code may also fill by hand.
     */
    public interface Mappable {
    }

    /**
     * Built once when the class loads and shared by every call, so all parses use the same factory
     * list and date settings.
     */
    private static final ParserConfig CONFIG = new ParserConfig();

    private JsonParser() {
    }

    /**
     * A null text gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parse(String text, Class<T> type) throws ParseException {
        DataNode node = read(text);
        if (node == null) {
            return null;
        }
        // A missing converter is an error, unlike a missing value, which gives null.
        TypeConverter converter = CONFIG.getConverter(type);
        if (converter == null) {
            throw new ParseException("No converter for " + type);
        }
        // The null name makes the converter read the root node itself rather than a child of it.
        return (T) converter.convert(node, new ParameterInfo(null, type));
    }

    public static DataNode read(String text) throws ParseException {
        if (text == null) {
            return null;
        }
        // An empty or all-blank text reaches JsonReader as "".
        String trimmed = text.trim();
        // trim() leaves U+FEFF in place because it is above the space character, so the byte-order
        // mark is cut separately and the rest is trimmed again.
        if (trimmed.startsWith("\ufeff")) {
            trimmed = trimmed.substring(1).trim();
        }
        return trimmed.startsWith("<") ? XmlReader.parse(trimmed) : JsonReader.parse(trimmed);
    }

}
