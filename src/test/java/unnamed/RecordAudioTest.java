/*
 * Records a new audio track over a clip that already has sound and saves it as a new file. The
 * test checks the warning shown before recording, the engine call on the temp edit copy, and that
 * the copy is gone afterwards.
 */
package unnamed;

import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Record audio: a new track recorded over the clip while it plays, saved as a new file.
 */
public class RecordAudioTest
{
    @Test(timeout = 60000)
    public void recordingSavedAsNewFile() throws Exception
    {
        Phone phone = new Phone(Phone.device(4000, 200000, "vide", "soun"), "/e/mobile/video/clip.3gp");
        try
        {
            phone.await("Record audio", 20000);
            // Key 17 then key 20 lead from the main menu to the source choice for a new audio
            // track.
            phone.type("key 17", "key 20");
            phone.await("Select source for new audio track:", 10000);
            phone.type("key 21");
            // The clip has audio already: the warning comes first.
            phone.await("Record new track?", 10000);
            phone.type("key 21");
            String start = phone.await("Press to start", 10000);
            // Before recording, soft key 2 offers Cancel.
            assertTrue(start, start.contains("soft2: Cancel"));
            phone.type("key 20");
            phone.await("Recording", 10000);
            // No key ends the recording, so up to 15 s is allowed for the save choices to come.
            String info = phone.await("Save as new file", 15000);
            assertTrue(info, info.contains("Replace existing file"));
            phone.type("key 19", "key 21");
            phone.await("Save As", 10000);
            phone.type("key 21");
            phone.await("Record audio", 20000);

            // The dubbing is applied to the temp edit copy.
            assertTrue(phone.output(), phone.output().contains("ENGINE liveDubbingApply(/e/mobile/temp/eopu/tempeditfile.3gp)"));
            File saved = phone.file("/e/mobile/video/clip_1.3gp");
            assertTrue(saved.exists());
            assertTrue(DeleteTrackTest.boxes(saved).contains("soun"));
            // The temp edit copy is removed once the new file is saved.
            assertFalse(phone.file("/e/mobile/temp/eopu/tempeditfile.3gp").exists());
        }
        finally
        {
            phone.close();
        }
    }
}
