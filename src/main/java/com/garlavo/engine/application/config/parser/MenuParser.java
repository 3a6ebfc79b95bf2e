/*
 * Builds a DynamicMenu tree from menu feed JSON. parse wraps the text in a JSONObject and hands it
 * to readEntry, which calls itself for every element of "items", so children are built before
 * their parent. Text fields go through ConfigParser.optText and "params" through
 * ConfigParser.readTexts, so the menu follows the config parser's rules for numbers and nulls.
 */
package com.garlavo.engine.application.config.parser;

import com.garlavo.engine.application.config.MenuParseErrors;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.application.data.DynamicMenu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the menu feed (setting "nl.feed.menu") into a {@link DynamicMenu} tree. The feed is one
 * JSON object, the root entry; every entry has the same form:
 * <pre>
 * {
 *   "name": "root",
 *   "items": [
 *     {"name": "kHome", "title": "Home",
 *      "image": {"url": "none", "localName": "p_home"},
 *      "params": {"ad": "true", "showLogo": "true"}},
 *     {"type": "separator"},
 *     {"name": "kHighlights", "title": "Highlights",
 *      "image": {"url": "http://127.0.0.1:8642/img/highlights.png"},
 *      "params": {"catRoot": "highlights", "allType": "all"},
 *      "items": [ {"name": "kHighlightsGoals", "title": "Goals"} ]},
 *     {"name": "kSchedule", "title": "Schedule"},
 *     {"name": "kNews", "title": "News"},
 *     {"name": "kSignin", "title": "Sign in"}
 *   ]
 * }
 * </pre>
 * "name" is the entry's key ({@code getName()}); "title", "image" (url and/or
 * localName, "none" meaning absent) and "params" (text values) are optional; "type" is "item"
 * (default) or "separator"; "items" holds the sub-menus, and an entry without "items" has none
 * ({@code getChildren()} is null). Numbers and booleans are read as their text.
 */
public class MenuParser {

    private final String text;

    public MenuParser(String text, AppSettings.SettingValues settings) {
        this.text = text;
    }

    public DynamicMenu parse() throws MenuParseErrors.ParseFailure {
        try {
            // A syntax error anywhere, even in a deeply nested item, fails the whole feed with one
            // ParseFailure; no partial menu is returned.
            return readEntry(new JSONObject(text));
        } catch (JSONException | NullPointerException e) {
            throw new MenuParseErrors.ParseFailure("Invalid menu feed", e);
        }
    }

    private DynamicMenu readEntry(JSONObject json) throws JSONException {
        List<DynamicMenu> children = null;
        JSONArray items = json.optJSONArray("items");
        // An "items" key creates a list even when the array is empty, so children are null only
        // when the key is absent or does not hold an array.
        if (items != null) {
            children = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                // getJSONObject throws when an element is not an object, such as a bare string in
                // "items", and that ends the whole parse with ParseFailure.
                children.add(readEntry(items.getJSONObject(i)));
            }
        }

        DynamicMenu.Image image = null;
        JSONObject img = json.optJSONObject("image");
        if (img != null) {
            image = new DynamicMenu.Image(ConfigParser.optText(img, "url"), ConfigParser.optText(img, "localName"));
        }

        JSONObject values = json.optJSONObject("params");
        Map<String, String> params = values != null ? ConfigParser.readTexts(values) : null;

        // Matching ignores case, and a missing or unknown type gives ITEM: {"type":"Separator"} is
        // a separator, but {"type":"line"} is an item.
        DynamicMenu.Type type = "separator".equalsIgnoreCase(ConfigParser.optText(json, "type"))
                ? DynamicMenu.Type.SEPARATOR : DynamicMenu.Type.ITEM;
        return new DynamicMenu(ConfigParser.optText(json, "name"), ConfigParser.optText(json, "title"), type, image, params, children);
    }
}
