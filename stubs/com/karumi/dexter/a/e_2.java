// Stand-in for Dexter's PermissionRequest under its short name.
package com.karumi.dexter.a;

public class e_2 {
}
