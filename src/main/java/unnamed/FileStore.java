package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where saved photos go in the app's own storage. init must run before outputDirectory.
 */
public class FileStore {
    public static File root;

    public static void init(Context context) {
        root = context.getFilesDir();
    }

    /**
     * The folder for saved JPEGs, made if missing.
     */
    public static String outputDirectory() {
        File dir = new File(root, "effects");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
