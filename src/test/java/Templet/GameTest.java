/*
 * Plays the memory game through Phone on one emulator started for the whole class, reading the
 * game's private board, cursor and flags by reflection. The board CARD_NO is a square of card
 * faces, where a matched card becomes DONE_CARD. On Easy the cursor runs over cards 1 to 16 plus
 * banner positions at the ends. turn and matchAll steer only by RIGHT and SELECT, then poll until
 * both turned flags drop, which marks the pair as judged.
 */
package Templet;

import static Templet.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The memory game: levels, the rules of a turn, winning, the time-out and a new screen size. */
public class GameTest {

    /**
     * Indexes in the difficulty menu; startByKeys steps selectedIndex to one and expects
     * selectedMode to match.
     */
    static final int EASY = 1, MEDIUM = 2, HARD = 3;

    /**
     * Shared by all tests because start boots the emulator, which is done once in startGame.
     */
    static MainCanvas menu;

    @BeforeClass
    public static void startGame() {
        menu = start();
    }

    @Before
    public void backToMainMenu() {
        // A test that ends inside a game leaves it by the right soft key first, so the menu is the
        // screen on display.
        if (current() != menu) {
            rightSoftKeyToMenu();
        }
        menu.currentState = menu.menuState;
        // Item 1 is Start, so the first SELECT in startByKeys opens the difficulty menu.
        menu.selectedMenu = 1;
    }

    @Test
    public void eachLevelStartsItsBoardAndLeavesForTheMenu() {
        // Easy is expected to give 4 rows, Medium a 6 by 6 square and Hard 8 rows.
        assertEquals(4, board(startByKeys(EASY)).length);
        rightSoftKeyToMenu();

        // (88, 110) is the centre of the 176 by 220 screen the tests use.
        tap(88, 110); // the difficulty menu is still open; its middle item is MEDUIM
        MemoryGameCanvas medium = waitForGame();
        assertEquals(6, board(medium).length);
        assertEquals(6, board(medium)[0].length);
        tap(175, 219); // the back image
        waitFor("the menu", () -> current() == menu);

        keys(RIGHT_SOFT); // the difficulty menu back to the main menu
        assertEquals(8, board(startByKeys(HARD)).length);
    }

    @Test
    public void cursorWrapsAtBothEndsOfItsRange() {
        MemoryGameCanvas game = startByKeys(EASY);
        keys(LEFT);
        assertEquals(17, cursor(game)); // past card 1: the bottom banner
        keys(RIGHT);
        assertEquals(1, cursor(game));
        // DOWN moves a full row of 4, so 1 becomes 5; two UPs go from 5 to 1 and from 1 to the
        // banner 17, and DOWN from 17 wraps back to 1.
        keys(DOWN);
        assertEquals(5, cursor(game));
        keys(UP, UP);
        assertEquals(17, cursor(game));
        keys(DOWN);
        assertEquals(1, cursor(game));
    }

    @Test
    public void aPairStaysUpAndOtherTurnsDoNot() {
        MemoryGameCanvas game = startByKeys(EASY);
        int[][] board = board(game);
        // other is 2 unless the partner is 2, in which case it is 3, so it differs from both card
        // 1 and its partner.
        int first = 1, pair = partner(board, first), other = pair == 2 ? 3 : 2;
        int face = faceAt(board, first);

        // Selecting card 1 twice must not count as a pair.
        turn(game, first, first);
        assertEquals("the same card twice", face, faceAt(board, first));

        turn(game, first, other);
        assertEquals(face, faceAt(board, first));
        assertNotEquals(get(game, "DONE_CARD"), faceAt(board, other));

        // Only a true pair replaces both faces on the board with DONE_CARD.
        turn(game, first, pair);
        assertEquals(get(game, "DONE_CARD"), faceAt(board, first));
        assertEquals(get(game, "DONE_CARD"), faceAt(board, pair));
    }

    @Test
    public void winningScoresTheTimeLeftAndKeepsTheHighScoreForTheNextGame() {
        MemoryGameCanvas game = startByKeys(EASY);
        matchAll(game);
        waitFor("the result screen", () -> onResultScreen(game));
        // score, timedOut and highScore are static, so they are read from the class.
        long score = MemoryGameCanvas.score;
        assertFalse(MemoryGameCanvas.timedOut);
        assertTrue("score " + score, score > 380 && score <= 400);
        // The high score is saved per level as decimal text; nothing was saved under Hard, so load
        // gives its empty string.
        assertEquals("" + score, ScoreStore.load("HighScore_Easy"));
        assertEquals("", ScoreStore.load("HighScore_Hard"));

        rightSoftKeyToMenu();
        startByKeys(EASY);
        assertEquals(score, MemoryGameCanvas.highScore);
    }

    @Test
    public void aGamePastItsBudgetEndsOnTooMuchTime() {
        MemoryGameCanvas game = startByKeys(EASY);
        // With a budget of 100 this sets 101000; the next judged turn should then end the game
        // with timedOut set.
        game.saveTime = (game.timeBudget + 1) * 1000;
        turn(game, 1, 2);
        waitFor("the result screen", () -> onResultScreen(game));
        assertTrue(MemoryGameCanvas.timedOut);
        rightSoftKeyToMenu();
    }

    @Test
    public void aLargerScreenGetsTheLargeLayoutAndTheBoardItsTopBanner() {
        MemoryGameCanvas game = startByKeys(EASY);
        // Tile width before the resize, to show that the tiles grow with the screen.
        int smallTile = ((Image[]) get(game, "ImageBack"))[0].getWidth();
        try {
            resize(240, 320);
            assertEquals(240, SplashCanvas.backgroundImage.getWidth());
            assertEquals(320, SplashCanvas.backgroundImage.getHeight());
            assertEquals(Font.SIZE_LARGE, MainCanvas.menuFont.getSize());
            assertEquals(5, MainCanvas.menuSpacing);
            assertTrue(((Image[]) get(game, "ImageBack"))[0].getWidth() > smallTile);

            // Paints the game off screen so a board pixel can be compared with the top banner
            // image at the same spot.
            Image drawn = Image.createImage(240, 320);
            game.paint(drawn.getGraphics());
            assertEquals(pixel(MainCanvas.topAdImage, 120, 10), pixel(drawn, 120, 10));
            // On this taller screen the board has a top banner at position 0, so LEFT from card 1
            // stops there instead of wrapping to 17.
            keys(LEFT);
            assertEquals("the top banner", 0, cursor(game));
            tap(78, 118); // the bottom right corner of card 1 on the grid laid out again
            assertEquals(1, cursor(game));

            rightSoftKeyToMenu();
            tap(120, 160); // the middle of the difficulty menu laid out again: MEDUIM
            assertEquals(6, board(waitForGame()).length);
        } finally {
            // Restores the size that the other tests' tap coordinates are written for.
            resize(176, 220);
        }
    }

    @Test
    public void bannersOnTheBoardOpenTheirLinkWithoutTakingATurn() {
        MemoryGameCanvas game = startByKeys(EASY);
        int[][] board = board(game);
        int pair = partner(board, 1);
        int before = urls.size();
        tap(20, 45); // card 1, where a taller screen shows the top banner
        // The tap turns the card as SELECT would, making it the first card of a turn.
        assertTrue(game.firstCardImgOn && !game.secondCardImgOn);

        keys(LEFT, SELECT); // the bottom banner between the two cards of a turn
        assertEquals("http://www.vendor.example/", nextUrl(before));
        // From banner 17, each RIGHT wraps on through 1 without selecting until the cursor reaches
        // the partner.
        while (cursor(game) != pair) {
            keys(RIGHT);
        }
        keys(SELECT);
        assertTrue(game.firstCardImgOn && game.secondCardImgOn);
        waitFor("the pair to be judged", () -> !game.firstCardImgOn);
        assertEquals(get(game, "DONE_CARD"), faceAt(board, 1));
        assertEquals(get(game, "DONE_CARD"), faceAt(board, pair));
        // Exactly one URL was opened, the banner's; neither the card tap nor the judged pair
        // opened one.
        assertEquals(before + 1, urls.size());
    }

    private static void rightSoftKeyToMenu() {
        keys(RIGHT_SOFT);
        waitFor("the menu", () -> current() == menu);
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        // getRGB gives ARGB with alpha included, so both images must agree on alpha too.
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    /** From the main menu: Start, then the level by the arrows and SELECT. */
    private static MemoryGameCanvas startByKeys(int level) {
        keys(SELECT);
        // The difficulty menu object is read from MainCanvas's private modeMenu field.
        DifficultyMenu modes = (DifficultyMenu) get(menu, "modeMenu");
        while (modes.selectedIndex != level) {
            keys(modes.selectedIndex < level ? DOWN : UP);
        }
        keys(SELECT);
        assertEquals(level, DifficultyMenu.selectedMode);
        return waitForGame();
    }

    private static MemoryGameCanvas waitForGame() {
        // Polled, as the game canvas may not yet be current once SELECT has been handled.
        waitFor("a game", () -> current() instanceof MemoryGameCanvas);
        return (MemoryGameCanvas) current();
    }

    private static int[][] board(MemoryGameCanvas game) {
        return (int[][]) get(game, "CARD_NO");
    }

    private static int cursor(MemoryGameCanvas game) {
        return (Integer) get(game, "curr_pos");
    }

    private static boolean onResultScreen(MemoryGameCanvas game) {
        // The result screen shows when gameScreen holds the same value as infoScreen.
        return get(game, "gameScreen").equals(get(game, "infoScreen"));
    }

    /** The card at a cursor position, 1 to 16, read from the board. */
    private static int faceAt(int[][] board, int position) {
        // The board is square with side n = board.length and is read row by row: position p is row
        // (p-1)/n, column (p-1)%n, so on 4 by 4 position 6 is row 1, column 1.
        return board[(position - 1) / board.length][(position - 1) % board.length];
    }

    private static int partner(int[][] board, int position) {
        // Scans positions 1 to n*n for another card with the same face.
        for (int other = 1; other <= board.length * board.length; other++) {
            if (other != position && faceAt(board, other) == faceAt(board, position)) {
                return other;
            }
        }
        throw new AssertionError("no pair for " + position);
    }

    /** Turns the cards at two positions with the arrows and SELECT, and waits for the turn to end. */
    private static void turn(MemoryGameCanvas game, int first, int second) {
        for (int position : new int[] {first, second}) {
            while (cursor(game) != position) {
                keys(RIGHT);
            }
            keys(SELECT);
        }
        assertTrue(game.firstCardImgOn && game.secondCardImgOn);
        // Both flags dropping marks the pair as judged, whether matched or turned back.
        waitFor("the pair to be judged", () -> !game.firstCardImgOn && !game.secondCardImgOn);
    }

    private static void matchAll(MemoryGameCanvas game) {
        int[][] board = board(game);
        Object done = get(game, "DONE_CARD");
        // 16 positions fit only Easy's 4 by 4 board.
        for (int position = 1; position <= 16; position++) {
            // Skips cards already DONE_CARD, which includes each partner matched earlier in the
            // loop.
            if (!done.equals(faceAt(board, position))) {
                turn(game, position, partner(board, position));
            }
        }
    }
}
