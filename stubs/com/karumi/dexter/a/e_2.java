// Stand-in for Dexter's PermissionRequest under its short name: the permission asked for.
package com.karumi.dexter.a;

public class e_2 {
    final String name;

    public e_2(String name) {
        this.name = name;
    }
}
