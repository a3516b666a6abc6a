// Stand-in for PaperDB (io.paperdb, not served here): a key-value book stored as one Java-
// serialised file per key under the app's files dir (io.paperdb/<book>/<key>.pt).
package io.paperdb;

import android.content.Context;

import java.io.File;

public class Paper {
    private static File rootDir;

    public static void init(Context context) {
        rootDir = new File(context.getFilesDir(), "io.paperdb");
    }

    public static Book book() {
        return book("io.paperdb");
    }

    public static Book book(String name) {
        if (rootDir == null) {
            throw new RuntimeException("Paper.init is not called");
        }
        return new Book(new File(rootDir, name));
    }
}
