/*
 * Parses JSON text into org.json values, accepting bare JSON or text wrapped in an assignment such
 * as data = {...};, and exposes them through the DataReader interface. Each JsonReader wraps one
 * value: an object, an array or a leaf. Lookups read a named member of a wrapped object, or act on
 * the wrapped value itself when the name is null, and wrap every result in a new JsonReader. A
 * lookup that does not fit the wrapped value returns null rather than throwing.
 */
package com.garlavo.common.parser.reader.impl;

import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.parser.reader.DataNode;
import com.garlavo.common.parser.reader.DataReader;

public class JsonReader extends DataReader {

    private final Object content;

    public JsonReader(Object content) {
        this.content = content;
    }

    /**
     * Null input gives a null reader rather than an exception; syntax errors are rethrown as
     * ParseException with the JSONException as the cause.
     */
    public static JsonReader parse(String str) throws ParseException {
        if (null == str) {
            return null;
        }

        str = stripAssignmentPrefix(str);

        // Text whose first non-blank character is '[' is read as an array; anything else is tried
        // as an object.
        if (str.trim().startsWith("[")) {
            try {
                return new JsonReader(JSONArrayInstrumentation.init(str));
            } catch (JSONException e) {
                throw new ParseException("An error occurs during parsing the string data to a JSONArray", e);
            }
        } else {
            try {
                return new JsonReader(JSONObjectInstrumentation.init(str));
            } catch (JSONException e) {
                throw new ParseException("An error occurs during parsing the string data to a JSONObject", e);
            }
        }
    }

    private static String stripAssignmentPrefix(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }

        int startIndex = -1;
        int len = str.length();
        for (int index = 0; index < len; index++) {
            char ch = str.charAt(index);

            // The scan stops at the first '=' seen before any '{', single quote or double quote,
            // so an '=' inside a JSON string never counts: for {"a":"x=y"} the scan stops at '{'
            // and nothing is stripped.
            if (ch == '=') {
                startIndex = index;
                break;
            }

            if (ch == '{' || ch == '\'') {
                break;
            }

            if (ch == '\"') {
                break;
            }
        }

        // Example: var data = {"a":1}; becomes {"a":1}, with the surrounding spaces and one
        // trailing semicolon removed.
        if (startIndex >= 0) {
            str = str.substring(startIndex + 1).trim();

            if (str.endsWith(";")) {
                str = str.substring(0, str.length() - 1).trim();
            }
        }

        return str;
    }

    @Override
    public DataNode get(String name) {
        if (null == content) {
            return null;
        }

        if (null == name) {
            return this;
        }

        // Only objects have named members. A missing key gives null, while any present value,
        // including JSONObject.NULL, is wrapped.
        if (content instanceof JSONObject) {
            Object value = ((JSONObject) content).opt(name);
            return value == null ? null : new JsonReader(value);
        } else {
            return null;
        }
    }

    @Override
    public List<DataNode> getList(String name) {
        if (null == content) {
            return null;
        }

        JSONArray array = null;

        // A null name needs the wrapped value to be an array itself; with a name, optJSONArray
        // gives null when the key is missing or is not an array. Either miss returns null, not an
        // empty list.
        if (null == name && content instanceof JSONArray) {
            array = (JSONArray) content;
        } else if (null != name && content instanceof JSONObject) {
            array = ((JSONObject) content).optJSONArray(name);
        }

        if (array != null) {
            List<DataNode> result = new ArrayList<DataNode>(array.length());
            for (int index = 0; index < array.length(); index++) {
                result.add(new JsonReader(array.opt(index)));
            }
            return result;
        } else {
            return null;
        }
    }

    @Override
    public String getString(String name) {
        if (null == content) {
            return null;
        }

        // A leaf is returned as its text, so the number 3 becomes "3"; a null name on an object or
        // array gives null.
        if (null == name && !(content instanceof JSONObject) && !(content instanceof JSONArray)) {
            return String.valueOf(content);
        }

        if (null != name && content instanceof JSONObject) {
            return ((JSONObject) content).optString(name, null);
        } else {
            return null;
        }
    }

    @Override
    public Map<String, DataNode> getMap(String name) {
        if (null == content) {
            return null;
        }

        if (!(content instanceof JSONObject)) {
            return null;
        }

        JSONObject object = (JSONObject) content;

        // A name selects a nested object; optJSONObject gives null when it is missing or is not an
        // object, which makes the result null.
        if (null != name) {
            object = object.optJSONObject(name);
        }

        Iterator<String> keys = null == object ? null : object.keys();

        if (null == keys) {
            return null;
        } else {
            // LinkedHashMap keeps the order in which keys() yields the names; each member, leaf or
            // not, is wrapped as its own reader.
            Map<String, DataNode> result = new LinkedHashMap<String, DataNode>();

            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, new JsonReader(object.opt(key)));
            }

            return result;
        }
    }

    @Override
    public String toString() {
        return "JsonReader{" +
                "content=" + content +
                "} " + super.toString();
    }

}
