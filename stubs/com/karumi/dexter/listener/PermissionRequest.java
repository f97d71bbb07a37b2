// Stand-in for Dexter's PermissionRequest: the plain name of e_2.
package com.karumi.dexter.listener;

import com.karumi.dexter.a.e_2;

public class PermissionRequest extends e_2 {
}
