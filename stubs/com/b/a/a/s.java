// Stand-in for android-async-http's TextHttpResponseHandler: failure and success callbacks with the text body.
package com.b.a.a;

import c.a.a.a.e_2;

public abstract class s {
    public abstract void a(int statusCode, e_2[] headers, String response, Throwable error);

    public abstract void a(int statusCode, e_2[] headers, String response);
}
