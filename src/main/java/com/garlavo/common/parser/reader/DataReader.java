/*
 * Abstract base that readers of a parsed document extend to present it as a DataNode.
 */
package com.garlavo.common.parser.reader;

/**
 * Base of the readers that wrap a parsed document (JsonReader, XmlReader).
 */
public abstract class DataReader implements DataNode {

    public DataReader() {
    }

}
