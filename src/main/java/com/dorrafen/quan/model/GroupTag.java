/*
 * Wraps a tag name as a value object whose equality and hash depend only on that name.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class GroupTag implements Serializable {

    private String name;

    public GroupTag() {

    }

    public GroupTag(String name) {
        this.name = name;
    }

    /**
     * Two tags of exactly the same class are equal when both names are null or the names are equal
     * strings, so new GroupTag() equals new GroupTag(null). A subclass instance never equals a
     * GroupTag, because getClass() must match.
     */
    @Override
    public boolean equals(Object o) {
        if (o!=null&&o.getClass() == this.getClass()) {
            GroupTag other = (GroupTag) o;
            return  other.name == this.name
                    || (this.name != null && this.name.equals(other.name))
                    || super.equals(o);
        }
        return false;
    }

    public String getName() {
        return name;
    }

    /**
     * Consistent with equals: a null name hashes to 0, and any other name hashes to the string's
     * own hash. Changing the name of a tag held in a HashSet, or used as a HashMap key, leaves it
     * filed under the old hash.
     */
    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    public void setName(String name) {
        this.name = name;
    }
}
