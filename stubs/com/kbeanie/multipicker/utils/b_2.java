// Stand-in for multipicker's FileUtils: a(src, dst) copies a file.
package com.kbeanie.multipicker.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class b_2 {
    public static void a(File source, File destination) throws IOException {
        Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
