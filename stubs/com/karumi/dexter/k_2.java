// Stand-in for Dexter's PermissionToken under its short name: a() = continue the permission request.
package com.karumi.dexter;

public interface k_2 {
    void a();
}
