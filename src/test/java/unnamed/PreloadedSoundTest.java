/*
 * Covers using a preloaded sound as the clip's audio: the files in the borders folder are listed,
 * the choice is confirmed or refused, the result is previewed and saved as a new file. A second
 * test checks the list's scroll bar against a screenshot and the empty list. Sounds are placed
 * under /a/mobile/system/borders before launch, since the list is read from there.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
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
        // The clip has video only, so the added sound trak can be detected afterwards.
        File root = Phone.device(4000, 200000, "vide");
        File borders = new File(root, "a/mobile/system/borders");
        // An MP4 holding just a sound trak.
        Phone.clip(new File(borders, "bells.mp4"), 3000, 20000, "soun");
        FileOutputStream amr = new FileOutputStream(new File(borders, "beep.amr"));
        // The AMR file carries only the text header, enough for it to be listed.
        amr.write("#!AMR\n".getBytes("US-ASCII"));
        amr.close();
        // An empty text file, which the list must leave out.
        new FileOutputStream(new File(borders, "notes.txt")).close();
        Phone phone = new Phone(root, "/e/mobile/video/clip.3gp");
        try
        {
            phone.await("Record audio", 20000);
            phone.type("key 17", "key 20");
            phone.await("Select source for new audio track:", 10000);
            phone.type("key 19", "key 21");
            String sounds = phone.await("Preloaded Sounds", 10000);
            // Names are shown without extensions; the row in #ffffff is beep and the other is
            // bells.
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
            // Play about 1.2 s, pause, then take the point, which leads to the save choices.
            phone.type("key 21", "wait 1200", "key 21", "wait 300", "key 21");
            phone.await("Save as new file", 10000);
            phone.type("key 19", "key 21");
            phone.await("Save As", 10000);
            phone.type("key 21");
            phone.await("Record audio", 20000);

            // The engine adds bells to the temp edit copy, not to the clip.
            assertTrue(phone.output(), phone.output().contains("ENGINE addAudioTrack(/e/mobile/temp/eopu/tempeditfile.3gp, /a/mobile/system/borders/bells.mp4)"));
            File saved = phone.file("/e/mobile/video/clip_1.3gp");
            // The new file holds a sound trak while the original still has none.
            assertTrue(DeleteTrackTest.boxes(saved).contains("soun"));
            assertFalse(DeleteTrackTest.boxes(phone.file("/e/mobile/video/clip.3gp")).contains("soun"));
            // The launcher opens the original again after the save.
            assertTrue(phone.output().contains("ENGINE opened /e/mobile/video/clip.3gp"));
        }
        finally
        {
            phone.close();
        }
    }

    @Test(timeout = 60000)
    public void longListShowsItsShareOnTheScrollBarAndAnEmptyOneGoesBack() throws Exception
    {
        File root = Phone.device(4000, 200000, "vide");
        File borders = new File(root, "a/mobile/system/borders");
        // 18 sound files, s10 to s27, more than one screen of rows.
        for (int i = 10; i < 28; i++)
            Phone.clip(new File(borders, "s" + i + ".mp4"), 1000, 100, "soun");
        Phone phone = new Phone(root, "/e/mobile/video/clip.3gp");
        try
        {
            phone.await("Record audio", 20000);
            phone.type("key 17", "key 20", "key 19", "key 21");
            phone.await("#ffffff: s10", 10000);
            File shot = new File(root, "list.png");
            // The shot command writes a PNG of the screen to the given path.
            phone.send("shot " + shot.getPath());
            // screen() returns only after the launcher answers the screen command sent after shot.
            phone.screen();
            // The bar's left edge runs from y 41 down; the thumb fills it from the top for 9 of
            // the 18 rows.
            BufferedImage image = ImageIO.read(shot);
            int bar = 0;
            // The mask drops the alpha byte before comparing with grey 0x808080.
            while ((image.getRGB(15, 41 + bar) & 0xFFFFFF) == 0x808080)
                bar++;
            int thumb = 0;
            while ((image.getRGB(19, 41 + thumb) & 0xFFFFFF) == 0x808080)
                thumb++;
            // With 9 of 18 rows shown the thumb is half the bar less its top pixel; for a
            // 101-pixel bar that is 100 × 9 / 18 = 50, with integer division.
            assertEquals((bar - 1) * 9 / 18, thumb);
        }
        finally
        {
            phone.close();
        }

        // The folder stays but holds no sound files for the second launch.
        for (int i = 10; i < 28; i++)
            new File(borders, "s" + i + ".mp4").delete();
        phone = new Phone(root, "/e/mobile/video/clip.3gp");
        try
        {
            phone.await("Record audio", 20000);
            phone.type("key 17", "key 20", "key 19", "key 21");
            String empty = phone.await("Preloaded Sounds", 10000);
            // An empty list offers only OK, which goes back to the source choice.
            assertTrue(empty, empty.contains("soft1: OK"));
            phone.type("key 21");
            phone.await("Select source for new audio track:", 10000);
        }
        finally
        {
            phone.close();
        }
    }
}
