// Stand-in for the phone platform: the phone's file access. Device paths map to folders under
// the root named by the system property device.root (default: the folder "device" in the
// working directory): "/e/x" is ROOT/e/x (phone memory), "/b/x" is ROOT/b/x (the memory card,
// present only when ROOT/b exists) and "/a/x" is ROOT/a/x (built-in assets).
package com.motorola.io.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

public class Protocol {

    private Protocol() {
    }

    private static File root() {
        return new File(System.getProperty("device.root", "device"));
    }

    /** The file a device path stands for (a path without a drive letter is taken under ROOT). */
    public static File toFile(String devicePath) {
        String p = devicePath.replace('\\', '/');
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.length() == 0 ? root() : new File(root(), p);
    }

    /** Whether the path is on the memory card while no card is in the phone. */
    private static boolean onMissingCard(String path) {
        File f = toFile(path);
        File card = new File(root(), "b");
        return isWithin(f, card) && !card.isDirectory();
    }

    private static boolean isWithin(File f, File folder) {
        String a = f.getAbsolutePath();
        String b = folder.getAbsolutePath();
        return a.equals(b) || a.startsWith(b + File.separator);
    }

    public static boolean exists(String path) {
        return toFile(path).exists();
    }

    /** Deletes a file or an empty folder. */
    public static boolean delete(String path) {
        return toFile(path).delete();
    }

    /** Makes the folder and any missing folders above it (never the memory card itself). */
    public static boolean mkdir(String path) {
        if (onMissingCard(path)) {
            return false;
        }
        File f = toFile(path);
        return f.isDirectory() || f.mkdirs();
    }

    /** Names of the folder's entries, sorted, folders with a trailing '/'; null for no folder. */
    public static String[] list(String dirPath) {
        File dir = toFile(dirPath);
        File[] entries = dir.listFiles();
        if (entries == null) {
            return null;
        }
        String[] names = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            names[i] = entries[i].getName() + (entries[i].isDirectory() ? "/" : "");
        }
        Arrays.sort(names);
        return names;
    }

    /** Moves a file, replacing the target if it exists. */
    public static void moveFile(String from, String to) throws IOException {
        File source = toFile(from);
        if (!source.isFile()) {
            throw new IOException("no file " + from);
        }
        Files.move(source.toPath(), toFile(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Size of the file in bytes (0 when there is none). */
    public static long size(String path) {
        File f = toFile(path);
        return f.isFile() ? f.length() : 0L;
    }
}
