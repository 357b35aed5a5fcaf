/*
 * Exercises extracting part of a clip: taking a start or end point on the timeline, saving the
 * part as a new file, over the original or on another storage, and the name checks of the Save As
 * dialog. The helpers takeStartPoint and openSaveAsAfterPoint must be called with the launcher on
 * the main menu and leave it on the point's menu or in Save As. Results are checked through engine
 * calls in the output, the files written and their sizes.
 */
package unnamed;

import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Extract clip: points on the timeline, the part saved as a new file or over the original, and
 * the Save As dialog's name rules.
 */
public class ExtractClipTest
{
    /**
     * Opens the timeline, plays about 1.5 s, pauses and takes that as the start point.
     */
    static void takeStartPoint(Phone phone) throws Exception
    {
        phone.await("Record audio", 20000);
        phone.type("key 20");
        phone.await("Select start point", 10000);
        // The "wait 1500" is a command for the launcher, so the clip plays for about 1.5 s before
        // the pause; the trimBetween checks accept any start from 1000 to 1999 ms.
        phone.type("key 21", "wait 1500", "key 21", "wait 300", "key 21");
        phone.await("Use selected point to:", 10000);
    }

    /**
     * From the main menu to the Save As dialog for the part after a start point.
     */
    static void openSaveAsAfterPoint(Phone phone) throws Exception
    {
        takeStartPoint(phone);
        phone.type("key 19", "key 21");
        phone.await("Save as new file", 10000);
        phone.type("key 19", "key 21");
        phone.await("Save As", 10000);
    }

    @Test(timeout = 60000)
    public void partAfterPointSavedAsNewFile() throws Exception
    {
        // A 6 s clip with 400000 media bytes; the helper writes it as 400242 bytes.
        Phone phone = new Phone(Phone.device(6000, 400000, "vide", "soun"), "/e/mobile/video/clip.3gp");
        try
        {
            takeStartPoint(phone);
            phone.type("key 19", "key 21");
            String confirm = phone.await("Save as new file", 10000);
            // A start near 1.5 s leaves about 4.5 s of the 6 s clip, and the dialog shows it as 4
            // sec.
            assertTrue(confirm, confirm.contains("Selected video clip will be 4 sec,"));
            phone.type("key 19", "key 21");
            String dialog = phone.await("Save As", 10000);
            // The suggested name is the source name clip with _1 added, and storage entry 0 is
            // Phone.
            assertTrue(dialog, dialog.contains("textbox: clip_1"));
            assertTrue(dialog, dialog.contains("list 0: Phone *"));
            phone.type("key 21");
            phone.await("Record audio", 20000);

            File saved = phone.file("/e/mobile/video/clip_1.3gp");
            assertTrue(saved.exists());
            // (?s) lets . match across the output's newlines; the start must be 1000 to 1999 ms
            // and the end 6000, the clip's full length.
            assertTrue(phone.output(), phone.output().matches("(?s).*ENGINE trimBetween\\(/e/mobile/temp/eopu/ve_media.3gp, 1[0-9]{3}, 6000\\).*"));
            // 400242 = 20 (ftyp) + 214 (moov: 8 + 108 + 2 × 49) + 400008 (mdat), exactly the size
            // Phone.clip wrote, so the original is untouched.
            assertEquals(400242, phone.file("/e/mobile/video/clip.3gp").length());
            // The working copy in temp is removed once the new file is saved.
            assertFalse(phone.file("/e/mobile/temp/eopu/ve_media.3gp").exists());
        }
        finally
        {
            phone.close();
        }
    }

    @Test(timeout = 60000)
    public void replaceWritesOverOriginalAndReopensIt() throws Exception
    {
        Phone phone = new Phone(Phone.device(6000, 400000, "vide", "soun"), "/e/mobile/video/clip.3gp");
        try
        {
            takeStartPoint(phone);
            phone.type("key 19", "key 21");
            phone.await("Replace existing file", 10000);
            phone.type("key 21");
            phone.await("Save over original?", 10000);
            phone.type("key 21");
            String menu = phone.await("Record audio", 20000);
            // The shorter clip is reopened: under 290000 bytes it can no longer be compressed.
            assertTrue(menu, menu.contains("#cccccc: Compress"));
            // The clip is now shorter than the 400242 bytes first written, and no clip_1 file is
            // made.
            assertTrue(phone.file("/e/mobile/video/clip.3gp").length() < 300000);
            assertFalse(phone.file("/e/mobile/video/clip_1.3gp").exists());
            // The engine opens the replaced file, and its length is read as 4000 to 4999 ms.
            assertTrue(phone.output(), phone.output().matches("(?s).*ENGINE opened /e/mobile/video/clip.3gp: 4[0-9]{3} ms.*"));
        }
        finally
        {
            phone.close();
        }
    }

    @Test(timeout = 60000)
    public void endPointAndMailSizeGoThroughTheirOwnMenus() throws Exception
    {
        // An 8 s clip; the folder b made beside e is the second storage that "choose 1" picks
        // later.
        File root = Phone.device(8000, 600000, "vide", "soun");
        new File(root, "b").mkdirs();
        Phone phone = new Phone(root, "/e/mobile/video/clip.3gp");
        try
        {
            // Select end point: play on with up, pause, take the end, confirm the part between.
            takeStartPoint(phone);
            // With key 19 twice the point menu goes to Select end point instead of the part after
            // the start.
            phone.type("key 19", "key 19", "key 21");
            phone.await("Select end point", 10000);
            phone.type("key 17", "wait 1500", "key 17", "wait 300", "key 21");
            phone.await("Extract clip between points", 10000);
            phone.type("key 21");
            phone.await("Save as new file", 10000);
            phone.type("key 19", "key 21");
            phone.await("Save As", 10000);
            phone.type("key 21");
            phone.await("Record audio", 20000);
            assertTrue(phone.file("/e/mobile/video/clip_1.3gp").exists());
            // The start is 1000 to 1999 ms and the end 3000 to 3999 ms, after about 1.8 s more of
            // play.
            assertTrue(phone.output(), phone.output().matches("(?s).*ENGINE trimBetween\\([^,]*, 1[0-9]{3}, 3[0-9]{3}\\).*"));

            // Mail (small) after point, as a new file on the memory card.
            takeStartPoint(phone);
            phone.type("key 19", "key 19", "key 19", "key 21");
            // The third option after a point limits the part to around 290 KB for mail.
            String length = phone.await("around 290 KB", 10000);
            phone.type("key 19", "key 21");
            phone.await("Save As", 10000);
            phone.type("choose 1", "key 21");
            phone.await("Record audio", 20000);
            // The file lands at the top of storage b and is named clip_2.
            File mail = phone.file("/b/clip_2.3gp");
            assertTrue(length, mail.exists());
            // The mail part may exceed 290000 bytes by at most 300.
            assertTrue(mail.length() <= 290000 + 300);
            // With storage b chosen, the engine works on a temp copy under /b as well.
            assertTrue(phone.output(), phone.output().contains("trimByPointAndSize(/b/mobile/temp/eopu/ve_media.3gp"));
        }
        finally
        {
            phone.close();
        }
    }

    @Test(timeout = 60000)
    public void saveAsDialogChecksTheName() throws Exception
    {
        Phone phone = new Phone(Phone.device(6000, 400000, "vide", "soun"), "/e/mobile/video/clip.3gp");
        try
        {
            openSaveAsAfterPoint(phone);

            // A colon is one of the characters listed as not allowed.
            phone.type("text new:clip");
            String notice = phone.await("Invalid Name", 10000);
            assertTrue(notice, notice.contains("The characters: / \\ * < > : \" ? |"));
            // Key 22 closes the notice and goes back to the same dialog.
            phone.type("key 22");
            phone.await("title: Save As", 10000);

            // A leading tilde gets a notice of its own.
            phone.type("text ~clip");
            notice = phone.await("Invalid Name", 10000);
            assertTrue(notice, notice.contains("The characters: . ~ cannot be"));
            phone.type("key 22");
            phone.await("title: Save As", 10000);

            // An emptied name is refused: Save does nothing.
            phone.type("text    ", "key 21");
            // screen() returns the current screen at once, with no waiting for text, so it shows
            // that Save did not leave the dialog.
            String dialog = phone.screen();
            assertTrue(dialog, dialog.contains("title: Save As"));
            assertTrue(dialog, dialog.contains("textbox: \n"));

            // Spaces are trimmed and the name is cut to 29 characters.
            phone.type("text   abcdefghijklmnopqrstuvwxyz0123456789  ", "key 21");
            phone.await("Record audio", 20000);
            assertTrue(phone.file("/e/mobile/video/abcdefghijklmnopqrstuvwxyz012.3gp").exists());
        }
        finally
        {
            phone.close();
        }
    }

    @Test(timeout = 60000)
    public void existingNameAsksBeforeReplacingThatFile() throws Exception
    {
        File root = Phone.device(6000, 400000, "vide", "soun");
        // A second clip of 1 s and 1000 media bytes with video only, 1193 bytes in all.
        Phone.clip(new File(root, "e/mobile/video/other.3gp"), 1000, 1000, "vide");
        Phone phone = new Phone(root, "/e/mobile/video/clip.3gp");
        try
        {
            openSaveAsAfterPoint(phone);
            phone.type("text other", "key 21");
            phone.await("Save over original?", 10000);
            phone.type("key 21");
            phone.await("Record audio", 20000);
            // Over 200000 bytes means the extracted part replaced other.3gp, while clip.3gp keeps
            // its 400242 bytes.
            assertTrue(phone.file("/e/mobile/video/other.3gp").length() > 200000);
            assertEquals(400242, phone.file("/e/mobile/video/clip.3gp").length());
        }
        finally
        {
            phone.close();
        }
    }
}
