package unnamed;

import com.motorola.io.file.Protocol;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Static helpers on the phone's file system. Paths are device paths: "/e/..." phone memory,
 * "/b/..." memory card, "/a/..." built-in assets.
 */
public final class FileUtil
{
    /**
     * 0 while a memory card is present, 1 once detectMemoryCard finds none.
     */
    public static int storageType = 0;

    private static final String TEMP_DIR = "mobile/temp/eopu/";

    /**
     * Detects the memory card and makes sure the temp folders exist.
     */
    public static void initialize()
    {
        detectMemoryCard();
        ensureTempDir();
        Log.print((byte) 3, "FileUtil.initialize()");
    }

    public static String getDebugInfo()
    {
        return new StringBuffer().append("FileUtil: phone ").append(Protocol.exists("/e/")).append(", memory card ").append(Protocol.exists("/b/")).toString();
    }

    /**
     * Creates the temp folder on the phone and, when present, on the memory card, so any storage
     * chosen for a save has one.
     */
    public static void ensureTempDir()
    {
        Protocol.mkdir("/e/" + TEMP_DIR);
        if (isMemoryCardPresent())
        {
            Protocol.mkdir("/b/" + TEMP_DIR);
        }
    }

    public static boolean exists(String path)
    {
        return Protocol.exists(path);
    }

    public static boolean delete(String path)
    {
        Log.print((byte) 3, "FileUtil.delete(" + path + ")");
        return Protocol.delete(path);
    }

    public static void deleteTempFile()
    {
        delete(LogicEngine.buildTempFilePath());
    }

    /**
     * Removes every file left in the temp folders.
     */
    public static void cleanUp()
    {
        String[] roots = { "/e/", "/b/" };
        for (int i = 0; i < roots.length; i++)
        {
            Enumeration files = listFiles(roots[i] + TEMP_DIR, "*");
            while (files.hasMoreElements())
            {
                delete(roots[i] + TEMP_DIR + (String) files.nextElement());
            }
        }
    }

    /**
     * The storage root of a path, for example "/b/" for "/b/mobile/video/clip.3gp".
     */
    public static String getStorageDevice(String path)
    {
        return path.substring(0, 3);
    }

    /**
     * Names of the files in dir, folders left out. A filter "*" takes every name and "*.x" the
     * names ending in ".x".
     */
    public static Enumeration listFiles(String dir, String filter)
    {
        Vector names = new Vector();
        String[] entries = Protocol.list(dir);
        String suffix = filter.substring(filter.indexOf('*') + 1);
        for (int i = 0; entries != null && i < entries.length; i++)
        {
            if (!entries[i].endsWith("/") && entries[i].endsWith(suffix))
            {
                names.addElement(entries[i]);
            }
        }
        return names.elements();
    }

    public static void detectMemoryCard()
    {
        storageType = Protocol.exists("/b/") ? 0 : 1;
        Log.print((byte) 3, "Memory card storage type: " + storageType);
    }

    public static boolean isMemoryCardPresent()
    {
        return storageType == 0;
    }
}
