/*
 * Builds device folders holding hand-written MP4 clips, then runs the launcher on one of them in a
 * separate JVM and talks to it over its standard streams. A reader thread copies every output line
 * into a buffer and queues each block that runs from a line starting "screen " to a line "end".
 * The tests send commands with type or send and fetch screens with screen or await, which send
 * "screen" and take the next queued block, so each request is answered in order. close must be
 * called to end the child.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;

/**
 * Test helper: a device folder with clips made here, and the launcher run on one of them as a
 * program of its own, driven a command at a time through its standard input.
 */
final class Phone
{
    /**
     * The device folder; device paths such as /e/... are resolved under it by file().
     */
    final File root;
    private final Process process;
    private final Writer in;
    /**
     * StringBuffer because the reader thread appends while the test thread reads it.
     */
    private final StringBuffer output = new StringBuffer();
    /**
     * Screen blocks in the order the launcher printed them; screen() takes one per request.
     */
    private final LinkedBlockingQueue<String> screens = new LinkedBlockingQueue<String>();

    /**
     * A device folder with a video/audio clip of the given length and media size at
     * /e/mobile/video/clip.3gp.
     */
    static File device(long durationMs, int mediaBytes, String... handlers) throws IOException
    {
        File root = Files.createTempDirectory("device").toFile();
        clip(new File(root, "e/mobile/video/clip.3gp"), durationMs, mediaBytes, handlers);
        return root;
    }

    /**
     * Writes an MP4 file: ftyp, a moov with mvhd (timescale 1000) and one trak per handler type
     * ("vide", "soun", "text"), and an mdat of mediaBytes.
     */
    static void clip(File file, long durationMs, int mediaBytes, String... handlers) throws IOException
    {
        // Parent folders are made so any device path can be used.
        file.getParentFile().mkdirs();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try
        {
            // ftyp is 20 bytes: size, type, brand, minor version 0 and one compatible brand.
            out.writeInt(20);
            out.writeBytes("ftyp3gp4");
            out.writeInt(0);
            out.writeBytes("3gp4");
            // moov holds its 8-byte header, the 108-byte mvhd and 49 bytes per trak; two handlers
            // give 214.
            out.writeInt(8 + 108 + handlers.length * 49);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            // After the 8-byte header, four ints (28 bytes) lead to timescale 1000, so the
            // duration field is in ms; the int cast keeps only the low 32 bits.
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(1000);
            out.writeInt((int) durationMs);
            // Zeros fill mvhd out to its declared 108 bytes.
            out.write(new byte[108 - 28]);
            for (int i = 0; i < handlers.length; i++)
            {
                // Each trak is 49 = 8 + mdia 41, mdia is 8 + hdlr 33, and hdlr is 8 + 8 + the
                // 4-byte handler type + 13 zero bytes.
                out.writeInt(49);
                out.writeBytes("trak");
                out.writeInt(41);
                out.writeBytes("mdia");
                out.writeInt(33);
                out.writeBytes("hdlr");
                out.writeInt(0);
                out.writeInt(0);
                out.writeBytes(handlers[i]);
                out.write(new byte[13]);
            }
            // mdat adds 8 header bytes to mediaBytes of zeros.
            out.writeInt(8 + mediaBytes);
            out.writeBytes("mdat");
            out.write(new byte[mediaBytes]);
        }
        finally
        {
            out.close();
        }
    }

    Phone(File root, String devicePath, String... properties) throws IOException
    {
        this.root = root;
        List<String> command = new ArrayList<String>();
        // The child runs on the same Java home and class path as the test, so it loads the classes
        // under test.
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("-Ddevice.root=" + root.getPath());
        for (int i = 0; i < properties.length; i++)
            command.add("-D" + properties[i]);
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add("launcher.PhoneLauncher");
        // A null path passes no argument at all, while "" passes an empty one.
        if (devicePath != null)
            command.add(devicePath);
        // Error output is merged into standard output, so the reader sees both in one ordered
        // stream.
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        Thread reader = new Thread()
        {
            public void run()
            {
                read();
            }
        };
        // A daemon thread does not keep the test JVM alive after the child is destroyed.
        reader.setDaemon(true);
        reader.start();
    }

    private void read()
    {
        try
        {
            BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            StringBuffer screen = null;
            String line;
            // Every line goes into output; lines outside a screen block are kept only there.
            while ((line = lines.readLine()) != null)
            {
                output.append(line).append('\n');
                if (line.startsWith("screen "))
                    screen = new StringBuffer();
                if (screen != null)
                {
                    screen.append(line).append('\n');
                    if (line.equals("end"))
                    {
                        screens.add(screen.toString());
                        screen = null;
                    }
                }
            }
        }
        catch (IOException e)
        {
            // A read failure is kept in output so failure messages show it.
            output.append(e).append('\n');
        }
    }

    void send(String command) throws IOException
    {
        in.write(command + "\n");
        // Flushing makes the launcher see each command at once.
        in.flush();
    }

    /**
     * Sends the commands one after the other, with a short pause after each, as a person types.
     */
    void type(String... commands) throws Exception
    {
        for (int i = 0; i < commands.length; i++)
        {
            send(commands[i]);
            // The pause is a "wait 150" command for the launcher, not a sleep here, so type
            // returns once everything is written.
            send("wait 150");
        }
    }

    String screen() throws Exception
    {
        send("screen");
        // Waits at most 10 s for one block and fails with the whole output if none comes.
        String screen = screens.poll(10, TimeUnit.SECONDS);
        if (screen == null)
            fail("no screen; output so far:\n" + output);
        return screen;
    }

    /**
     * The screen once it shows text, within the timeout.
     */
    String await(String text, long timeoutMs) throws Exception
    {
        long end = System.currentTimeMillis() + timeoutMs;
        String screen = screen();
        // Polls every 100 ms; the deadline is checked only after a screen without the text, so at
        // least one screen is fetched, and each fetch may itself take up to 10 s.
        while (!screen.contains(text))
        {
            if (System.currentTimeMillis() > end)
                fail("no screen with \"" + text + "\"; last:\n" + screen + "\noutput ends:\n" + output.substring(Math.max(0, output.length() - 3000)));
            Thread.sleep(100);
            screen = screen();
        }
        return screen;
    }

    /**
     * Waits for the program to end by itself; true when it did within the timeout.
     */
    boolean awaitExit(long timeoutMs) throws Exception
    {
        return process.waitFor(timeoutMs, TimeUnit.MILLISECONDS);
    }

    String output()
    {
        return output.toString();
    }

    File file(String devicePath)
    {
        // The leading slash is dropped, so devicePath must start with one.
        return new File(root, devicePath.substring(1));
    }

    void close()
    {
        process.destroyForcibly();
    }
}
