// Stand-in for multipicker's ChosenImage: d() = the picked image's file path.
package com.kbeanie.multipicker.a.b;

public class b_2 {
    private final String path;

    public b_2(String path) {
        this.path = path;
    }

    public String d() {
        return path;
    }
}
