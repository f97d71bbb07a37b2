// Stand-in for Dexter's PermissionRequestErrorListener under its short name.
package com.karumi.dexter.a;

public interface f_2 {
    void a(a_2 error);
}
