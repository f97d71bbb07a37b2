package com.pelrevel.app.model;

public class Country {

    private final String name;
    private final String isoCode;
    private final String code;

    public Country(String name, String isoCode, String code) {
        this.name = name;
        this.isoCode = isoCode;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
