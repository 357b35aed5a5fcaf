// Stand-in for the phone platform: the phone's media engine, player and editor of one clip at a
// time. It works from the clip it is given: openVideo reads the file's MP4/3GP boxes, play runs
// a clock in real time, and the edit calls write real result files. Paths are device paths
// (see com.motorola.io.file.Protocol). Each call is printed as one "ENGINE ..." line. Every
// report to the listener comes from the engine's own thread, a short while after the call.
package com.motorola.mmextension;

import com.motorola.io.file.Protocol;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

public class VideoEditorImpl {

    /** Delay before a report, in ms. */
    private static final long DELAY = 100;
    /** Time between progress reports of an edit, in ms. */
    private static final long STEP = 150;
    /** Time a recorded clip takes to be written after the recording stops, in ms. */
    private static final long SAVE_DELAY = 500;
    /** The least media a compressed clip keeps for each second, in bytes (32 kbit/s). */
    private static final long MIN_BYTES_PER_SECOND = 4000;

    private static final List<VideoEditorImpl> instances = new ArrayList<VideoEditorImpl>();

    private final Object lock = new Object();
    private final LinkedBlockingQueue<Task> tasks = new LinkedBlockingQueue<Task>();
    private volatile VideoProgressListener listener;

    // The open clip and the playback clock, guarded by lock.
    private Mp4Clip clip;
    private long position;
    private boolean playing;
    private long playStartWall;
    private long playStartPos;
    private int clockGen;
    /** Where live dubbing writes its result; null while not recording. */
    private String dubbingOutput;

    // The running edit, guarded by lock: editGen changes when an edit ends early.
    private int editGen;
    private Job runningJob;

    // Values the application sets and the engine only keeps.
    private volatile boolean progressMarker;
    private volatile boolean newOutputFile;
    private volatile int[] outputArea;
    private volatile boolean outputAreaHeld;
    private volatile int volume = 4;
    private volatile long thumbnailPosition = -1;
    /** While the flip is closed a recording that is stopped is lost: nothing is written. */
    private volatile boolean flipClosed;

    public VideoEditorImpl() {
        Thread worker = new Thread(new Runnable() {
            public void run() {
                runTasks();
            }
        }, "media-engine");
        worker.setDaemon(true);
        worker.start();
        synchronized (instances) {
            instances.add(this);
        }
    }

    // ---- settings

    public void setProgressListener(VideoProgressListener listener) throws MediaEditException {
        call("setProgressListener", listener == null ? null : listener.getClass().getSimpleName());
        this.listener = listener;
    }

    public void setIsNewOutputFile(boolean isNew) throws MediaEditException {
        call("setIsNewOutputFile", isNew);
        newOutputFile = isNew;
    }

    public void setMMEOutputArea(int x, int y, int width, int height) throws MediaEditException {
        call("setMMEOutputArea", x, y, width, height);
        outputArea = new int[] {x, y, width, height};
        outputAreaHeld = true;
    }

    public void releaseMMEOutputArea() throws MediaEditException {
        call("releaseMMEOutputArea");
        outputAreaHeld = false;
    }

    public void setProgressMarker(boolean shown) throws MediaEditException {
        call("setProgressMarker", shown);
        progressMarker = shown;
    }

    public void setVolumeLivel(int level) {
        call("setVolumeLivel", level);
        volume = Math.max(0, Math.min(7, level));
    }

    public int getVolumeLivel() {
        call("getVolumeLivel");
        return volume;
    }

    // ---- the clip

    /** Opens the clip; reports operationPerformed, or errorHappened(18) if it holds no movie. */
    public void openVideo(String path) throws MediaEditException {
        call("openVideo", path);
        File file = Protocol.toFile(path);
        if (!file.isFile()) {
            throw new MediaEditException(9, "no such file: " + path);
        }
        synchronized (lock) {
            closeLocked();
        }
        Mp4Clip opened = null;
        try {
            opened = Mp4Clip.read(file);
        } catch (IOException e) {
            System.out.println("ENGINE cannot read " + path + ": " + e.getMessage());
        }
        if (opened == null || !opened.hasMovie()) {
            System.out.println("ENGINE " + path + " holds no movie (no moov/mvhd)");
            report("errorHappened(18)", new Report() {
                public void to(VideoProgressListener l) {
                    l.errorHappened((byte) 18);
                }
            });
            return;
        }
        synchronized (lock) {
            clip = opened;
        }
        System.out.println("ENGINE opened " + path + ": " + opened.durationMs + " ms, tracks "
                + opened.tracks() + ", " + opened.fileSize + " bytes");
        reportOperationPerformed();
    }

    public void closeSession() throws MediaEditException {
        call("closeSession");
        synchronized (lock) {
            closeLocked();
        }
        reportOperationPerformed();
    }

    public long getDuration() throws MediaEditException {
        call("getDuration");
        synchronized (lock) {
            return duration();
        }
    }

    public long getCurrentPosition() throws MediaEditException {
        call("getCurrentPosition");
        synchronized (lock) {
            return positionNow();
        }
    }

    /** Size of the clip's file in bytes. */
    public int getFileSize() throws MediaEditException {
        call("getFileSize");
        synchronized (lock) {
            return clip == null ? 0 : (int) clip.fileSize;
        }
    }

    /** The clip's tracks, OR-ed: 1 video, 2 audio, 4 text. */
    public byte getTracksInfo() throws MediaEditException {
        call("getTracksInfo");
        synchronized (lock) {
            return clip == null ? 0 : (byte) clip.tracks();
        }
    }

    /** 1 for each operation asked about: this engine supports them all. */
    public byte[] getSupportedOperations(byte[] operations) throws MediaEditException {
        call("getSupportedOperations", Arrays.toString(operations));
        byte[] supported = new byte[operations.length];
        Arrays.fill(supported, (byte) 1);
        return supported;
    }

    // ---- playback

    /** Runs the clock from the current position (from 0 when at the end). */
    public void play() throws MediaEditException {
        call("play");
        synchronized (lock) {
            requireClip();
            if (playing) {
                return;
            }
            startClock(position >= duration() ? 0 : position);
        }
    }

    public void pause() throws MediaEditException {
        call("pause");
        synchronized (lock) {
            requireClip();
            haltClock();
        }
        reportOperationPerformed();
    }

    /**
     * Stops and goes back to 0; while live dubbing, this ends the recording and saves it. A clip
     * already stopped at 0 has nothing to stop: no report.
     */
    public void stop() throws MediaEditException {
        call("stop");
        synchronized (lock) {
            requireClip();
            if (dubbingOutput != null) {
                long at = positionNow();
                haltClock();
                position = 0;
                if (flipClosed) {
                    dubbingOutput = null;
                    System.out.println("ENGINE live dubbing lost: the flip is closed");
                    return;
                }
                finishDubbing(at);
                return;
            }
            if (!playing && position == 0) {
                return;
            }
            haltClock();
            position = 0;
        }
        reportOperationPerformed();
    }

    public void forward(long delta) throws MediaEditException {
        call("forward", delta);
        moveBy(delta);
    }

    public void backward(long delta) throws MediaEditException {
        call("backward", delta);
        moveBy(-delta);
    }

    /** Goes back to the start. */
    public void backward() throws MediaEditException {
        call("backward");
        synchronized (lock) {
            requireClip();
            haltClock();
            position = 0;
        }
        reportOperationPerformed();
    }

    public void forwardFrame() throws MediaEditException {
        call("forwardFrame");
        Mp4Clip c = requireClipNow();
        moveBy(c.frameMs());
    }

    public void backwardFrame() throws MediaEditException {
        call("backwardFrame");
        Mp4Clip c = requireClipNow();
        moveBy(-c.frameMs());
    }

    private void moveBy(long delta) throws MediaEditException {
        synchronized (lock) {
            requireClip();
            long from = positionNow();
            haltClock();
            position = Math.max(0, Math.min(duration(), from + delta));
        }
        reportOperationPerformed();
    }

    // ---- estimates, computed from the clip's size and duration

    /** KB of the part from start to stop (ms). */
    public int getTrimEstimationSize(long start, long stop) throws MediaEditException {
        call("getTrimEstimationSize", start, stop);
        synchronized (lock) {
            if (clip == null || clip.durationMs <= 0) {
                return 0;
            }
            long d = clip.durationMs;
            long from = clamp(start, 0, d);
            long to = clamp(stop, from, d);
            return (int) ceilDiv(clip.fileSize * (to - from), d * 1024);
        }
    }

    /** The time (ms) at which the part from start reaches maxSizeKB, at most the duration. */
    public long getTrimEstimationTime(long start, int maxSizeKB) throws MediaEditException {
        call("getTrimEstimationTime", start, maxSizeKB);
        synchronized (lock) {
            if (clip == null) {
                return 0;
            }
            long d = clip.durationMs;
            if (clip.fileSize <= 0) {
                return d;
            }
            long from = clamp(start, 0, d);
            return Math.min(d, from + maxSizeKB * 1024L * d / clip.fileSize);
        }
    }

    /** KB of the file compressIMode(sizeKB) would write. */
    public int compressIModeEstimation(int sizeKB) throws MediaEditException {
        call("compressIModeEstimation", sizeKB);
        Mp4Clip c = requireClipNow();
        return (int) ceilDiv(compressed(c, sizeKB).size(), 1024);
    }

    /** KB of the file removeTrack(out, tracks) would write. */
    public int removeTrackEstimation(byte tracks) throws MediaEditException {
        call("removeTrackEstimation", tracks);
        Mp4Clip c = requireClipNow();
        return (int) ceilDiv(withoutTracks(c, tracks).size(), 1024);
    }

    // ---- edits: each reports progressUpdated 0, 25, 50, 75, 100, then savePerformed

    /** Writes the part from start to stop (ms). */
    public void trimBetween(String output, long start, long stop) throws MediaEditException {
        call("trimBetween", output, start, stop);
        Mp4Clip c = requireClipNow();
        long from = clamp(start, 0, c.durationMs);
        long to = clamp(stop, from, c.durationMs);
        startEdit(new Mp4Job(output, trimmed(c, from, to - from)), true);
    }

    /** Writes the part from start that fits in sizeLimit bytes at the clip's average rate. */
    public void trimByPointAndSize(String output, long start, int sizeLimit) throws MediaEditException {
        call("trimByPointAndSize", output, start, sizeLimit);
        Mp4Clip c = requireClipNow();
        long from = clamp(start, 0, c.durationMs);
        long length = c.durationMs - from;
        if (c.fileSize > 0) {
            length = Math.min(length, Math.max(0, sizeLimit) * c.durationMs / c.fileSize);
        }
        startEdit(new Mp4Job(output, trimmed(c, from, length)), true);
    }

    /** Writes the whole clip in at most sizeKB KB. */
    public void compressIMode(String output, int sizeKB) throws MediaEditException {
        call("compressIMode", output, sizeKB);
        Mp4Clip c = requireClipNow();
        startEdit(new Mp4Job(output, compressed(c, sizeKB)), true);
    }

    /** Writes the clip without the tracks whose kinds are set in tracks (1 video, 2 audio, 4 text). */
    public void removeTrack(String output, byte tracks) throws MediaEditException {
        call("removeTrack", output, tracks);
        Mp4Clip c = requireClipNow();
        startEdit(new Mp4Job(output, withoutTracks(c, tracks)), true);
    }

    /** Writes the clip with its sound replaced by the sound of audioFile. */
    public void addAudioTrack(String output, String audioFile) throws MediaEditException {
        call("addAudioTrack", output, audioFile);
        Mp4Clip c = requireClipNow();
        File audio = Protocol.toFile(audioFile);
        if (!audio.isFile()) {
            throw new MediaEditException(9, "no such file: " + audioFile);
        }
        Mp4Clip source = null;
        try {
            source = Mp4Clip.read(audio);
        } catch (IOException e) {
            source = null;
        }
        byte[] soundTrak = null;
        List<Mp4Clip.Piece> sound;
        if (source != null && source.hasMovie()) {
            soundTrak = source.trakOf(Mp4Clip.AUDIO);
            sound = source.mediaSlice(0, source.mediaBytes);
        } else {
            sound = new ArrayList<Mp4Clip.Piece>();
            sound.add(new Mp4Clip.Piece(audio, 0, audio.length()));
        }
        if (soundTrak == null) {
            soundTrak = Mp4Clip.minimalSoundTrak();
        }
        List<Mp4Clip.Piece> media = c.mediaSlice(0, shareWithout(c, Mp4Clip.AUDIO));
        media.addAll(sound);
        List<byte[]> children = withSound(c.childrenWithDuration(c.durationMs), soundTrak);
        startEdit(new Mp4Job(output, c.output(children, media)), true);
    }

    /** Writes a JPEG still of the clip at position (ms). */
    public void extractStillImage(String output, long position) throws MediaEditException {
        call("extractStillImage", output, position);
        Mp4Clip c = requireClipNow();
        startEdit(new JpegJob(output, clamp(position, 0, c.durationMs), c.durationMs), true);
    }

    /** Takes the frame at position (ms) as the clip's thumbnail; nothing is written. */
    public void setThumbnailByPos(String file, long position) throws MediaEditException {
        call("setThumbnailByPos", file, position);
        requireClipNow();
        thumbnailPosition = position;
        startEdit(new Job(null) {
            void open() {
            }

            void write(int quarter) {
            }

            void close() {
            }
        }, true);
    }

    /** Stops the running edit (its output is removed) and reports cancelPerformed. */
    public void cancel() throws MediaEditException {
        call("cancel");
        Job job;
        synchronized (lock) {
            job = runningJob;
            runningJob = null;
            editGen++;
        }
        if (job != null) {
            job.abort();
        }
        report("cancelPerformed(0)", new Report() {
            public void to(VideoProgressListener l) {
                l.cancelPerformed((byte) 0);
            }
        });
    }

    /**
     * Plays the clip from 0 while recording a new sound track; at the clip's end or at stop()
     * the clip with that track is written to output and savePerformed reported.
     */
    public void liveDubbingApply(String output) throws MediaEditException {
        call("liveDubbingApply", output);
        synchronized (lock) {
            requireClip();
            haltClock();
            dubbingOutput = output;
            startClock(0);
        }
    }

    /** Stops the recording without writing anything and reports cancelPerformed. */
    public void liveDubbingCancel() throws MediaEditException {
        call("liveDubbingCancel");
        synchronized (lock) {
            if (dubbingOutput != null) {
                dubbingOutput = null;
                haltClock();
                position = 0;
            }
        }
        report("cancelPerformed(0)", new Report() {
            public void to(VideoProgressListener l) {
                l.cancelPerformed((byte) 0);
            }
        });
    }

    // ---- the flip, reported by the device (the launcher)

    /**
     * Reports the flip to the listeners: closing gives flipAction(1) then mediaStateChanged(2)
     * (forced pause); opening gives mediaStateChanged(1) (resumed) then flipAction(0).
     */
    public static void reportFlip(final boolean open) {
        System.out.println("ENGINE flip " + (open ? "open" : "close"));
        List<VideoEditorImpl> all;
        synchronized (instances) {
            all = new ArrayList<VideoEditorImpl>(instances);
        }
        for (VideoEditorImpl engine : all) {
            engine.flipClosed = !open;
            if (open) {
                engine.report("mediaStateChanged(1)", new Report() {
                    public void to(VideoProgressListener l) {
                        l.mediaStateChanged((byte) 1);
                    }
                });
                engine.report("flipAction(0)", new Report() {
                    public void to(VideoProgressListener l) {
                        l.flipAction((byte) 0);
                    }
                });
            } else {
                engine.report("flipAction(1)", new Report() {
                    public void to(VideoProgressListener l) {
                        l.flipAction((byte) 1);
                    }
                });
                engine.report("mediaStateChanged(2)", new Report() {
                    public void to(VideoProgressListener l) {
                        l.mediaStateChanged((byte) 2);
                    }
                });
            }
        }
    }

    // ---- the clock (callers hold lock)

    private long duration() {
        return clip == null ? 0 : clip.durationMs;
    }

    private long positionNow() {
        if (!playing) {
            return position;
        }
        return Math.min(duration(), playStartPos + (System.currentTimeMillis() - playStartWall));
    }

    private void startClock(long from) {
        position = from;
        playing = true;
        playStartPos = from;
        playStartWall = System.currentTimeMillis();
        final int gen = ++clockGen;
        Thread clock = new Thread(new Runnable() {
            public void run() {
                runClock(gen);
            }
        }, "media-engine-clock");
        clock.setDaemon(true);
        clock.start();
    }

    private void haltClock() {
        if (playing) {
            position = positionNow();
            playing = false;
        }
        clockGen++;
        lock.notifyAll();
    }

    /** Reports updatePosition each second of play, and the end of the clip. */
    private void runClock(int gen) {
        synchronized (lock) {
            long tick = 1;
            while (gen == clockGen && playing) {
                long now = System.currentTimeMillis();
                long endAt = playStartWall + (duration() - playStartPos);
                long tickAt = playStartWall + tick * 1000;
                if (now >= endAt) {
                    reachedEnd();
                    return;
                }
                if (now >= tickAt) {
                    final int seconds = (int) (positionNow() / 1000);
                    report(0, -1, "updatePosition(" + seconds + ")", new Report() {
                        public void to(VideoProgressListener l) {
                            l.updatePosition(seconds);
                        }
                    });
                    tick++;
                    continue;
                }
                try {
                    lock.wait(Math.min(endAt, tickAt) - now);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private void reachedEnd() {
        position = duration();
        playing = false;
        clockGen++;
        if (dubbingOutput != null) {
            finishDubbing(position);
        } else {
            reportOperationPerformed();
        }
    }

    /**
     * The recording stops (operationPerformed), then the clip recorded up to at (ms) is written
     * and savePerformed reported.
     */
    private void finishDubbing(long at) {
        String output = dubbingOutput;
        dubbingOutput = null;
        Mp4Clip c = clip;
        List<byte[]> children = withSound(c.childrenWithDuration(at), Mp4Clip.minimalSoundTrak());
        Mp4Clip.Output result = c.output(children, c.mediaSlice(0, share(c.mediaBytes, at, c.durationMs)));
        System.out.println("ENGINE live dubbing recorded " + at + " ms");
        reportOperationPerformed();
        startEdit(new Mp4Job(output, result), false);
    }

    private void closeLocked() {
        haltClock();
        dubbingOutput = null;
        position = 0;
        clip = null;
        if (runningJob != null) {
            runningJob.abort();
            runningJob = null;
        }
        editGen++;
    }

    private void requireClip() throws MediaEditException {
        if (clip == null) {
            throw new MediaEditException(4, "no clip is open");
        }
    }

    private Mp4Clip requireClipNow() throws MediaEditException {
        synchronized (lock) {
            requireClip();
            return clip;
        }
    }

    // ---- results

    private static Mp4Clip.Output trimmed(Mp4Clip c, long from, long length) {
        long start = share(c.mediaBytes, from, c.durationMs);
        long bytes = share(c.mediaBytes, length, c.durationMs);
        return c.output(c.childrenWithDuration(length), c.mediaSlice(start, bytes));
    }

    private static Mp4Clip.Output compressed(Mp4Clip c, int sizeKB) {
        List<byte[]> children = c.childrenWithDuration(c.durationMs);
        Mp4Clip.Output whole = c.output(children, c.mediaSlice(0, c.mediaBytes));
        // The encoder keeps at least MIN_BYTES_PER_SECOND of media, so a long clip may not fit.
        long limit = Math.max(Math.max(0, sizeKB) * 1024L, c.durationMs * MIN_BYTES_PER_SECOND / 1000);
        if (whole.size() <= limit) {
            return whole;
        }
        long keep = Math.max(0, limit - (whole.size() - whole.payload));
        return c.output(children, c.mediaSlice(0, keep));
    }

    private static Mp4Clip.Output withoutTracks(Mp4Clip c, byte tracks) {
        int mask = tracks & 0xFF;
        List<byte[]> children = new ArrayList<byte[]>();
        int total = 0;
        int kept = 0;
        for (byte[] box : c.childrenWithDuration(c.durationMs)) {
            if (Mp4Clip.type(box).equals("trak")) {
                total++;
                if ((Mp4Clip.kindOf(box) & mask) != 0) {
                    continue;
                }
                kept++;
            }
            children.add(box);
        }
        long bytes = total == 0 ? c.mediaBytes : c.mediaBytes * kept / total;
        return c.output(children, c.mediaSlice(0, bytes));
    }

    /** The media bytes of the clip less the share of its tracks of the given kind. */
    private static long shareWithout(Mp4Clip c, int kind) {
        int total = 0;
        int others = 0;
        for (byte[] box : c.moovChildren) {
            if (Mp4Clip.type(box).equals("trak")) {
                total++;
                if (Mp4Clip.kindOf(box) != kind) {
                    others++;
                }
            }
        }
        return total == 0 ? c.mediaBytes : c.mediaBytes * others / total;
    }

    /** The moov children with every sound trak replaced by soundTrak (once). */
    private static List<byte[]> withSound(List<byte[]> children, byte[] soundTrak) {
        List<byte[]> result = new ArrayList<byte[]>();
        boolean added = false;
        int afterLastTrak = -1;
        for (byte[] box : children) {
            if (Mp4Clip.type(box).equals("trak")) {
                if (Mp4Clip.kindOf(box) == Mp4Clip.AUDIO) {
                    if (!added) {
                        result.add(soundTrak);
                        added = true;
                    }
                    continue;
                }
                result.add(box);
                afterLastTrak = result.size();
                continue;
            }
            result.add(box);
        }
        if (!added) {
            result.add(afterLastTrak < 0 ? result.size() : afterLastTrak, soundTrak);
        }
        return result;
    }

    private static long share(long total, long part, long whole) {
        return whole <= 0 ? 0 : total * part / whole;
    }

    private static long clamp(long v, long min, long max) {
        return Math.max(min, Math.min(max, v));
    }

    private static long ceilDiv(long a, long b) {
        return b <= 0 ? 0 : (a + b - 1) / b;
    }

    // ---- running edits

    /** Writes one result file: begin, then four steps, then finish; abort removes it. */
    private abstract static class Job {
        final String devicePath;
        final File target;
        private boolean aborted;
        private boolean created;

        Job(String devicePath) {
            this.devicePath = devicePath;
            this.target = devicePath == null ? null : Protocol.toFile(devicePath);
        }

        /** Creates the output (IOException when its folder is missing or not writable). */
        abstract void open() throws IOException;

        /** Writes up to quarter/4 of the output. */
        abstract void write(int quarter) throws IOException;

        abstract void close() throws IOException;

        synchronized void begin() throws IOException {
            if (!aborted) {
                open();
                created = target != null;
            }
        }

        synchronized void step(int quarter) throws IOException {
            if (!aborted) {
                write(quarter);
            }
        }

        synchronized void finish() throws IOException {
            if (!aborted) {
                close();
                if (target != null) {
                    System.out.println("ENGINE wrote " + devicePath + ": " + target.length() + " bytes");
                }
            }
        }

        /** Stops the job and removes what it wrote. */
        synchronized void abort() {
            if (aborted) {
                return;
            }
            aborted = true;
            try {
                close();
            } catch (IOException ignored) {
                // removed below anyway
            }
            if (created && target.delete()) {
                System.out.println("ENGINE removed " + devicePath);
            }
        }

        synchronized boolean aborted() {
            return aborted;
        }

        void checkFolder() throws IOException {
            File folder = target.getAbsoluteFile().getParentFile();
            if (folder == null || !folder.isDirectory() || !folder.canWrite()) {
                throw new IOException("cannot write in " + folder);
            }
        }
    }

    private static final class Mp4Job extends Job {
        private Mp4Clip.Output result;
        private OutputStream out;
        private long written;

        Mp4Job(String devicePath, Mp4Clip.Output result) {
            super(devicePath);
            this.result = result;
        }

        void open() throws IOException {
            checkFolder();
            result = result.detached(target);
            out = new BufferedOutputStream(new FileOutputStream(target));
            out.write(result.head);
        }

        void write(int quarter) throws IOException {
            if (out == null) {
                return;
            }
            long upTo = result.payload * quarter / 4;
            written = Mp4Clip.copyPayload(result.pieces, written, upTo - written, out);
        }

        void close() throws IOException {
            if (out != null) {
                OutputStream o = out;
                out = null;
                o.close();
            }
        }
    }

    private static final class JpegJob extends Job {
        private final long position;
        private final long duration;
        private boolean opened;

        JpegJob(String devicePath, long position, long duration) {
            super(devicePath);
            this.position = position;
            this.duration = duration;
        }

        void open() throws IOException {
            checkFolder();
            new FileOutputStream(target).close();
            opened = true;
        }

        void write(int quarter) {
        }

        void close() throws IOException {
            if (!opened || aborted()) {
                return;
            }
            opened = false;
            int grey = duration > 0 ? (int) (255 * position / duration) : 128;
            BufferedImage image = new BufferedImage(176, 144, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(grey, grey, grey));
            g.fillRect(0, 0, 176, 144);
            g.setColor(grey < 128 ? Color.WHITE : Color.BLACK);
            g.drawString(position + " ms", 8, 76);
            g.dispose();
            if (!ImageIO.write(image, "jpg", target)) {
                throw new IOException("no JPEG writer");
            }
        }
    }

    private void startEdit(final Job job, boolean withProgress) {
        final int gen;
        synchronized (lock) {
            if (runningJob != null) {
                runningJob.abort();
            }
            gen = ++editGen;
            runningJob = job;
        }
        if (!withProgress) {
            post(SAVE_DELAY, gen, new Runnable() {
                public void run() {
                    try {
                        job.begin();
                        job.step(4);
                        job.finish();
                    } catch (IOException e) {
                        failEdit(gen, job, e);
                        return;
                    }
                    endEdit(job);
                }
            });
            return;
        }
        post(DELAY, gen, new Runnable() {
            public void run() {
                try {
                    job.begin();
                } catch (IOException e) {
                    failEdit(gen, job, e);
                    return;
                }
                deliverProgress(0);
            }
        });
        for (int q = 1; q <= 4; q++) {
            final int quarter = q;
            post(STEP, gen, new Runnable() {
                public void run() {
                    try {
                        job.step(quarter);
                    } catch (IOException e) {
                        failEdit(gen, job, e);
                        return;
                    }
                    deliverProgress(25 * quarter);
                }
            });
        }
        post(STEP, gen, new Runnable() {
            public void run() {
                try {
                    job.finish();
                } catch (IOException e) {
                    failEdit(gen, job, e);
                    return;
                }
                endEdit(job);
            }
        });
    }

    private void endEdit(Job job) {
        synchronized (lock) {
            if (runningJob == job) {
                runningJob = null;
            }
        }
        deliver("savePerformed(0)", new Report() {
            public void to(VideoProgressListener l) {
                l.savePerformed((byte) 0);
            }
        });
    }

    /** The output could not be written: errorHappened(11) (file creation error). */
    private void failEdit(int gen, Job job, IOException e) {
        System.out.println("ENGINE cannot write " + job.devicePath + ": " + e.getMessage());
        job.abort();
        synchronized (lock) {
            if (editGen == gen) {
                editGen++;
            }
            if (runningJob == job) {
                runningJob = null;
            }
        }
        deliver("errorHappened(11)", new Report() {
            public void to(VideoProgressListener l) {
                l.errorHappened((byte) 11);
            }
        });
    }

    private void deliverProgress(final int percent) {
        deliver("progressUpdated(" + percent + ")", new Report() {
            public void to(VideoProgressListener l) {
                l.progressUpdated(percent);
            }
        });
    }

    // ---- reporting, from the engine's own thread

    private interface Report {
        void to(VideoProgressListener listener);
    }

    private static final class Task {
        final long delay;
        /** The edit the task belongs to, or -1. */
        final int gen;
        final Runnable body;

        Task(long delay, int gen, Runnable body) {
            this.delay = delay;
            this.gen = gen;
            this.body = body;
        }
    }

    private void post(long delay, int gen, Runnable body) {
        tasks.add(new Task(delay, gen, body));
    }

    private void reportOperationPerformed() {
        report("operationPerformed(0)", new Report() {
            public void to(VideoProgressListener l) {
                l.operationPerformed((byte) 0);
            }
        });
    }

    private void report(String what, Report r) {
        report(DELAY, -1, what, r);
    }

    private void report(long delay, int gen, final String what, final Report r) {
        post(delay, gen, new Runnable() {
            public void run() {
                deliver(what, r);
            }
        });
    }

    private boolean live(Task task) {
        synchronized (lock) {
            return task.gen < 0 || task.gen == editGen;
        }
    }

    /** Runs the queued tasks in order, each after its delay; tasks of an ended edit are dropped. */
    private void runTasks() {
        while (true) {
            Task task;
            try {
                task = tasks.take();
                if (!live(task)) {
                    continue;
                }
                if (task.delay > 0) {
                    Thread.sleep(task.delay);
                }
            } catch (InterruptedException e) {
                return;
            }
            if (!live(task)) {
                continue;
            }
            try {
                task.body.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls the listener on a thread of the engine's and waits for it up to a second; a report
     * that takes longer (the application may wait in it for a later report) goes on by itself.
     */
    private void deliver(String what, final Report r) {
        final VideoProgressListener l = listener;
        if (l == null) {
            return;
        }
        System.out.println("ENGINE report " + what);
        Thread t = new Thread(new Runnable() {
            public void run() {
                r.to(l);
            }
        }, "media-engine-report");
        t.setDaemon(true);
        t.start();
        try {
            t.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void call(String name, Object... args) {
        StringBuilder line = new StringBuilder("ENGINE ").append(name).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        System.out.println(line.append(')'));
    }
}
