// Stand-in for Dexter's MultiplePermissionsListener under its short name; the callbacks taking the plain
// report and token types hand on to the short-typed ones, so a listener may override either.
package com.karumi.dexter.a.a;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.a.e_2;
import com.karumi.dexter.i_2;
import com.karumi.dexter.k_2;

import java.util.List;

public interface b_2 {
    default void a(i_2 report) {
    }

    default void a(MultiplePermissionsReport report) {
        a((i_2) report);
    }

    default void a(List<e_2> permissions, k_2 token) {
    }

    default void a(List<e_2> permissions, PermissionToken token) {
        a(permissions, (k_2) token);
    }
}
