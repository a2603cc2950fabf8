/*
 * Four DOWN presses must land on menu item 5; selecting it should show a LoadingCanvas, after
 * which the MIDlet's context disappears as it stops.
 */
package Templet;

import static Templet.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitShowsTheLastLoadAndThenStopsTheGame() {
        MainCanvas menu = start();
        keys(DOWN, DOWN, DOWN, DOWN);
        assertEquals(5, menu.selectedMenu);
        keys(SELECT);
        waitFor("the exit load", () -> current() instanceof LoadingCanvas);
        waitFor("the MIDlet to stop", () -> MIDletBridge.getMIDletContext(midlet) == null);
    }
}
