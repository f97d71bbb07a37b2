// Stand-in for Dexter's MultiplePermissionsReport under its short name: a() = all permissions granted.
package com.karumi.dexter;

import java.util.List;

public class i_2 {
    private final List<String> denied;

    i_2(List<String> denied) {
        this.denied = denied;
    }

    public boolean a() {
        return denied.isEmpty();
    }
}
