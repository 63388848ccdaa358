/*
 * Each test launches the program through start(), which notes the frames already open, runs
 * Main.main, then polls until a new showing frame holds a component of the wanted type. Input is
 * posted to the Swing event thread by press and click, and every wait goes through await, which
 * polls every 50 ms for up to ten seconds. Results are read from the components' fields and from
 * pixels painted into an offscreen image.
 */
package beltetec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * The jobs, each through Main.main as the program starts, under a display such as Xvfb.
 */
public class MainTest
{
    @Test
    public void startShowsTheTimeDockedBottomRight() throws Exception
    {
        TehWindow clock = start();
        assertTrue(clock.frame.isUndecorated());
        Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // The frame's right and bottom edges must meet those of the maximum window bounds, the
        // screen area left by taskbars; polled, so a position set after the frame first shows
        // still passes.
        await(() -> clock.frame.getX() + clock.frame.getWidth() == bounds.x + bounds.width
            && clock.frame.getY() + clock.frame.getHeight() == bounds.y + bounds.height);

        // the time in green on black, drawn again here; once more if the minute turned meanwhile
        String now;
        BufferedImage painted, expected;
        // If the minute turns during the body, for example now is "09:59" but the clock reads
        // "10:00" after drawing, the condition fails and the snapshot and expected image are made
        // again with "10:00".
        do
        {
            now = new SimpleDateFormat("HH:mm").format(new Date());
            painted = snapshot(clock);
            expected = new BufferedImage(painted.getWidth(), painted.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = expected.getGraphics();
            g.setFont(new Font("Verdana", Font.PLAIN, 12));
            g.setColor(Color.GREEN);
            // The text is drawn at x 1 with its baseline at the string's bounding height, on the
            // black that a new TYPE_INT_RGB image starts with.
            g.drawString(now, 1, (int) g.getFontMetrics().getStringBounds(now, null).getHeight());
        }
        while (!now.equals(new SimpleDateFormat("HH:mm").format(new Date())));
        // Whole pixel arrays are compared, so any change of font, colour or offset fails the test.
        assertArrayEquals(pixels(expected), pixels(painted));
    }

    @Test
    public void rightClickSetsBackgroundAndCancelKeepsText() throws Exception
    {
        TehWindow clock = start();
        press(clock, MouseEvent.BUTTON3);

        Dialog background = dialog("Choose background color");
        find(background, JColorChooser.class, c -> true).setColor(Color.RED);
        // The label comes from UIManager so it matches the look and feel's own button text.
        click(background, UIManager.getString("ColorChooser.okText"));
        Dialog text = dialog("Choose text color");
        click(text, UIManager.getString("ColorChooser.cancelText"));
        // Waiting for the text dialog to close lets the handler finish before the colours are
        // read.
        await(() -> !text.isShowing());

        assertEquals(Color.RED, clock.backgroundColor);
        assertEquals(Color.GREEN, clock.textColor);
    }

    @Test
    public void leftClickShowsACentredKittenForFiveSeconds() throws Exception
    {
        TehWindow clock = start();
        // The press runs inside opened, so only frames shown after it are searched.
        PrankLol prank = opened(() -> press(clock, MouseEvent.BUTTON1), PrankLol.class);
        long shown = System.currentTimeMillis();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        assertTrue(prank.frame.isUndecorated() && prank.frame.isAlwaysOnTop());
        assertEquals(screen, prank.frame.getSize());
        assertEquals(Cursor.CUSTOM_CURSOR, prank.getCursor().getType());
        // For a screen 1920 wide and an image 200 wide, the expected x is 960 - 100 = 860.
        assertEquals(screen.width / 2 - prank.kitten.getWidth(null) / 2, prank.imageX);
        assertEquals(screen.height / 2 - prank.kitten.getHeight(null) / 2, prank.imageY);

        // A disposed frame is no longer displayable.
        await(() -> !prank.frame.isDisplayable());
        // The bound is below five seconds because shown is taken only after the frame was found
        // showing.
        assertTrue(System.currentTimeMillis() - shown > 4000);
    }

    static TehWindow start() throws Exception
    {
        return opened(() -> Main.main(new String[0]), TehWindow.class);
    }

    /** Runs the action and returns the component of the type in a frame that it shows. */
    static <T> T opened(Runnable action, Class<T> type) throws Exception
    {
        // Frames existing before the action are excluded from the search.
        List<Frame> before = Arrays.asList(Frame.getFrames());
        action.run();
        return await(() -> Arrays.stream(Frame.getFrames()).filter(f -> !before.contains(f) && f.isShowing())
            .map(f -> find(f, type, c -> true)).filter(c -> c != null).findFirst().orElse(null));
    }

    static void press(Component c, int button)
    {
        // The event is dispatched on the event thread at point (5, 5), with click count 1 and no
        // modifiers.
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED,
            System.currentTimeMillis(), 0, 5, 5, 1, false, button)));
    }

    static Dialog dialog(String title) throws Exception
    {
        return (Dialog) await(() -> Arrays.stream(Window.getWindows()).filter(w -> w.isShowing()
            && w instanceof Dialog && title.equals(((Dialog) w).getTitle())).findFirst().orElse(null));
    }

    static void click(Container c, String text)
    {
        // find runs on the calling thread; if no button has the text, the bound method reference
        // on null throws NullPointerException at once.
        SwingUtilities.invokeLater(find(c, AbstractButton.class, b -> text.equals(b.getText()))::doClick);
    }

    static BufferedImage snapshot(Component c) throws Exception
    {
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        // invokeAndWait makes sure painting has finished before the image is returned.
        SwingUtilities.invokeAndWait(() -> c.paint(image.getGraphics()));
        return image;
    }

    static int[] pixels(BufferedImage image)
    {
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    /** The first component of the type below c that passes the test, depth first. */
    static <T> T find(Container c, Class<T> type, Predicate<T> test)
    {
        for (Component child : c.getComponents())
        {
            // A match is returned before its own children are searched.
            if (type.isInstance(child) && test.test(type.cast(child))) return type.cast(child);
            T found = child instanceof Container ? find((Container) child, type, test) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Polls for up to 10 s until the value is neither null nor false. */
    static <T> T await(Callable<T> value) throws Exception
    {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
        {
            T v = value.call();
            // Boolean.FALSE counts as not ready, so boolean conditions can be awaited; any other
            // non-null value ends the wait.
            if (v != null && !Boolean.FALSE.equals(v)) return v;
        }
        throw new AssertionError("timed out");
    }
}
