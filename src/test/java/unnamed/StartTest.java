/*
 * Starts the launcher on different clips and checks which main menu rows are enabled, that Return
 * ends the program, the error shown when the file is missing or no path is given, and the menu in
 * another language. Rows drawn in #cccccc are greyed, and the row in #ffffff follows the cursor.
 */
package unnamed;

import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Start on a clip: the main menu, Return to exit, and the launch errors.
 */
public class StartTest
{
    @Test(timeout = 60000)
    public void mainMenuEnablesRowsByClipAndReturnExits() throws Exception
    {
        // 5 s with video and audio, but too small to compress.
        Phone phone = new Phone(Phone.device(5000, 200000, "vide", "soun"), "/e/mobile/video/clip.3gp");
        try
        {
            String menu = phone.await("Record audio", 20000);
            // The cursor starts on Extract clip.
            assertTrue(menu, menu.contains("#ffffff: Extract clip"));
            assertTrue(menu, menu.contains("#000000: Extract still"));
            assertTrue(menu, menu.contains("#cccccc: Compress"));
            assertTrue(menu, menu.contains("#000000: Delete track"));
            assertTrue(menu, menu.contains("#000000: Record audio"));
            assertTrue(menu, menu.contains("soft2: Return"));

            // Down twice passes over the greyed row.
            phone.type("key 19", "key 19");
            // Read at once, without waiting for text, because the earlier wait commands let the
            // keys take effect.
            menu = phone.screen();
            assertTrue(menu, menu.contains("#ffffff: Delete track"));

            // send, not type, so no wait command follows the key that ends the launcher.
            phone.send("key 22");
            assertTrue(phone.awaitExit(10000));
            // The launcher prints NORMAL exit() when it ends through Return.
            assertTrue(phone.output().contains("NORMAL exit()"));
        }
        finally
        {
            phone.close();
        }
    }

    @Test(timeout = 60000)
    public void shortAudioOnlyClipGreysEveryRow() throws Exception
    {
        // A 0.8 s clip of 1000 bytes with only a sound trak.
        Phone phone = new Phone(Phone.device(800, 1000, "soun"), "/e/mobile/video/clip.3gp");
        try
        {
            String menu = phone.await("Record audio", 20000);
            assertTrue(menu, menu.contains("#cccccc: Extract clip"));
            assertTrue(menu, menu.contains("#cccccc: Extract still"));
            assertTrue(menu, menu.contains("#cccccc: Compress"));
            assertTrue(menu, menu.contains("#cccccc: Delete track"));
            assertTrue(menu, menu.contains("#cccccc: Record audio"));
        }
        finally
        {
            phone.close();
        }
    }

    @Test(timeout = 60000)
    public void missingFileOrEmptyParameterShowsCannotOpenFileAndEnds() throws Exception
    {
        File root = Phone.device(5000, 1000, "vide");
        // A missing file, an empty argument and, through null, no argument at all.
        String[] paths = { "/e/mobile/video/none.3gp", "", null };
        for (int i = 0; i < paths.length; i++)
        {
            Phone phone = new Phone(root, paths[i]);
            try
            {
                String screen = phone.await("Cannot open file", 20000);
                assertTrue(screen, screen.contains("title: Error"));
                assertTrue(phone.awaitExit(10000));
                // Each case ends the program by itself, and its output contains "terminated".
                assertTrue(phone.output(), phone.output().contains("terminated"));
            }
            finally
            {
                phone.close();
            }
        }
    }

    @Test(timeout = 60000)
    public void japaneseLocaleShowsJapaneseMenu() throws Exception
    {
        // The extra property is passed to the child as -Ddevice.language=ja.
        Phone phone = new Phone(Phone.device(5000, 1000, "vide"), "/e/mobile/video/clip.3gp", "device.language=ja");
        try
        {
            // The expected menu row and soft key 2 label are given as Unicode escapes.
            String menu = phone.await("\u52d5\u753b\u5207\u308a\u51fa\u3057", 20000);
            assertTrue(menu, menu.contains("soft2: \u623b\u308b"));
        }
        finally
        {
            phone.close();
        }
    }
}
