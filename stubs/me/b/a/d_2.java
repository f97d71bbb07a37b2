// Stand-in for Luban's OnCompressListener: a() start, a(File) success, a(Throwable) error.
package me.b.a;

import java.io.File;

public interface d_2 {
    void a();

    void a(File file);

    void a(Throwable error);
}
