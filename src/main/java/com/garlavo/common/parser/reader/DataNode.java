/*
 * Read-only navigation over a parsed tree: child nodes, lists, maps and text are looked up by
 * member name.
 */
package com.garlavo.common.parser.reader;

import java.util.List;
import java.util.Map;

/**
 * One node of a parsed JSON or XML tree. A null name means this node itself.
 */
public interface DataNode {

    DataNode get(String name);

    List<DataNode> getList(String name);

    String getString(String name);

    Map<String, DataNode> getMap(String name);

}
