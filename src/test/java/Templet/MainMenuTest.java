/*
 * Checks the main menu and its screens on the emulator Phone starts once for the class, by keys,
 * by taps on a 176 by 220 screen and by painting the canvas into images to inspect pixels. Each
 * test starts with item 1 selected, set directly in MainCanvas's fields. The five items are
 * expected between a top banner at position 0 and a bottom one at 6. Banner links are gathered
 * into Phone.urls.
 */
package Templet;

import static Templet.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The start, the main menu, its banners and the Help, Disclaimer and About screens. */
public class MainMenuTest {

    /** MainCanvas's states: each menu item shows the state of its name. */
    static final int HELP = 2, ABOUT = 3, DISCLAIMER = 4, DIFFICULTY = 5;
    /**
     * Every banner, on every screen tested, is expected to open this link.
     */
    static final String BANNER_LINK = "http://www.vendor.example/";

    static MainCanvas menu;

    @BeforeClass
    public static void startGame() {
        menu = start();
    }

    @Before
    public void backToMenu() {
        menu.currentState = menu.menuState;
        menu.selectedMenu = 1;
    }

    @Test
    public void startReachesTheMainMenu() {
        assertSame(menu, current());
        assertEquals(menu.menuState, menu.currentState);
    }

    @Test
    public void menuKeysWrapThroughBothBannersAndOpenEachItem() {
        // UP from item 1 reaches banner 0, and a second UP wraps to banner 6; DOWN wraps back the
        // same way.
        keys(UP);
        assertEquals(0, menu.selectedMenu);
        keys(UP);
        assertEquals(6, menu.selectedMenu);
        keys(DOWN);
        assertEquals(0, menu.selectedMenu);
        keys(DOWN);
        assertEquals(1, menu.selectedMenu);

        // The state numbers do not follow item order, so Help, state 2, is item 3.
        int[] opened = {DIFFICULTY, DISCLAIMER, HELP, ABOUT};
        for (int item = 1; item <= 4; item++) {
            keys(SELECT);
            assertEquals("item " + item, opened[item - 1], menu.currentState);
            // The right soft key returns with the same item still selected, so DOWN moves on to
            // the next one.
            keys(RIGHT_SOFT, DOWN);
            assertEquals(menu.menuState, menu.currentState);
        }
    }

    @Test
    public void tapOnAnItemOpensItAndTheBackImageCloses() {
        tap(88, 110); // the middle of the five items, Help
        assertEquals(HELP, menu.currentState);
        // The last pixel of the screen, inside the back image in the bottom right corner.
        tap(175, 219);
        assertEquals(menu.menuState, menu.currentState);
    }

    @Test
    public void tapsAboveOrBelowTheItemsOfATallScreenOpenNothing() {
        int before = urls.size();
        try {
            // On 240 by 400 the items leave empty space above and below them, where taps must open
            // nothing.
            resize(240, 400);
            tap(120, 57); // above Start
            tap(120, 345); // below Exit
            assertEquals(menu.menuState, menu.currentState);
            tap(120, 90); // Start
            tap(120, 60); // above EASY
            tap(120, 300); // below HARD
            assertEquals(DIFFICULTY, menu.currentState);
            tap(120, 10);
            assertEquals("the top banner's", BANNER_LINK, nextUrl(before));
            // Of the seven taps, only the banner tap asked for a URL.
            assertEquals(before + 1, urls.size());
        } finally {
            resize(176, 220);
        }
    }

    @Test
    public void bannersOpenTheirLinkBySelectAndByTap() {
        int before = urls.size();
        keys(UP, SELECT);
        assertEquals(BANNER_LINK, nextUrl(before));
        // y 5 and y 215 fall in the top and bottom banner bands; neither tap leaves the menu.
        tap(88, 5);
        assertEquals(BANNER_LINK, nextUrl(before + 1));
        tap(88, 215);
        assertEquals(BANNER_LINK, nextUrl(before + 2));
        assertEquals(menu.menuState, menu.currentState);
    }

    @Test
    public void helpShowsItsTextAndGoesBack() {
        keys(DOWN, DOWN, SELECT);
        assertEquals(HELP, menu.currentState);
        // Over 100 light pixels show that the help text was drawn.
        assertTrue(countLight(draw()) > 100);
        int before = urls.size();
        keys(SELECT);
        assertEquals(BANNER_LINK, nextUrl(before));
        keys(RIGHT_SOFT);
        assertEquals(menu.menuState, menu.currentState);
    }

    @Test
    public void disclaimerScrollsBetweenTheBannersOnASmallScreen() {
        keys(DOWN, SELECT);
        assertEquals(DISCLAIMER, menu.currentState);
        int[] first = draw();
        int[] second = draw();
        // The paints differ as the text scrolls; the next check compares only the first 176 * 30
        // pixels, the top 30 rows.
        assertFalse(Arrays.equals(first, second));
        // the banners stay where they are
        assertArrayEquals(Arrays.copyOfRange(first, 0, 176 * 30), Arrays.copyOfRange(second, 0, 176 * 30));
        tap(175, 219);
        assertEquals(menu.menuState, menu.currentState);
    }

    @Test
    public void aboutMovesOverBannersAndPrivacyLink() {
        // Focus starts on the privacy link, DOWN reaches one banner and then the other, and UP
        // retraces the same path.
        keys(DOWN, DOWN, DOWN, SELECT);
        assertEquals(ABOUT, menu.currentState);
        int before = urls.size();
        keys(SELECT);
        assertEquals("http://www.samplestudio.example/privacy-policy.html", nextUrl(before));
        keys(DOWN, SELECT);
        assertEquals(BANNER_LINK, nextUrl(before + 1));
        keys(DOWN, SELECT);
        assertEquals(BANNER_LINK, nextUrl(before + 2));
        keys(UP, SELECT);
        assertEquals(BANNER_LINK, nextUrl(before + 3));
        keys(UP, SELECT);
        assertEquals("http://www.samplestudio.example/privacy-policy.html", nextUrl(before + 4));
        keys(RIGHT_SOFT);
        assertEquals(menu.menuState, menu.currentState);
    }

    @Test
    public void wrapTextKeepsEveryWordWithinTheWidth() {
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // The double space yields an empty word, which wrapText skips.
        String text = "Match every pair before  the time runs out, supercalifragilisticexpialidocious!";
        // The width equals the first line's width exactly, and that line still fits because the
        // check is at most, not less than.
        int width = font.stringWidth("Match every pair");
        String[] lines = AboutScreen.wrapText(text, font, width);

        assertArrayEquals(new String[] {"Match every pair", "before the time", "runs out,",
                "supercalifragilisticexpialidocious!"}, lines);
        for (int i = 0; i < lines.length - 1; i++) {
            assertTrue(lines[i], font.stringWidth(lines[i]) <= width);
        }
        // The overlong word stands alone on the last line, the only one wider than the width.
        assertTrue(font.stringWidth(lines[lines.length - 1]) > width);
    }

    @Test
    public void splashDrawsTheSiteTextUnderTheProgressBar() {
        SplashCanvas splash = new SplashCanvas(midlet);
        int width = splash.getWidth(), height = splash.getHeight();
        Image image = Image.createImage(width, height);
        splash.paint(image.getGraphics());
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        int red = 0;
        for (int i = 0; i < pixels.length; i++) {
            // Masks off alpha to find pure red pixels.
            if ((pixels[i] & 0xffffff) == 0xff0000) {
                red++;
                int y = i / width;
                // the bar is still empty; its outline starts 80 pixels above the bottom
                assertTrue("red at row " + y, y >= height - 80 && y < height - 64);
            }
        }
        assertTrue(red > 50);
    }

    private static int[] draw() {
        Image image = Image.createImage(176, 220);
        menu.paint(image.getGraphics());
        int[] pixels = new int[176 * 220];
        // A scanlength of 176 stores the pixels row by row, so row y starts at index 176 * y.
        image.getRGB(pixels, 0, 176, 0, 0, 176, 220);
        return pixels;
    }

    private static int countLight(int[] pixels) {
        int light = 0;
        for (int pixel : pixels) {
            // white text, smoothed over the dark background
            if ((pixel >> 16 & 0xff) >= 0xa0 && (pixel >> 8 & 0xff) >= 0xa0 && (pixel & 0xff) >= 0xa0) {
                light++;
            }
        }
        return light;
    }
}
