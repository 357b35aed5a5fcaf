// Stand-in for the phone platform: part of the media engine stand-in (VideoEditorImpl). Reads
// the box structure of an MP4/3GP file (ftyp, moov with its mvhd and traks, mdat) and writes a
// result file made of an ftyp, a moov and an mdat holding part of the input's media bytes.
package com.motorola.mmextension;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Mp4Clip {

    static final int VIDEO = 1;
    static final int AUDIO = 2;
    static final int TEXT = 4;

    private static final int MAX_MOOV = 64 << 20;

    final File file;
    final long fileSize;
    byte[] ftyp;
    /** The child boxes of moov, whole, in file order. */
    final List<byte[]> moovChildren = new ArrayList<byte[]>();
    long timescale;
    long durationMs;
    /** The mdat payloads of the file, as pieces of it. */
    final List<Piece> media = new ArrayList<Piece>();
    long mediaBytes;
    private boolean hasMvhd;

    private Mp4Clip(File file) {
        this.file = file;
        this.fileSize = file.length();
    }

    /** A run of media bytes: length bytes of file from offset, or the bytes of data. */
    static final class Piece {
        final File file;
        final long offset;
        final long length;
        final byte[] data;

        Piece(File file, long offset, long length) {
            this.file = file;
            this.offset = offset;
            this.length = length;
            this.data = null;
        }

        Piece(byte[] data) {
            this.file = null;
            this.offset = 0;
            this.length = data.length;
            this.data = data;
        }
    }

    /** Reads the file's top-level boxes and its moov. */
    static Mp4Clip read(File file) throws IOException {
        Mp4Clip clip = new Mp4Clip(file);
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            long length = in.length();
            long pos = 0;
            while (pos + 8 <= length) {
                in.seek(pos);
                long size = in.readInt() & 0xFFFFFFFFL;
                byte[] type = new byte[4];
                in.readFully(type);
                int header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = length - pos;
                }
                String kind = new String(type, StandardCharsets.ISO_8859_1);
                if (size < header) {
                    break;
                }
                if (pos + size > length) {
                    if (!kind.equals("mdat")) {
                        break;
                    }
                    size = length - pos;
                }
                if (kind.equals("moov") || kind.equals("ftyp")) {
                    if (size > MAX_MOOV) {
                        throw new IOException(kind + " box too large");
                    }
                    byte[] box = new byte[(int) size];
                    in.seek(pos);
                    in.readFully(box);
                    if (kind.equals("ftyp")) {
                        clip.ftyp = box;
                    } else {
                        clip.readMoov(box, header);
                    }
                } else if (kind.equals("mdat")) {
                    clip.media.add(new Piece(file, pos + header, size - header));
                    clip.mediaBytes += size - header;
                }
                pos += size;
            }
        } finally {
            in.close();
        }
        return clip;
    }

    private void readMoov(byte[] moov, int header) {
        moovChildren.clear();
        for (int[] child : children(moov, header, moov.length)) {
            byte[] box = copy(moov, child[0], child[1]);
            moovChildren.add(box);
            if (type(box).equals("mvhd")) {
                readMvhd(box);
            }
        }
    }

    private void readMvhd(byte[] mvhd) {
        int h = headerLength(mvhd);
        if (mvhd.length < h + 20) {
            return;
        }
        int version = mvhd[h] & 0xFF;
        long units;
        if (version == 1) {
            if (mvhd.length < h + 32) {
                return;
            }
            timescale = readU32(mvhd, h + 20);
            units = readU64(mvhd, h + 24);
        } else {
            timescale = readU32(mvhd, h + 12);
            units = readU32(mvhd, h + 16);
        }
        if (timescale > 0) {
            hasMvhd = true;
            durationMs = units * 1000 / timescale;
        }
    }

    /** Whether the file holds a movie (a moov with a usable mvhd). */
    boolean hasMovie() {
        return hasMvhd;
    }

    /** The track kinds present, OR-ed (1 video, 2 audio, 4 text). */
    int tracks() {
        int mask = 0;
        for (byte[] box : moovChildren) {
            if (type(box).equals("trak")) {
                mask |= kindOf(box);
            }
        }
        return mask;
    }

    int trackCount() {
        int count = 0;
        for (byte[] box : moovChildren) {
            if (type(box).equals("trak")) {
                count++;
            }
        }
        return count;
    }

    /** The first trak of the given kind, or null. */
    byte[] trakOf(int kind) {
        for (byte[] box : moovChildren) {
            if (type(box).equals("trak") && kindOf(box) == kind) {
                return box;
            }
        }
        return null;
    }

    /** Length of one video frame in ms: the duration over the video track's sample count. */
    long frameMs() {
        byte[] video = trakOf(VIDEO);
        byte[] stsz = video == null ? null : find(video, "mdia", "minf", "stbl", "stsz");
        if (stsz != null) {
            int h = headerLength(stsz);
            if (stsz.length >= h + 12) {
                long samples = readU32(stsz, h + 8);
                if (samples > 0 && durationMs > 0) {
                    return Math.max(1, durationMs / samples);
                }
            }
        }
        return 1000 / 15;
    }

    /** The kind of a trak box from its mdia/hdlr handler type; 0 when unknown. */
    static int kindOf(byte[] trak) {
        byte[] hdlr = find(trak, "mdia", "hdlr");
        if (hdlr == null) {
            return 0;
        }
        int h = headerLength(hdlr);
        if (hdlr.length < h + 12) {
            return 0;
        }
        String handler = new String(hdlr, h + 8, 4, StandardCharsets.ISO_8859_1);
        if (handler.equals("vide")) {
            return VIDEO;
        }
        if (handler.equals("soun")) {
            return AUDIO;
        }
        if (handler.equals("text")) {
            return TEXT;
        }
        return 0;
    }

    /** The media bytes from byte from of the concatenated mdat payloads, length bytes long. */
    List<Piece> mediaSlice(long from, long length) {
        List<Piece> slice = new ArrayList<Piece>();
        long skip = Math.max(0, from);
        long left = Math.max(0, length);
        for (Piece p : media) {
            if (left == 0) {
                break;
            }
            if (skip >= p.length) {
                skip -= p.length;
                continue;
            }
            long take = Math.min(p.length - skip, left);
            slice.add(new Piece(p.file, p.offset + skip, take));
            left -= take;
            skip = 0;
        }
        return slice;
    }

    /** This clip's moov children with mvhd's duration set to durationMs. */
    List<byte[]> childrenWithDuration(long durationMs) {
        List<byte[]> result = new ArrayList<byte[]>();
        for (byte[] box : moovChildren) {
            result.add(type(box).equals("mvhd") ? mvhdWithDuration(box, durationMs) : box);
        }
        return result;
    }

    private static byte[] mvhdWithDuration(byte[] mvhd, long durationMs) {
        byte[] copy = mvhd.clone();
        int h = headerLength(copy);
        if ((copy[h] & 0xFF) == 1) {
            long scale = readU32(copy, h + 20);
            writeU64(copy, h + 24, durationMs * scale / 1000);
        } else {
            long scale = readU32(copy, h + 12);
            writeU32(copy, h + 16, durationMs * scale / 1000);
        }
        return copy;
    }

    /** A trak that only says it is a sound track: trak/mdia/hdlr 'soun'. */
    static byte[] minimalSoundTrak() {
        byte[] name = "SoundHandler\0".getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = new byte[4 + 4 + 4 + 12 + name.length];
        System.arraycopy("soun".getBytes(StandardCharsets.ISO_8859_1), 0, body, 8, 4);
        System.arraycopy(name, 0, body, 24, name.length);
        return box("trak", box("mdia", box("hdlr", body)));
    }

    /** A result file: this clip's ftyp, a moov of the given children, an mdat of the pieces. */
    Output output(List<byte[]> moovChildren, List<Piece> mdat) {
        byte[] head = ftyp != null ? ftyp : defaultFtyp();
        byte[] moovBox = box("moov", moovChildren.toArray(new byte[0][]));
        return Output.of(head, moovBox, mdat);
    }

    private static byte[] defaultFtyp() {
        return box("ftyp", "3gp4\0\0\0\0003gp4isom".getBytes(StandardCharsets.ISO_8859_1));
    }

    /** A file to write: ftyp and moov, then an mdat of the pieces. */
    static final class Output {
        final byte[] head;
        final List<Piece> pieces;
        final long payload;

        private Output(byte[] head, List<Piece> pieces) {
            long total = 0;
            for (Piece p : pieces) {
                total += p.length;
            }
            this.head = head;
            this.pieces = pieces;
            this.payload = total;
        }

        static Output of(byte[] ftyp, byte[] moov, List<Piece> pieces) {
            long total = 0;
            for (Piece p : pieces) {
                total += p.length;
            }
            byte[] mdatHeader = new byte[8];
            writeU32(mdatHeader, 0, 8 + total);
            System.arraycopy("mdat".getBytes(StandardCharsets.ISO_8859_1), 0, mdatHeader, 4, 4);
            return new Output(concat(ftyp, moov, mdatHeader), pieces);
        }

        long size() {
            return head.length + payload;
        }

        /** The same output with the bytes it takes from target read into memory first. */
        Output detached(File target) throws IOException {
            List<Piece> copies = new ArrayList<Piece>();
            for (Piece p : pieces) {
                boolean same = p.file != null && p.file.getCanonicalFile().equals(target.getCanonicalFile());
                copies.add(same ? new Piece(readPiece(p)) : p);
            }
            return new Output(head, copies);
        }
    }

    /** Copies payload bytes from the pieces, in order, starting after done bytes. */
    static long copyPayload(List<Piece> pieces, long done, long count, OutputStream out) throws IOException {
        long skip = done;
        long left = count;
        byte[] buffer = new byte[64 * 1024];
        for (Piece p : pieces) {
            if (left <= 0) {
                break;
            }
            if (skip >= p.length) {
                skip -= p.length;
                continue;
            }
            long take = Math.min(p.length - skip, left);
            if (p.data != null) {
                out.write(p.data, (int) skip, (int) take);
            } else {
                RandomAccessFile in = new RandomAccessFile(p.file, "r");
                try {
                    in.seek(p.offset + skip);
                    long rest = take;
                    while (rest > 0) {
                        int n = in.read(buffer, 0, (int) Math.min(buffer.length, rest));
                        if (n < 0) {
                            throw new IOException("short read of " + p.file);
                        }
                        out.write(buffer, 0, n);
                        rest -= n;
                    }
                } finally {
                    in.close();
                }
            }
            left -= take;
            skip = 0;
        }
        return done + count - left;
    }

    static byte[] readPiece(Piece p) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Piece> one = new ArrayList<Piece>();
        one.add(p);
        copyPayload(one, 0, p.length, out);
        return out.toByteArray();
    }

    // ---- boxes held in byte arrays

    static String type(byte[] box) {
        return new String(box, 4, 4, StandardCharsets.ISO_8859_1);
    }

    static int headerLength(byte[] box) {
        return readU32(box, 0) == 1 ? 16 : 8;
    }

    /** The child boxes between start and end of buf, each as {offset, size}. */
    static List<int[]> children(byte[] buf, int start, int end) {
        List<int[]> result = new ArrayList<int[]>();
        int pos = start;
        while (pos + 8 <= end) {
            long size = readU32(buf, pos);
            if (size == 1 && pos + 16 <= end) {
                size = readU64(buf, pos + 8);
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < 8 || pos + size > end) {
                break;
            }
            result.add(new int[] {pos, (int) size});
            pos += (int) size;
        }
        return result;
    }

    /** The box reached from box by the path of child types, or null. */
    static byte[] find(byte[] box, String... path) {
        byte[] current = box;
        for (String step : path) {
            byte[] next = null;
            for (int[] child : children(current, headerLength(current), current.length)) {
                if (new String(current, child[0] + 4, 4, StandardCharsets.ISO_8859_1).equals(step)) {
                    next = copy(current, child[0], child[1]);
                    break;
                }
            }
            if (next == null) {
                return null;
            }
            current = next;
        }
        return current;
    }

    static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        byte[] box = new byte[8 + body.length];
        writeU32(box, 0, box.length);
        System.arraycopy(type.getBytes(StandardCharsets.ISO_8859_1), 0, box, 4, 4);
        System.arraycopy(body, 0, box, 8, body.length);
        return box;
    }

    static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] p : parts) {
            length += p.length;
        }
        byte[] all = new byte[length];
        int pos = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, all, pos, p.length);
            pos += p.length;
        }
        return all;
    }

    private static byte[] copy(byte[] buf, int offset, int length) {
        byte[] part = new byte[length];
        System.arraycopy(buf, offset, part, 0, length);
        return part;
    }

    static long readU32(byte[] b, int at) {
        return ((b[at] & 0xFFL) << 24) | ((b[at + 1] & 0xFFL) << 16) | ((b[at + 2] & 0xFFL) << 8) | (b[at + 3] & 0xFFL);
    }

    static long readU64(byte[] b, int at) {
        return (readU32(b, at) << 32) | readU32(b, at + 4);
    }

    static void writeU32(byte[] b, int at, long v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }

    static void writeU64(byte[] b, int at, long v) {
        writeU32(b, at, v >>> 32);
        writeU32(b, at + 4, v);
    }
}
