/*
 * Immutable pair of a country's display name and its code, both fixed in the constructor.
 */
package com.pelrevel.app.model;

public class Country {

    private final String name;
    private final String code;

    public Country(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
