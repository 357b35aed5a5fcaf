package unnamed;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Use existing audio: a preloaded sound applied as the clip's audio, previewed and saved.
 */
public class PreloadedSoundTest
{
    @Test(timeout = 60000)
    public void chosenSoundSavedAsNewFile() throws Exception
    {
        File root = Phone.device(4000, 200000, "vide");
        File borders = new File(root, "a/mobile/system/borders");
        Phone.clip(new File(borders, "bells.mp4"), 3000, 20000, "soun");
        FileOutputStream amr = new FileOutputStream(new File(borders, "beep.amr"));
        amr.write("#!AMR\n".getBytes("US-ASCII"));
        amr.close();
        new FileOutputStream(new File(borders, "notes.txt")).close();
        Phone phone = new Phone(root, "/e/mobile/video/clip.3gp");
        try
        {
            phone.await("Record audio", 20000);
            phone.type("key 17", "key 20");
            phone.await("Select source for new audio track:", 10000);
            phone.type("key 19", "key 21");
            String sounds = phone.await("Preloaded Sounds", 10000);
            assertTrue(sounds, sounds.contains("#ffffff: beep"));
            assertTrue(sounds, sounds.contains("#000000: bells"));
            assertFalse(sounds, sounds.contains("notes"));

            // No goes back to the list.
            phone.type("key 19", "key 21");
            phone.await("Apply bells as audio track?", 10000);
            phone.type("key 22");
            phone.await("Preloaded Sounds", 10000);
            phone.type("key 21");
            phone.await("Apply bells as audio track?", 10000);
            phone.type("key 21");

            // The preview of the temp copy, titled with the clip's name.
            String preview = phone.await("soft1: Save As", 15000);
            assertTrue(preview, preview.contains("clip.3gp"));
            phone.type("key 21", "wait 1200", "key 21", "wait 300", "key 21");
            phone.await("Save as new file", 10000);
            phone.type("key 19", "key 21");
            phone.await("Save As", 10000);
            phone.type("key 21");
            phone.await("Record audio", 20000);

            assertTrue(phone.output(), phone.output().contains("ENGINE addAudioTrack(/e/mobile/temp/eopu/tempeditfile.3gp, /a/mobile/system/borders/bells.mp4)"));
            File saved = phone.file("/e/mobile/video/clip_1.3gp");
            assertTrue(DeleteTrackTest.boxes(saved).contains("soun"));
            assertFalse(DeleteTrackTest.boxes(phone.file("/e/mobile/video/clip.3gp")).contains("soun"));
            assertTrue(phone.output().contains("ENGINE opened /e/mobile/video/clip.3gp"));
        }
        finally
        {
            phone.close();
        }
    }
}
