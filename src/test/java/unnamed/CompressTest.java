/*
 * Runs compression for i-mode mail on simulated phones. A 6 s clip is compressed to the small mail
 * size and saved as a new file. A 100 s clip gets the large size greyed and must pass through a
 * too-large notice before its confirmation. The tests check row colours, confirmation text, the
 * engine call in the log and the sizes of the resulting files.
 */
package unnamed;

import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Compress for i-mode mail.
 */
public class CompressTest
{
    @Test(timeout = 60000)
    public void smallMailSizeSavedAsNewFile() throws Exception
    {
        Phone phone = new Phone(Phone.device(6000, 600000, "vide", "soun"), "/e/mobile/video/clip.3gp");
        try
        {
            phone.await("Record audio", 20000);
            phone.type("key 19", "key 19", "key 20");
            String sizes = phone.await("Select compression size", 10000);
            // The screen dump prefixes each row with its colour. Here the large row is not the
            // #cccccc it shows when greyed in the other test.
            assertTrue(sizes, sizes.contains("#ffffff: i-mode mail (small)"));
            assertTrue(sizes, sizes.contains("#000000: i-mode mail (large)"));
            phone.type("key 21");
            String confirm = phone.await("Save as new file", 10000);
            assertTrue(confirm, confirm.contains("around 290 KB"));
            phone.type("key 19", "key 21");
            phone.await("Save As", 10000);
            phone.type("key 21");
            phone.await("Record audio", 20000);

            // The engine wrote the temp copy at 290, the size the confirmation showed.
            assertTrue(phone.output(), phone.output().contains("ENGINE compressIMode(/e/mobile/temp/eopu/ve_media.3gp, 290)"));
            File saved = phone.file("/e/mobile/video/clip_1.3gp");
            assertTrue(saved.exists());
            // 290 * 1024 = 296960 bytes at most.
            assertTrue(saved.length() <= 290 * 1024);
            // The original keeps its length, so Save As left it untouched.
            assertEquals(600242, phone.file("/e/mobile/video/clip.3gp").length());
        }
        finally
        {
            phone.close();
        }
    }

    @Test(timeout = 60000)
    public void largeSizeGreyedForSmallClipAndTooLargeAsksFirst() throws Exception
    {
        // 100 s in 400000 bytes: the large size is greyed, and 100 s cannot be made as small as
        // 290 KB.
        Phone phone = new Phone(Phone.device(100000, 400000, "vide", "soun"), "/e/mobile/video/clip.3gp");
        try
        {
            phone.await("Record audio", 20000);
            phone.type("key 19", "key 19", "key 20");
            String sizes = phone.await("Select compression size", 10000);
            assertTrue(sizes, sizes.contains("#cccccc: i-mode mail (large)"));
            // Down stays on the only enabled row.
            phone.type("key 19", "key 21");
            phone.await("File is too large to mail.", 10000);
            // key 22 from the notice returns to the size menu, while key 21 after the second
            // notice goes on to the confirmation.
            phone.type("key 22");
            phone.await("Select compression size", 10000);
            phone.type("key 21");
            phone.await("File is too large to mail.", 10000);
            phone.type("key 21");
            String confirm = phone.await("Save as new file", 10000);
            // 100 s shows as 1 min and 40 sec.
            assertTrue(confirm, confirm.contains("will be 1 min") && confirm.contains("and 40 sec, around 391 Kb"));
            // The confirmation is never answered, so nothing is saved.
            assertFalse(phone.file("/e/mobile/video/clip_1.3gp").exists());
        }
        finally
        {
            phone.close();
        }
    }
}
