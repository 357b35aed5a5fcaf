/*
 * Drives the launcher's delete-track flow on generated clips and checks both the engine call and
 * which track boxes end up in the saved file. Each test starts a fresh launcher process on a new
 * device folder, moves through the menus with key commands and waits for text on each screen
 * before going on. The helper boxes() is shared with other test classes so they can tell which
 * handler types a file holds.
 */
package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Delete track.
 */
public class DeleteTrackTest
{
    /**
     * Decoding as ISO-8859-1 maps each byte 0 to 255 onto exactly one char, so the ASCII box and
     * handler names written by Phone.clip appear unchanged and contains("soun") shows whether a
     * sound trak is present.
     */
    static String boxes(File file) throws Exception
    {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test(timeout = 60000)
    public void audioDeletedIntoNewFile() throws Exception
    {
        // A 6 s clip with 300000 media bytes and one video and one sound trak.
        Phone phone = new Phone(Phone.device(6000, 300000, "vide", "soun"), "/e/mobile/video/clip.3gp");
        // The finally block destroys the child process even when an assertion or timeout fails, so
        // no launcher is left running.
        try
        {
            // The main menu carries a "Record audio" row, so waiting for it means the clip is
            // open; 20 s leaves room for the child JVM to start.
            phone.await("Record audio", 20000);
            phone.type("key 19", "key 19", "key 19", "key 20");
            // The track list is entered from the main menu by three key 19 presses and then key
            // 20.
            String tracks = phone.await("Select track to delete:", 10000);
            assertTrue(tracks, tracks.contains("#ffffff: Video track"));
            assertTrue(tracks, tracks.contains("#000000: Audio track"));
            // From the list with video in #ffffff and audio in #000000, key 19 then key 21 choose
            // the audio row.
            phone.type("key 19", "key 21");
            String size = phone.await("New file size will be around", 10000);
            assertTrue(size, size.contains("Save file?"));
            phone.type("key 19", "key 21");
            phone.await("Save As", 10000);
            phone.type("key 21");
            phone.await("Record audio", 20000);

            // Only the audio track's bit goes to the engine.
            assertTrue(phone.output(), phone.output().contains("ENGINE removeTrack(/e/mobile/temp/eopu/ve_media.3gp, 2)"));
            // The new file keeps the video trak and drops the sound trak, while the original still
            // has its sound, so only the copy was changed.
            File saved = phone.file("/e/mobile/video/clip_1.3gp");
            assertTrue(boxes(saved).contains("vide"));
            assertFalse(boxes(saved).contains("soun"));
            assertTrue(boxes(phone.file("/e/mobile/video/clip.3gp")).contains("soun"));
        }
        finally
        {
            phone.close();
        }
    }

    @Test(timeout = 60000)
    public void tickerAloneIsAnInvalidCombination() throws Exception
    {
        // Video and ticker: the video row is greyed, and deleting the ticker alone is refused.
        Phone phone = new Phone(Phone.device(6000, 300000, "vide", "text"), "/e/mobile/video/clip.3gp");
        try
        {
            phone.await("Record audio", 20000);
            phone.type("key 19", "key 19", "key 19", "key 20");
            String tracks = phone.await("Select track to delete:", 10000);
            // The video row is #cccccc (greyed), so the only row that can be chosen is the ticker
            // row in #ffffff.
            assertTrue(tracks, tracks.contains("#cccccc: Video track"));
            assertTrue(tracks, tracks.contains("#ffffff: Ticker track"));
            phone.type("key 21");
            phone.await("Invalid track combination", 10000);
            // OK goes back to the list, Return to the main menu.
            phone.type("key 21");
            // The list comes back after the first OK, so the same invalid choice can be tried
            // again.
            phone.await("Select track to delete:", 10000);
            phone.type("key 21");
            phone.await("Invalid track combination", 10000);
            // Key 22 on the notice goes to the main menu instead of the list.
            phone.type("key 22");
            phone.await("Record audio", 10000);
            // No removeTrack call appears anywhere in the output, so a refused combination never
            // reaches the engine.
            assertFalse(phone.output().contains("removeTrack("));
        }
        finally
        {
            phone.close();
        }
    }
}
