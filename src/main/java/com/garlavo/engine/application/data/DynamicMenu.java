/*
 * Builds the menu as a tree from the bottom up: children are made first, and the constructor of
 * the entry that holds them sets their parent links. Construction replaces a missing type, image
 * or params with a default, so getType and getImage never return null and getParam never reads a
 * null map. Finder only reads the tree: findByName searches it depth first, and resolve maps an
 * entry of one tree onto another by the names on its path. The parent link is a serialized field,
 * so serializing an entry takes its whole tree with it.
 */
package com.garlavo.engine.application.data;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One entry of the menu tree read by
 * {@link com.garlavo.engine.application.config.parser.MenuParser}; the root is the menu itself.
 * This is the one menu type of the app (the menu, its entries and its items). Entries go into
 * Bundles, so the whole tree is Serializable.
 */
public class DynamicMenu implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Type {
        ITEM, SEPARATOR
    }

    /**
     * A remote image URL and/or the name of a bundled image; either may be null or "none".
     */
    public static class Image implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String url;
        private final String localName;

        public Image(String url, String localName) {
            this.url = url;
            this.localName = localName;
        }

        public String getUrl() {
            return url;
        }

        public String getLocalName() {
            return localName;
        }
    }

    /**
     * Finds entries in a menu tree.
     */
    public static final class Finder {

        private Finder() {}

        /**
         * Returns the entry of {@code root} that stands where {@code entry} stood in its own tree
         * (the same entry, or the one with the same names on the path from the root, when the
         * menu was reloaded or the entry came back from a Bundle). A root entry resolves to
         * {@code root}. Null when root or entry is null or the path no longer exists.
         */
        public static DynamicMenu resolve(DynamicMenu root, DynamicMenu entry) {
            if (root == null || entry == null) {
                return null;
            }
            // An entry with no parent counts as the root whatever its name, so it always maps to
            // root itself.
            if (entry.parent == null) {
                return root;
            }
            // Resolves the parent first, recursing up to the root, so each level is matched only
            // inside the level matched above it.
            DynamicMenu parent = resolve(root, entry.parent);
            if (parent == null || parent.children == null) {
                return null;
            }
            // An identity check, since equals is not overridden: the entry already belongs to this
            // tree.
            if (parent.children.contains(entry)) {
                return entry;
            }
            // The entry's position in its own parent's list; only a nameless entry falls back to
            // it.
            int index = entry.parent.children.indexOf(entry);
            // The first child with the same name wins, so with duplicate names the earlier one is
            // returned; for example, "kHome" from an older tree maps to the new tree's "kHome"
            // child.
            for (DynamicMenu child : parent.children) {
                if (child.name != null && child.name.equals(entry.name)) {
                    return child;
                }
            }
            // A nameless entry (a separator) is matched by its position.
            return entry.name == null && index >= 0 && index < parent.children.size() ? parent.children.get(index) : null;
        }

        /**
         * The first entry named {@code name} in {@code root} and its sub-menus, depth first, or
         * null.
         */
        public static DynamicMenu findByName(DynamicMenu root, String name) {
            if (root == null || name == null) {
                return null;
            }
            // Checks the entry before its children, so an ancestor is found before a descendant
            // with the same name.
            if (name.equals(root.name)) {
                return root;
            }
            if (root.children != null) {
                for (DynamicMenu child : root.children) {
                    DynamicMenu found = findByName(child, name);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }

    private final String name;
    private final String title;
    private final Type type;
    private final Image image;
    private final Map<String, String> params;
    private final List<DynamicMenu> children;
    /**
     * Not final, because the parent's constructor sets it after this entry is built; null for a
     * root.
     */
    private DynamicMenu parent;

    /**
     * @param children the sub-menus, or null for an entry that has none; each gets this entry as
     *                 its parent
     */
    public DynamicMenu(String name, String title, Type type, Image image, Map<String, String> params,
                       List<DynamicMenu> children) {
        this.name = name;
        this.title = title;
        // A missing type becomes ITEM, a missing image becomes an Image with no url and no local
        // name, and missing params become an empty map.
        this.type = type != null ? type : Type.ITEM;
        this.image = image != null ? image : new Image(null, null);
        this.params = params != null ? params : Collections.<String, String>emptyMap();
        // A read-only view of the caller's list: getChildren cannot change it, but later changes
        // to the passed list show through. An empty list stays distinct from null.
        this.children = children != null ? Collections.unmodifiableList(children) : null;
        if (children != null) {
            for (DynamicMenu child : children) {
                // Overwrites any earlier parent, so an entry passed to two constructors ends up
                // under the later one.
                child.parent = this;
            }
        }
    }

    /**
     * The entry's name, its key in the app (e.g. "kHome").
     */
    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    /**
     * Never null; its url and local name may be.
     */
    public Image getImage() {
        return image;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public DynamicMenu getParent() {
        return parent;
    }

    /**
     * The sub-menus, or null when the entry has none.
     */
    public List<DynamicMenu> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return "DynamicMenu{" + name + "}";
    }
}
