// Stand-in for the native sing-box engine library (libbox), which is not served: the one-time setup
// of the engine's directories.
package io.nekohasekai.libbox;

import java.io.File;
import java.io.IOException;

public final class Libbox {
    private Libbox() {}

    /** Prepares the engine's base, working and temp directories, as the engine does before it runs. */
    public static void setup(SetupOptions options) throws Exception {
        for (String path : new String[]{options.getBasePath(), options.getWorkingPath(), options.getTempPath()}) {
            if (path == null || path.isEmpty()) throw new IOException("libbox setup: missing path");
            File dir = new File(path);
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("libbox setup: cannot create " + path);
        }
    }
}
