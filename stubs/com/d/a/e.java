// Stand-in for Picasso's Callback (com.d.a.e): a() once the image is set on the view, b() once the error image is.
package com.d.a;

public interface e {

    void a();

    void b();
}
