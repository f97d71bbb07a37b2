/*
 * Result of a table lookup: whether a row matched, and its id for building update URIs.
 */
package com.pelrevel.app.model;

public class LookupResult {

    private boolean found;
    private int id;

    public boolean isFound() {
        return found;
    }

    public void setFound(boolean found) {
        this.found = found;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
