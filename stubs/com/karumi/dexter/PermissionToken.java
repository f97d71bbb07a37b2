// Stand-in for Dexter's PermissionToken: the plain name of k_2.
package com.karumi.dexter;

public interface PermissionToken extends k_2 {
    void continuePermissionRequest();

    default void a() {
        continuePermissionRequest();
    }
}
