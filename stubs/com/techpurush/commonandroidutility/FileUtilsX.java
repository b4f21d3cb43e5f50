// Stand-in for the common utility library: file sizes.
package com.techpurush.commonandroidutility;

import java.io.File;

public class FileUtilsX {

    public static String getFileSize(File file) {
        return file.length() + " bytes";
    }
}
