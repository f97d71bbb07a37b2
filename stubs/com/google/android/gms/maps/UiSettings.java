// Stand-in for the Maps API's UiSettings: nothing is drawn, so the toggles change nothing.
package com.google.android.gms.maps;

public class UiSettings {

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void c(boolean enabled) {
    }
}
