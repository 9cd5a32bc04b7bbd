package vellavio.android.com.depends.utils;

import java.io.File;
import java.io.FileInputStream;

public class GetFileSize {
    /**
     * Size in bytes; throws when the file cannot be opened.
     */
    public static long getFileSizes(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return in.getChannel().size();
        }
    }
}
