// Stand-in for multipicker's ImagePickerCallback: the chosen images, or an error message.
package com.kbeanie.multipicker.a.a;

import java.util.List;

public interface b_2 {
    void a(List<com.kbeanie.multipicker.a.b.b_2> images);

    void a(String message);
}
