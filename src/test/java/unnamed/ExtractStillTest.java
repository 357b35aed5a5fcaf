/*
 * Marks a frame on the timeline, refuses and then accepts the save question, and checks both the
 * engine call and that the file written in the picture folder starts as a JPEG. The frame offset
 * passed to the engine follows from the frame steps taken.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Extract still: a frame marked on the timeline saved as a JPEG.
 */
public class ExtractStillTest
{
    @Test(timeout = 60000)
    public void markedFrameSavedAsJpegInPictureFolder() throws Exception
    {
        File root = Phone.device(6000, 400000, "vide", "soun");
        // The picture folder is made before launch, since the saved JPEG is expected there.
        new File(root, "e/mobile/picture").mkdirs();
        Phone phone = new Phone(root, "/e/mobile/video/clip.3gp");
        try
        {
            phone.await("Record audio", 20000);
            phone.type("key 19", "key 20");
            phone.await("Select frame for extraction...", 10000);
            // Two frames on (66 ms each), then mark that frame: its name shows and the label is Save.
            phone.type("key 18", "key 18", "key 21");
            // Marking a frame shows its suggested name clip_1.jpg, and soft key 1 then reads Save.
            String marked = phone.await("clip_1.jpg", 10000);
            assertTrue(marked, marked.contains("soft1: Save"));

            // No keeps the frame; choosing it again asks once more.
            phone.type("key 21");
            phone.await("Save selected frame as new image?", 10000);
            phone.type("key 22");
            // After No the marked frame is still shown.
            phone.await("clip_1.jpg", 10000);
            phone.type("key 21");
            phone.await("Save selected frame as new image?", 10000);
            phone.type("key 21");
            String dialog = phone.await("Save As", 10000);
            assertTrue(dialog, dialog.contains("textbox: clip_1"));
            phone.type("key 21");
            phone.await("Record audio", 20000);

            // 132 ms is the two frame steps of 66 ms each.
            assertTrue(phone.output(), phone.output().contains("ENGINE extractStillImage(/e/mobile/temp/eopu/ve_media.jpg, 132)"));
            File jpeg = phone.file("/e/mobile/picture/clip_1.jpg");
            FileInputStream in = new FileInputStream(jpeg);
            try
            {
                // 0xFF followed by 0xD8 is the JPEG start-of-image marker.
                assertEquals(0xFF, in.read());
                assertEquals(0xD8, in.read());
            }
            finally
            {
                in.close();
            }
        }
        finally
        {
            phone.close();
        }
    }
}
