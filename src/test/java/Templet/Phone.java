package Templet;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/**
 * Starts the game in the headless emulator and works it as a player does: keys and taps go
 * through the emulator's event thread.
 */
final class Phone {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, RIGHT_SOFT = -7;

    /** The URLs the game asked the device to open, in order. */
    static final List<String> urls = new Vector<String>();

    static ApplicationMidlet midlet;

    /** Starts the MIDlet and waits for the main menu. */
    static MainCanvas start() {
        Message.addListener((level, title, text, throwable) -> {
            String prefix = "following URL: ";
            if (text.contains(prefix)) {
                urls.add(text.substring(text.indexOf(prefix) + prefix.length()));
            }
        });
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Templet.ApplicationMidlet"});
        midlet = (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
        waitFor("the main menu", () -> current() instanceof MainCanvas);
        return (MainCanvas) current();
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Presses the keys one after another and waits until the game has handled them. */
    static void keys(int... codes) {
        for (int code : codes) {
            display().keyPressed(code);
        }
        settle();
    }

    static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        settle();
    }

    /** Gives the phone a screen of another size, as a resizable device does. */
    static void resize(int width, int height) {
        J2SEDeviceDisplay screen = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        screen.setDisplayRectangle(new Rectangle(0, 0, width, height));
        display().sizeChanged();
        settle();
    }

    /** Waits until every event queued so far has been handled. */
    static void settle() {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(done::countDown);
        try {
            if (!done.await(10, TimeUnit.SECONDS)) {
                fail("the event thread is stuck");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The URL the next request opens, once it is reported. */
    static String nextUrl(int before) {
        waitFor("a URL request", () -> urls.size() > before);
        return urls.get(before);
    }

    /** Reads a field that the game keeps private, such as the board. */
    static Object get(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
