/*
 * Parses the menu.json resource, loaded through ConfigParserTest.read, into a DynamicMenu tree.
 * The tests check the root's children, their types, images and params, their parent links, and
 * lookup by name. Each call to parse builds a separate tree. The second test uses this to map an
 * entry from one parse onto the matching entry of another.
 */
package com.garlavo.engine.application.config.parser;

import android.app.Application;

import com.garlavo.engine.application.config.MenuParseErrors;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.application.data.DynamicMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuParserTest {

    /**
     * Every call parses the resource again, so two calls give two trees that share no objects.
     */
    private static DynamicMenu parse() throws MenuParseErrors.ParseFailure {
        return new MenuParser(ConfigParserTest.read("menu.json"), AppSettings.SettingValues.getInstance()).parse();
    }

    @Test
    public void menuSample() throws Exception {
        DynamicMenu root = parse();
        List<DynamicMenu> items = root.getChildren();

        assertEquals(6, items.size());
        DynamicMenu home = items.get(0);
        assertEquals("kHome", home.getName());
        assertEquals("Home", home.getTitle());
        // Home's image has the URL "none" plus a local name; highlights, below, has a real URL and
        // no local name.
        assertEquals("none", home.getImage().getUrl());
        assertEquals("p_home", home.getImage().getLocalName());
        assertEquals("true", home.getParam("ad"));
        // A leaf has null children, not an empty list, so callers must check for null before
        // iterating.
        assertNull(home.getChildren());
        // Top-level entries point back to the root itself, the same instance that parse returned.
        assertSame(root, home.getParent());
        assertEquals(DynamicMenu.Type.SEPARATOR, items.get(1).getType());
        assertEquals(DynamicMenu.Type.ITEM, home.getType());

        DynamicMenu highlights = items.get(2);
        assertEquals("http://127.0.0.1:8642/img/highlights.png", highlights.getImage().getUrl());
        assertNull(highlights.getImage().getLocalName());
        assertEquals("highlights", highlights.getParam("catRoot"));
        assertEquals("kHighlightsGoals", highlights.getChildren().get(0).getName());
        // findByName searches below the root and returns the same instance that getChildren
        // reaches.
        assertSame(highlights.getChildren().get(0), DynamicMenu.Finder.findByName(root, "kHighlightsGoals"));
    }

    @Test
    public void entryOfAnOldMenuResolvesInTheNewOne() throws Exception {
        // oldGoals comes from the first tree and root from the second.
        DynamicMenu oldGoals = DynamicMenu.Finder.findByName(parse(), "kHighlightsGoals");
        DynamicMenu root = parse();

        // resolve maps the old entry onto the second tree's own kHighlightsGoals instance, not
        // onto an equal copy.
        assertSame(DynamicMenu.Finder.findByName(root, "kHighlightsGoals"), DynamicMenu.Finder.resolve(root, oldGoals));
        // The grandparent of kHighlightsGoals is the old root, and it resolves to the new root.
        assertSame(root, DynamicMenu.Finder.resolve(root, oldGoals.getParent().getParent()));
    }

    @Test(expected = MenuParseErrors.ParseFailure.class)
    public void pageThatIsNoMenuFails() throws Exception {
        // Plain text that is not a menu must raise ParseFailure and must not yield an empty tree.
        new MenuParser("Service unavailable", AppSettings.SettingValues.getInstance()).parse();
    }
}
