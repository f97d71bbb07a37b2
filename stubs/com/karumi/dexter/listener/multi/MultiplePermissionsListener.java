// Stand-in for Dexter's MultiplePermissionsListener: the plain name of b_2.
package com.karumi.dexter.listener.multi;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.a.a.b_2;
import com.karumi.dexter.a.e_2;
import com.karumi.dexter.listener.PermissionRequest;

import java.util.List;

/**
 * The default a(...) methods forward the short-named callbacks to the two abstract ones, which the
 * library interface alone declares.
 */
public interface MultiplePermissionsListener extends b_2 {
    void onPermissionsChecked(MultiplePermissionsReport report);

    void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token);

    default void a(MultiplePermissionsReport report) {
        onPermissionsChecked(report);
    }

    @SuppressWarnings("unchecked")
    default void a(List<e_2> permissions, PermissionToken token) {
        onPermissionRationaleShouldBeShown((List<PermissionRequest>) (List<?>) permissions, token);
    }
}
