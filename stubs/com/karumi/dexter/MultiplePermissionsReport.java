// Stand-in for Dexter's MultiplePermissionsReport: the short-named report under its plain name.
package com.karumi.dexter;

import java.util.List;

public class MultiplePermissionsReport extends i_2 {
    MultiplePermissionsReport(List<String> denied) {
        super(denied);
    }

    public boolean areAllPermissionsGranted() {
        return a();
    }
}
