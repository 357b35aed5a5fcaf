/*
 * Runs the app on a simulated phone through four failure paths: cancelling a running save, opening
 * a file that is not a movie, an engine that cannot create its output file, and the flip closing
 * during a recording. Each test builds a device folder with Phone.device and starts the app on one
 * clip. It then checks the screens shown, the log output and the files left behind. Every test
 * closes the phone in its finally block, whatever the outcome.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Cancel of a running save, and the engine's error reports.
 */
public class CancelAndErrorTest
{
    @Test(timeout = 60000)
    public void cancelAnsweredYesLeavesNoFileAndNoAnsweredKeepsSaving() throws Exception
    {
        // A 6 s clip of 400000 bytes with video and sound tracks, read the way the 100 s example
        // in CompressTest reads Phone.device.
        Phone phone = new Phone(Phone.device(6000, 400000, "vide", "soun"), "/e/mobile/video/clip.3gp");
        try
        {
            ExtractClipTest.openSaveAsAfterPoint(phone);
            phone.send("key 21");
            phone.send("key 22");
            // The assertion message carries the whole screen, so a failure shows what was
            // displayed instead of the cancel question.
            String ask = phone.await("title: Save cancel", 5000);
            assertTrue(ask, ask.contains("label: Editing changes will not be"));
            // Yes must reach the engine as a cancel and return to the main menu. It must leave
            // neither the new clip_1.3gp nor the engine's temp copy in the mobile/temp/eopu/
            // folder that FileUtil uses.
            phone.send("key 21");
            phone.await("Record audio", 10000);
            assertTrue(phone.output().contains("ENGINE cancel()"));
            assertFalse(phone.file("/e/mobile/video/clip_1.3gp").exists());
            assertFalse(phone.file("/e/mobile/temp/eopu/ve_media.3gp").exists());

            // No goes back to the progress screen and the save goes on.
            ExtractClipTest.openSaveAsAfterPoint(phone);
            phone.send("key 21");
            phone.send("key 22");
            phone.await("title: Save cancel", 5000);
            // Answering No here instead of Yes.
            phone.send("key 22");
            phone.await("Record audio", 10000);
            // The save ran to its end after the question, so the new file now exists.
            assertTrue(phone.file("/e/mobile/video/clip_1.3gp").exists());
        }
        finally
        {
            phone.close();
        }
    }

    @Test(timeout = 60000)
    public void unsupportedFileShowsWarningAndEnds() throws Exception
    {
        File root = Phone.device(6000, 1000, "vide");
        // The device root stands for the phone paths, so this writes plain text to
        // /e/mobile/video/notes.3gp.
        FileOutputStream out = new FileOutputStream(new File(root, "e/mobile/video/notes.3gp"));
        out.write("not a movie".getBytes("US-ASCII"));
        out.close();
        Phone phone = new Phone(root, "/e/mobile/video/notes.3gp");
        try
        {
            String warning = phone.await("title: Warning", 10000);
            assertTrue(warning, warning.contains("label: Error encountered. Please try"));
            // The app must exit by itself after the warning. The log must name the engine's
            // unsupported-file error and hold no IllegalMonitorStateException, which Java throws
            // on wait or notify outside the object's lock.
            assertTrue(phone.awaitExit(10000));
            assertTrue(phone.output().contains("VE_ERR_FILE_NOT_SUPPORTED"));
            assertFalse(phone.output().contains("IllegalMonitorStateException"));
        }
        finally
        {
            phone.close();
        }
    }

    @Test(timeout = 60000)
    public void fileCreationErrorFinishesAsCompletion() throws Exception
    {
        // The temp folder is a file: the engine cannot write there and reports error 11, which
        // the app finishes as a normal completion, back to the main menu.
        File root = Phone.device(6000, 400000, "vide", "soun");
        new File(root, "e/mobile/temp").mkdirs();
        // mkdirs made only the parent folder, so eopu can be created as an empty file.
        new FileOutputStream(new File(root, "e/mobile/temp/eopu")).close();
        Phone phone = new Phone(root, "/e/mobile/video/clip.3gp");
        try
        {
            ExtractClipTest.openSaveAsAfterPoint(phone);
            phone.type("key 21");
            phone.await("Record audio", 20000);
            assertTrue(phone.output().contains("VideoEditor.ERR_FILE_CREATION_ERROR"));
            assertFalse(phone.file("/e/mobile/video/clip_1.3gp").exists());
            // No exit within 100 ms: the app is still running after reaching the main menu.
            assertEquals(false, phone.awaitExit(100));
        }
        finally
        {
            phone.close();
        }
    }

    @Test(timeout = 60000)
    public void flipClosedWhileRecordingWarnsOnOpenAndResetsToPressToStart() throws Exception
    {
        // A clip with only a video track, so the dubbing records the clip's only sound.
        Phone phone = new Phone(Phone.device(6000, 200000, "vide"), "/e/mobile/video/clip.3gp");
        try
        {
            phone.await("Record audio", 20000);
            phone.type("key 17", "key 20");
            phone.await("Select source for new audio track:", 10000);
            phone.type("key 21");
            phone.await("Press to start", 10000);
            phone.type("key 20");
            phone.await("Recording", 10000);
            // Closing and reopening the flip 300 ms apart interrupts the recording in progress.
            phone.type("flip close", "wait 300", "flip open");
            String warning = phone.await("title: Warning", 5000);
            assertTrue(warning, warning.contains("label: Error encountered. Please try"));
            String reset = phone.await("Press to start", 10000);
            assertTrue(reset, reset.contains("soft2: Cancel"));
            // The interrupted recording leaves no temp edit file, and the right soft key shows
            // Cancel again, as before recording started.
            assertFalse(phone.file("/e/mobile/temp/eopu/tempeditfile.3gp").exists());

            // Recording again works as before.
            phone.type("key 20", "wait 1200", "key 20");
            phone.await("Save as new file", 10000);
        }
        finally
        {
            phone.close();
        }
    }
}
