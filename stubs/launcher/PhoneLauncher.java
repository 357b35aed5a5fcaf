// Launcher: does the phone's part of running the application here, headless. It starts
// main.IAppliVideoEditor with the launch arguments, then reads commands from standard input,
// one a line, and runs them in order on this one thread:
//   key K | press K | release K   key codes: 16 left, 17 up, 18 right, 19 down, 20 select,
//                                  21 soft 1, 22 soft 2, 50/51 side keys
//   text S      set S as the text of the current Panel's first TextBox and report it
//   choose N    select entry N of the current Panel's first ListBox and report it
//   wait MS     sleep
//   screen      print the current frame (see describe)
//   shot FILE   save the current frame as a PNG
//   resume      resume the application after a suspend
//   flip open|close
//   quit        (also at the end of input)
// start() runs on a thread of its own while the commands are read.
// It prints "ready" once start() has returned, "terminated" when the application ends itself,
// and nothing else of its own except for screen. Output lines of all threads (standard output
// and error) are kept whole, and a screen block is never split.
package launcher;

import com.motorola.mmextension.VideoEditorImpl;
import com.nttdocomo.ui.Button;
import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Component;
import com.nttdocomo.ui.ComponentListener;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Frame;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.IApplication;
import com.nttdocomo.ui.KeyListener;
import com.nttdocomo.ui.Label;
import com.nttdocomo.ui.ListBox;
import com.nttdocomo.ui.Panel;
import com.nttdocomo.ui.SoftKeyListener;
import com.nttdocomo.ui.TextBox;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public final class PhoneLauncher {

    private static final String APPLICATION = "main.IAppliVideoEditor";

    /** Standard output and error themselves; every line reaches them whole, under this lock. */
    private static final Object OUTPUT_LOCK = new Object();
    private static final OutputStream stdout = new BufferedOutputStream(new FileOutputStream(FileDescriptor.out));
    private static final OutputStream stderr = new BufferedOutputStream(new FileOutputStream(FileDescriptor.err));

    private static IApplication app;

    private PhoneLauncher() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        System.setOut(new PrintStream(new WholeLines(stdout), true, "UTF-8"));
        System.setErr(new PrintStream(new WholeLines(stderr), true, "UTF-8"));

        IApplication.setLaunchArgs(args);
        IApplication.setTerminateHandler(new Runnable() {
            public void run() {
                emit("terminated\n");
            }
        });
        app = (IApplication) Class.forName(APPLICATION).getDeclaredConstructor().newInstance();
        // start() runs on the application's own thread, as on the phone: it may block (an error
        // shown for 3 s before the end), and the commands are read meanwhile.
        new Thread(new Runnable() {
            public void run() {
                try {
                    app.start();
                } catch (Throwable t) {
                    t.printStackTrace();
                    System.exit(1);
                }
                emit("ready\n");
            }
        }, "application").start();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                run(line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        System.exit(0);
    }

    private static void run(String line) throws IOException {
        int space = line.indexOf(' ');
        String command = space < 0 ? line.trim() : line.substring(0, space);
        String argument = space < 0 ? "" : line.substring(space + 1);
        if (command.equals("key")) {
            int key = Integer.parseInt(argument.trim());
            press(key);
            release(key);
        } else if (command.equals("press")) {
            press(Integer.parseInt(argument.trim()));
        } else if (command.equals("release")) {
            release(Integer.parseInt(argument.trim()));
        } else if (command.equals("text")) {
            text(argument);
        } else if (command.equals("choose")) {
            choose(Integer.parseInt(argument.trim()));
        } else if (command.equals("wait")) {
            try {
                Thread.sleep(Long.parseLong(argument.trim()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else if (command.equals("screen")) {
            emit(describe(Display.getCurrent()));
        } else if (command.equals("shot")) {
            shot(argument.trim());
        } else if (command.equals("resume")) {
            app.resume();
        } else if (command.equals("flip")) {
            VideoEditorImpl.reportFlip(argument.trim().equals("open"));
        } else if (command.equals("quit")) {
            System.exit(0);
        } else if (command.length() > 0) {
            System.err.println("launcher: unknown command: " + line);
        }
    }

    // ---- keys: a Canvas gets processEvent(0 pressed / 1 released, key); a Panel gets the soft
    // keys through its SoftKeyListener (0 = soft 1, 1 = soft 2) and the others through its
    // KeyListener.

    private static void press(int key) {
        Canvas.setKeyHeld(key, true);
        key(key, true);
    }

    private static void release(int key) {
        Canvas.setKeyHeld(key, false);
        key(key, false);
    }

    private static void key(int key, boolean pressed) {
        Frame frame = Display.getCurrent();
        if (frame instanceof Canvas) {
            ((Canvas) frame).processEvent(pressed ? 0 : 1, key);
        } else if (frame instanceof Panel) {
            Panel panel = (Panel) frame;
            if (key == 21 || key == 22) {
                SoftKeyListener listener = panel.getSoftKeyListener();
                if (listener != null) {
                    if (pressed) {
                        listener.softKeyPressed(key - 21);
                    } else {
                        listener.softKeyReleased(key - 21);
                    }
                }
            } else {
                KeyListener listener = panel.getKeyListener();
                if (listener != null) {
                    if (pressed) {
                        listener.keyPressed(panel, key);
                    } else {
                        listener.keyReleased(panel, key);
                    }
                }
            }
        }
    }

    // ---- panel input: the change is reported as componentAction(component, 0, param)

    private static void text(String text) {
        Panel panel = currentPanel("text");
        if (panel == null) {
            return;
        }
        for (Component c : panel.getComponents()) {
            if (c instanceof TextBox) {
                ((TextBox) c).setText(text);
                report(panel, c, 0);
                return;
            }
        }
        System.err.println("launcher: text: the panel has no TextBox");
    }

    private static void choose(int index) {
        Panel panel = currentPanel("choose");
        if (panel == null) {
            return;
        }
        for (Component c : panel.getComponents()) {
            if (c instanceof ListBox) {
                ListBox list = (ListBox) c;
                if (index < 0 || index >= list.getItemCount()) {
                    System.err.println("launcher: choose: no entry " + index);
                    return;
                }
                list.select(index);
                report(panel, c, index);
                return;
            }
        }
        System.err.println("launcher: choose: the panel has no ListBox");
    }

    private static Panel currentPanel(String command) {
        Frame frame = Display.getCurrent();
        if (frame instanceof Panel) {
            return (Panel) frame;
        }
        System.err.println("launcher: " + command + ": the current frame is not a Panel");
        return null;
    }

    private static void report(Panel panel, Component component, int param) {
        ComponentListener listener = panel.getComponentListener();
        if (listener != null) {
            listener.componentAction(component, 0, param);
        }
    }

    // ---- screen

    /** The current frame as text, one item a line, from "screen ..." to "end". */
    static String describe(Frame frame) {
        StringBuilder b = new StringBuilder();
        if (frame == null) {
            return "screen none\nend\n";
        }
        boolean canvas = frame instanceof Canvas;
        b.append("screen ").append(canvas ? "Canvas" : frame instanceof Panel ? "Panel" : "Frame")
                .append(' ').append(frame.getClass().getSimpleName()).append('\n');
        if (frame instanceof Panel) {
            line(b, "title: ", ((Panel) frame).getTitle());
        }
        line(b, "soft1: ", frame.getSoftLabel(0));
        line(b, "soft2: ", frame.getSoftLabel(1));
        if (frame instanceof Panel) {
            for (Component c : ((Panel) frame).getComponents()) {
                if (c instanceof Label) {
                    line(b, "label: ", ((Label) c).getText());
                } else if (c instanceof Button) {
                    line(b, "button: ", ((Button) c).getLabel());
                } else if (c instanceof TextBox) {
                    line(b, "textbox: ", ((TextBox) c).getText());
                } else if (c instanceof ListBox) {
                    ListBox list = (ListBox) c;
                    for (int i = 0; i < list.getItemCount(); i++) {
                        line(b, "list " + i + ": ", list.getItem(i) + (i == list.getSelectedIndex() ? " *" : ""));
                    }
                }
            }
        }
        if (canvas) {
            Canvas c = (Canvas) frame;
            if (!c.wasPainted()) {
                c.repaint();
            }
            for (Graphics.DrawnText t : c.getDrawnTexts()) {
                line(b, "draw " + t.x + " " + t.y + " " + String.format("#%06x", t.color) + ": ", t.text);
            }
        }
        return b.append("end\n").toString();
    }

    /** One line; line breaks inside the text are shown as \n. */
    private static void line(StringBuilder b, String head, String text) {
        String shown = text == null ? "" : text.replace("\r", "\\r").replace("\n", "\\n");
        b.append(head).append(shown).append('\n');
    }

    // ---- shot

    private static void shot(String file) throws IOException {
        Frame frame = Display.getCurrent();
        BufferedImage image;
        if (frame instanceof Canvas) {
            Canvas c = (Canvas) frame;
            if (!c.wasPainted()) {
                c.repaint();
            }
            image = c.getScreenImage();
        } else {
            image = drawPlainly(frame);
        }
        if (!ImageIO.write(image, "png", new File(file))) {
            System.err.println("launcher: shot: no PNG writer");
        }
    }

    /** A Panel drawn plainly: title, each component's text, the soft labels. */
    private static BufferedImage drawPlainly(Frame frame) {
        int w = Display.getWidth();
        int h = Display.getHeight();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
        g.setColor(new Color(frame == null ? 0xFFFFFF : frame.getBackground()));
        g.fillRect(0, 0, w, h);
        if (frame instanceof Panel) {
            Panel panel = (Panel) frame;
            g.setColor(new Color(0x404040));
            g.fillRect(0, 0, w, 18);
            g.setColor(Color.WHITE);
            g.drawString(panel.getTitle() == null ? "" : panel.getTitle(), 4, 14);
            int y = 20;
            for (Component c : panel.getComponents()) {
                int top = c.getY() > 0 ? c.getY() : y;
                int height = Math.max(c.getHeight(), 16);
                g.setColor(new Color(c.getForeground()));
                if (c instanceof Label) {
                    g.drawString(((Label) c).getText(), c.getX() + 4, top + 13);
                } else if (c instanceof Button) {
                    g.drawRect(c.getX() + 2, top, Math.max(20, c.getWidth() - 4), height - 2);
                    g.drawString(((Button) c).getLabel(), c.getX() + 8, top + 13);
                } else if (c instanceof TextBox) {
                    g.drawRect(c.getX() + 2, top, w - c.getX() - 5, height - 2);
                    g.drawString(((TextBox) c).getText(), c.getX() + 6, top + 13);
                } else if (c instanceof ListBox) {
                    ListBox list = (ListBox) c;
                    height = Math.max(height, list.getItemCount() * 16 + 2);
                    for (int i = 0; i < list.getItemCount(); i++) {
                        String mark = i == list.getSelectedIndex() ? "> " : "  ";
                        g.drawString(mark + list.getItem(i), c.getX() + 4, top + 13 + 16 * i);
                    }
                }
                y = top + height + 2;
            }
        }
        if (frame != null) {
            g.setColor(new Color(0x404040));
            g.fillRect(0, h - 18, w, 18);
            g.setColor(Color.WHITE);
            String left = frame.getSoftLabel(0) == null ? "" : frame.getSoftLabel(0);
            String right = frame.getSoftLabel(1) == null ? "" : frame.getSoftLabel(1);
            g.drawString(left, 4, h - 5);
            g.drawString(right, w - 4 - g.getFontMetrics().stringWidth(right), h - 5);
        }
        g.dispose();
        return image;
    }

    // ---- output

    /** Writes text (whole lines) to standard output in one piece. */
    private static void emit(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        synchronized (OUTPUT_LOCK) {
            try {
                stdout.write(bytes);
                stdout.flush();
            } catch (IOException e) {
                // standard output is gone; nothing to tell
            }
        }
    }

    /** System.out and System.err: each thread's output is passed on a whole line at a time. */
    private static final class WholeLines extends OutputStream {
        private final OutputStream target;
        private final ThreadLocal<ByteArrayOutputStream> pending = new ThreadLocal<ByteArrayOutputStream>() {
            protected ByteArrayOutputStream initialValue() {
                return new ByteArrayOutputStream();
            }
        };

        WholeLines(OutputStream target) {
            this.target = target;
        }

        public void write(int b) {
            ByteArrayOutputStream line = pending.get();
            line.write(b);
            if (b == '\n') {
                synchronized (OUTPUT_LOCK) {
                    try {
                        line.writeTo(target);
                        target.flush();
                    } catch (IOException e) {
                        // standard output is gone; nothing to tell
                    }
                }
                line.reset();
            }
        }

        public void write(byte[] b, int off, int len) {
            for (int i = off; i < off + len; i++) {
                write(b[i]);
            }
        }
    }
}
