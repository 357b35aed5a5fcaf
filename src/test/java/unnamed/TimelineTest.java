package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The timeline screen: its parts while a clip plays, the volume side keys, resume after a suspend.
 */
public class TimelineTest
{
    @Test(timeout = 60000)
    public void sideKeysMoveVolumeWithinZeroToSeven() throws Exception
    {
        Phone phone = new Phone(Phone.device(8000, 400000, "vide", "soun"), "/e/mobile/video/clip.3gp");
        try
        {
            phone.await("Record audio", 20000);
            phone.type("key 20");
            phone.await("Select start point", 10000);
            // Held, the level steps every 200 ms: from 4 it reaches 7 and stays there.
            phone.type("press 50", "wait 1500", "release 50");
            String volume = phone.await("Volume: 7", 5000);
            assertTrue(volume, volume.contains("#808080: Volume: 7"));
            assertFalse(phone.output().contains("setVolumeLivel(8)"));
            // The timeline comes back 2 s after the release.
            phone.await("Select start point", 5000);

            phone.type("press 51", "wait 2000", "release 51");
            phone.await("Volume: 0", 5000);
            assertTrue(phone.output().contains("setVolumeLivel(0)"));
            assertFalse(phone.output().contains("setVolumeLivel(-1)"));
        }
        finally
        {
            phone.close();
        }
    }

    @Test(timeout = 60000)
    public void repeatedPressOfAHeldSeekKeyStartsNoSecondSeek() throws Exception
    {
        Phone phone = new Phone(Phone.device(10000, 400000, "vide", "soun"), "/e/mobile/video/clip.3gp");
        try
        {
            phone.await("Record audio", 20000);
            phone.type("key 20");
            phone.await("Select start point", 10000);
            // Held about 1.25 s, with the press repeated: 1000 ms forward every 500 ms, so 3
            // steps (2 on a slow machine), then play from there.
            phone.type("press 18", "press 18", "wait 800", "release 18");
            phone.await("soft1: Pause", 5000);
            assertTrue(phone.output(), phone.output().matches("(?s).*ENGINE forward\\([23]000\\).*"));
        }
        finally
        {
            phone.close();
        }
    }

    @Test(timeout = 60000)
    public void playingTimelineShowsItsPartsAndPlaysOnAfterResume() throws Exception
    {
        Phone phone = new Phone(Phone.device(8000, 400000, "vide", "soun"), "/e/mobile/video/clip.3gp");
        try
        {
            phone.await("Record audio", 20000);
            phone.type("key 20");
            phone.await("Select start point", 10000);
            phone.type("key 21", "wait 1200");
            String playing = phone.await("soft1: Pause", 5000);
            // The time and size label moves with the clip: "0:00:02/..Kb-0:00:06/..Kb".
            phone.await("-0:00:0", 5000);

            phone.type("resume", "wait 1200");
            String resumed = phone.await("soft1: Pause", 5000);
            assertTrue(resumed, resumed.contains("Select start point"));
            int before = phone.output().length();
            phone.type("wait 1200");
            phone.screen();
            assertTrue(phone.output().substring(before).contains("ENGINE report updatePosition("));
            assertTrue(playing, playing.contains("soft2: Cancel"));
        }
        finally
        {
            phone.close();
        }
    }

    @Test(timeout = 60000)
    public void barAtItsEndStopsAndResetsTheOperation() throws Exception
    {
        Phone phone = new Phone(Phone.device(3000, 400000, "vide", "soun"), "/e/mobile/video/clip.3gp");
        try
        {
            phone.await("Record audio", 20000);
            phone.type("key 20");
            phone.await("Select start point", 10000);
            phone.type("key 21");
            phone.await("soft1: Pause", 5000);
            // At the end the player stops and soft 1 plays again from the start.
            String stopped = phone.await("soft1: Select", 10000);
            assertTrue(stopped, stopped.contains("0:00:00 / 0Kb"));
            assertTrue(phone.output().contains("ENGINE stop()"));
        }
        finally
        {
            phone.close();
        }
    }
}
