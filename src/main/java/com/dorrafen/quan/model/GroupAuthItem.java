/*
 * Immutable description of one grid entry: a type code, a label, an optional value and an icon
 * resource.
 */
package com.dorrafen.quan.model;

/**
 * A join condition shown as a grid item. type: 1 id, 2 car, 3 work, 4 mobile, 5 zhima (value is
 * the minimum score), 6 voice, 7 video.
 */
public class GroupAuthItem {
    private final int type;
    private final String name;
    /**
     * Declared as Object but assigned only from the Integer constructor, so it is either null or
     * an Integer, and a cast of a non-null value to Integer always succeeds.
     */
    private final Object value;
    private final int iconResId;

    /**
     * Stores a null value, for types that carry no number; for example, GroupAuthItem(4, name,
     * icon) makes getValue() return null.
     */
    public GroupAuthItem(int type, String name, int iconResId) {
        this(type, name, null, iconResId);
    }

    public GroupAuthItem(int type, String name, Integer value, int iconResId) {
        this.type = type;
        this.name = name;
        this.value = value;
        this.iconResId = iconResId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public int getIconResId() {
        return iconResId;
    }
}
