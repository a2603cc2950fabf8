/*
 * A full-screen canvas that runs a small state machine in currentState: the main menu, or the
 * help, about, disclaimer and difficulty screens. paint always draws the background and the two ad
 * slots first, then either the menu items or the active sub screen; the difficulty menu is drawn
 * here from DifficultyMenu's fields. Key and pointer input is routed by currentState. A touch is
 * resolved into a selection on press and acted on at release. The constructor must load images
 * before it derives itemHeight, menuY and the mode menu layout, and sizeChanged repeats those
 * steps in the same order.
 */
package Templet;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.AdManager;

/**
 * MainCanvas is the main menu canvas. It also shows the top and bottom ads
 * and forwards painting and input to the sub screens.
 */
public final class MainCanvas extends Canvas implements AdListener {

    /** state representing a menu. */
    int menuState = 1;
    /** states of the sub screens. */
    private int helpState = 2;
    /**
     * The state numbers only need to differ from each other and from menuState, because paint,
     * keyPressed and the pointer handlers compare currentState against each of them in turn.
     */
    private int aboutState = 3;
    private int disclaimerState = 4;
    private int modeState = 5;
    /**
     * Height in pixels of the top and bottom touch bands that count as ad taps in pointerPressed
     * and in DifficultyMenu.handlePointer. It matches the 50-pixel height the default ad is scaled
     * to in sizeChanged.
     */
    int adHeight = 50;

    /** Timer for the periodic menu task */
    private Timer timer;
    /** Initialize currentState to Menu State. */
    int currentState = menuState;
    /** Height of the screen. */
    private int screenHeight = getHeight();
    /** Width of the screen. */
    private int screenWidth = getWidth();
    /** Height of a item. */
    private int itemHeight = 30;
    /** amount of spacing between menu items */
    static int menuSpacing = 5;
    /** number of items in the main menu */
    private int menuCount = 5;
    /** vertical location of the beginning of the menu */
    private int menuY = screenHeight / 2 - (itemHeight * menuCount + menuSpacing * (menuCount - 1)) / 2;
    /** currently selected item */
    int selectedMenu = 1;
    /**
     * Index 0 enables the top ad slot and index 1 the bottom one. The constructor turns these
     * flags into firstMenuIndex and lastMenuIndex, so selection 0 and menuCount + 1 stand for the
     * ads.
     */
    private boolean[] enabledItems = new boolean[]{true, true};
    /** URL strings that are opened */
    static String topAdUrl = "";
    /**
     * The ad fields are static, so the static followDefaultAd can update them without an instance.
     */
    static String bottomAdUrl = "";
    /** Images that we show as the Ads */
    static Image topAdImage = null;
    static Image bottomAdImage = null;
    /**
     * Vertical shift for both ads in paint. The top ad is drawn at -adOffset and the bottom one at
     * screenHeight - height + adOffset, so a value of 15 pushes each ad 15 pixels past the screen
     * edge.
     */
    static int adOffset = 0;
    /** Ad Manager that delivers the ad content */
    private AdManager adManager = null;
    /** The first index of the MainMenu */
    int firstMenuIndex;
    /** The last index of the MainMenu */
    int lastMenuIndex;
    /** Contains all the menu icons */
    private Image[] menuImages = new Image[menuCount];
    /** Contains all the selectedIcons which are shown
      *when the corresponding menuItem is selected.
      */
    private Image[] selectedMenuImages = new Image[menuCount];
    /** The current Midlet class **/
    ApplicationMidlet midlet;
    /**Difficulty menu**/
    private final DifficultyMenu modeMenu;
    /**AboutScreen canvas **/
    private final AboutScreen helpScreen;
    /**AboutScreen2 canvas **/
    private final AboutScreen2 aboutScreen;
    /**Disclaimer screen **/
    private final PrivacyScreen disclaimerScreen;
    /** label for the menu **/
    private String[][] menuLabels = {{"Start",
                "Disclaimer",
                "Help",
                "About",
                "Exit"}
    };
    /**
     * Replaced in the constructor and in sizeChanged by a small or large bold font, depending on
     * the screen height.
     */
    static Font menuFont = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_BOLD,
            Font.SIZE_LARGE);
    /**Exit Canvas **/
    private LoadingCanvas exitForm;

    /**
     * Constructor.
     * @param midlet the current instance of the MIDlet
     */
    public MainCanvas(ApplicationMidlet midlet) {
        // Sizes are read again after switching to full screen, because the field initializers
        // called getHeight and getWidth before the switch.
        setFullScreenMode(true);

        this.midlet = midlet;
        screenHeight = getHeight();
        screenWidth = getWidth();
        // Both slots show the default ad until onContentReady delivers one.
        bottomAdImage = SplashCanvas.defaultAdImage;
        topAdImage = SplashCanvas.defaultAdImage; // Set Default Image
        bottomAdUrl = "http://www.vendor.example/";
        topAdUrl = "http://www.vendor.example/";

        exitForm = new LoadingCanvas();

        // Screens at most 240 pixels high get no item spacing, the small font and the 15-pixel ad
        // shift.
        if (screenHeight <= 240) {
            menuSpacing = 0;
            menuFont = Font.getFont(Font.FACE_PROPORTIONAL,
                    Font.STYLE_BOLD,
                    Font.SIZE_SMALL);
            adOffset = 15;
        } else {
            menuFont = Font.getFont(Font.FACE_PROPORTIONAL,
                    Font.STYLE_BOLD,
                    Font.SIZE_LARGE);
            adOffset = 0;
            menuSpacing = 5;
        }

        // modeMenu must exist before loadMenuImages runs below, since that method calls
        // modeMenu.loadImages(). The layout lines that follow read the mode images it fills in.
        modeMenu = new DifficultyMenu(this);
        helpScreen = new AboutScreen(this);
        aboutScreen = new AboutScreen2(this);
        disclaimerScreen = new PrivacyScreen(this);

        // This canvas is passed as the AdListener, so ad content comes back through
        // onContentReady.
        adManager = new AdManager(this.midlet, "YOUR_AD_APP_ID",
                getWidth(), getHeight(), this, "ovi","false");

        adManager.requestAd();//Code to start advertisement
        loadMenuImages();

        // If the images failed to load, menuImages[0] is still null and this line throws. Example:
        // on a 240x320 screen the item height is 40, the spacing is 5 and menuY = 160 - (200 + 20)
        // / 2 = 50.
        itemHeight = menuImages[0].getHeight();
        menuY = screenHeight / 2 - (itemHeight * menuCount + menuSpacing * (menuCount - 1)) / 2;

        // DifficultyMenu's field initializers ran with zero sizes, so its layout is recomputed
        // here once its images exist. On 240x320, firstY = 160 - (40*3 + 5*2) / 2 = 95.
        modeMenu.screenHeight = getHeight();
        modeMenu.screenWidth = getWidth();
        modeMenu.itemHeight = modeMenu.modeImages[0].getHeight();
        modeMenu.firstY = screenHeight / 2 - (modeMenu.itemHeight * modeMenu.modeCount + modeMenu.itemSpacing * (modeMenu.modeCount - 1)) / 2;
        modeMenu.centerX = screenWidth / 2;

        // The null check keeps it to one timer. The task first runs after 5000 ms and then every
        // 500 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new MenuCanvasTimerTask(this), 5000, 500);
        }

        // With both flags set, the selection runs from 0 to 6, and UP and DOWN wrap between these
        // ends. For example, UP from 0 gives -1, which wraps to 6.
        if (enabledItems[0]) {
            firstMenuIndex = 0;
        } else {
            firstMenuIndex = 1;
        }
        if (enabledItems[1]) {
            lastMenuIndex = menuCount + 1;
        } else {
            lastMenuIndex = menuCount;
        }
    }

    public final void refreshAds() {

        adManager.requestAd();
    }

    /**
     * Accepts the ad content (image and URL) and stores it for both ad slots,
     * falling back to the default ad when no image is given.
     * @param adVector
     */
    public final void onContentReady(Vector adVector) {
        // The vector must hold at least two elements: the image at 0 and the URL at 1. Both ad
        // slots receive the same ad.
        topAdImage = (Image) adVector.elementAt(0);
        topAdUrl = (String) adVector.elementAt(1);
        bottomAdImage = (Image) adVector.elementAt(0);
        bottomAdUrl = (String) adVector.elementAt(1);

        // A missing image puts the default ad and URL back in that slot.
        if (topAdImage == null) {
            topAdImage = SplashCanvas.defaultAdImage;
            topAdUrl = "http://www.vendor.example/";
        }

        if (bottomAdImage == null) {
            bottomAdImage = SplashCanvas.defaultAdImage;
            bottomAdUrl = "http://www.vendor.example/";
        }
        
        // The new ad is painted at once rather than waiting for the next input.
        refreshScreen();
    }

    /**
     * Restores the default ad image and URL
     */
    public final void finishLoading() {
        bottomAdImage =  topAdImage = SplashCanvas.defaultAdImage;
        topAdUrl = "http://www.vendor.example/";
        bottomAdUrl = "http://www.vendor.example/";
    }

    /**
     * The ad slots that show the default ad oldAdImage take the one that replaced it.
     */
    static void followDefaultAd(Image oldAdImage) {
        // The comparison is by reference, so a slot that already holds a delivered ad keeps it.
        // Only a slot still showing the old default object moves to the rescaled one.
        if (topAdImage == oldAdImage) topAdImage = SplashCanvas.defaultAdImage;
        if (bottomAdImage == oldAdImage) bottomAdImage = SplashCanvas.defaultAdImage;
    }

    public final void sizeChanged(int width, int height) {

        // The new size is stored first, because loadMenuImages scales from screenWidth and
        // screenHeight.
        screenHeight = height;
        screenWidth = width;

        loadMenuImages();
        if (screenHeight <= 240) {
            menuSpacing = 0;
            menuFont = Font.getFont(Font.FACE_PROPORTIONAL,
                    Font.STYLE_BOLD,
                    Font.SIZE_SMALL);
            adOffset = 15;
        } else {
            menuFont = Font.getFont(Font.FACE_PROPORTIONAL,
                    Font.STYLE_BOLD,
                    Font.SIZE_LARGE);
            adOffset = 0;
            menuSpacing = 5;
        }

        // Recomputed after the images are rescaled, with the same formula as the constructor.
        itemHeight = menuImages[0].getHeight();
        menuY = screenHeight / 2 - (itemHeight * menuCount + menuSpacing * (menuCount - 1)) / 2;

        try {

            SplashCanvas.backgroundImage = SplashCanvas.scaleImage(Image.createImage("/res/background.png"), screenWidth, height);

            System.out.println("before loading3");
            // The back button is about 20.8% of the width and 7.5% of the height. On 240x320 it
            // comes to 50x24.
            SplashCanvas.backImage = SplashCanvas.scaleImage(Image.createImage("/res/back.png"), (int) (screenWidth * 0.20833333333333337), (int) (height * .075));
            // The default ad is scaled to full width and 50 pixels high, matching adHeight. The ad
            // slots that show it take the new one.
            Image oldAdImage = SplashCanvas.defaultAdImage;
            SplashCanvas.defaultAdImage = SplashCanvas.scaleImage(Image.createImage("/res/add.png"), screenWidth, 50);
            followDefaultAd(oldAdImage);

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // The sub screens' size fields are written directly. pointerPressed also reads them to
        // place the ad bands on the help, about and disclaimer screens.
        helpScreen.height = height;
        helpScreen.width = screenWidth;

        disclaimerScreen.height = height;
        disclaimerScreen.width = screenWidth;

        aboutScreen.height = height;
        aboutScreen.width = screenWidth;

        modeMenu.screenHeight = height;
        modeMenu.screenWidth = screenWidth;

        // loadMenuImages above also rescaled the mode images, so their new height feeds this
        // layout.
        modeMenu.itemHeight = modeMenu.modeImages[0].getHeight();
        modeMenu.firstY = screenHeight / 2 - (modeMenu.itemHeight * modeMenu.modeCount + modeMenu.itemSpacing * (modeMenu.modeCount - 1)) / 2;
        modeMenu.centerX = screenWidth / 2;
        System.out.println("FROM SIZE CHANGED MENU ITEM");
        refreshScreen();
    }

    /**
     * The images are scaled to 7/12 of the width and 1/8 of the height; on 240x320 that is 140x40.
     * All entries share the same two image objects, and the labels drawn over them tell the items
     * apart. On failure the exception is printed and the arrays keep their previous content.
     */
    private void loadMenuImages() {
        try {
            int w = (int) (7.0d / 12.0d * screenWidth);
            int h = (int) (15.0d / 120.0d * screenHeight);
            Image image = SplashCanvas.scaleImage(Image.createImage("/res/menu/1.png"), w, h);
            Image simage = SplashCanvas.scaleImage(Image.createImage("/res/menu/1s.png"), w, h);

            for (int i = 0; i < menuCount; i++) {
                System.out.println("Menu IMages " + i);
                menuImages[i] = image;
                selectedMenuImages[i] = simage;
            }
            // Every caller of this method also rescales the mode menu images.
            modeMenu.loadImages();

        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(SplashCanvas.backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

        //need to draw yellow rectangle after image
        try {
            // The yellow rectangle is 2 pixels taller than the ad and is drawn beneath it, so only
            // a 2-pixel strip under the top ad shows as the highlight. The bottom rectangle leaves
            // a strip above the bottom ad in the same way. Both checks use selectedMenu in every
            // state.
            if (selectedMenu == 0) {
                g.setColor(0xf6ea2e);
                g.fillRect(0, -adOffset, topAdImage.getWidth(), topAdImage.getHeight() + 2);
            }

            if (selectedMenu == menuCount + 1) {
                g.setColor(0xf6ea2e);
                g.fillRect(0, screenHeight - bottomAdImage.getHeight() - 2 + adOffset, bottomAdImage.getWidth(), bottomAdImage.getHeight());
            }

            g.drawImage(bottomAdImage, 0, screenHeight - bottomAdImage.getHeight() + adOffset, 0);
            g.drawImage(topAdImage, 0, -adOffset, 0);

        } catch (Exception ex) {
            // drawing errors of the ads are ignored
        }
        // The clip is reset to the whole screen before the state content is drawn.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);

        if (currentState == menuState) {
            // Item i is drawn at menuY + i * (itemHeight + menuSpacing). It is highlighted when
            // selectedMenu is i + 1, because index 0 is the top ad. Each label is centred
            // vertically on its image by subtracting half the font height.
            int y = menuY;
            for (int i = 0; i < menuCount; i++) {
                if (selectedMenu == i + 1) {
                    g.drawImage(selectedMenuImages[i], screenWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
                } else {
                    g.drawImage(menuImages[i], screenWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
                }
                g.setFont(menuFont);

                g.setColor(0x191919);
                g.drawString(menuLabels[0][i], screenWidth / 2, y + (menuImages[0].getHeight() / 2) - menuFont.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
                y += menuSpacing + itemHeight;
            }
        } else if (currentState == helpState) {
            helpScreen.paint(g);
        } else if (currentState == aboutState) {
            aboutScreen.paint(g);
        } else if (currentState == disclaimerState) {
            disclaimerScreen.paint(g);
        } else if (currentState == modeState) {
            // The mode selection uses 0 and modeCount + 1 (4) for the ads, which get a 2-pixel
            // yellow line at the inner edge of the ad.
            DifficultyMenu mn = modeMenu;
            int y = mn.firstY;

            if(mn.selectedIndex==0)
            {
                g.setColor(0xf6ea2e);
                g.fillRect(0, bottomAdImage.getHeight(), bottomAdImage.getWidth(), 2);
            }


             if(mn.selectedIndex==mn.modeCount + 1)
            {
                g.setColor(0xf6ea2e);
                g.fillRect(0, mn.screenHeight -	bottomAdImage.getHeight()-2, bottomAdImage.getWidth(), 2);
            }

            for (int i = 0; i < mn.modeCount; i++) {
                if (mn.selectedIndex == i + 1) {
                    g.drawImage(mn.selectedModeImages[i], mn.centerX, y, Graphics.HCENTER | Graphics.TOP);
                } else {
                    g.drawImage(mn.modeImages[i], mn.centerX, y, Graphics.HCENTER | Graphics.TOP);
                }
                g.setFont(menuFont);

                g.setColor(0x191919);
                g.drawString(mn.modeLabels[0][i], mn.screenWidth / 2, y + (mn.modeImages[0].getHeight() / 2) - menuFont.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
                y += mn.itemSpacing + mn.itemHeight;
            }

            // The back button sits in the bottom-right corner, and pointerReleased tests the same
            // rectangle.
            g.drawImage(SplashCanvas.backImage, mn.screenWidth - SplashCanvas.backImage.getWidth(), mn.screenHeight - SplashCanvas.backImage.getHeight(), Graphics.LEFT | Graphics.TOP);


        }
    }

    /**

     * This method is responsible for calling the repaints on the Canvas
     * @return void
     */
    public final void refreshScreen() {
        // serviceRepaints waits for the pending paint, so a state change is on screen before input
        // handling returns.
        repaint();
        serviceRepaints();
    }

    /**
     * <code>keyPressed</code> called by the Canvas.
     * It handles the key pressed event.
     * @param keyCode will be one of the basic key codes
     */
    protected final void keyPressed(int keyCode) {
        // Only the menu state handles keys here: -1 is up, -2 is down and -5 selects. Every other
        // state hands the key to its own screen.
        if (currentState == menuState) {

            System.out.println("selectedMenu =" + selectedMenu);
            switch (keyCode) {
                case -1:
                //---- UP
                    {
                        selectedMenu--;
                        if (selectedMenu < firstMenuIndex) {
                            selectedMenu = lastMenuIndex;
                        }
                        break;
                    }
                case -2:
                //---- DOWN
                    {
                        selectedMenu++;
                        if (selectedMenu > lastMenuIndex) {
                            selectedMenu = firstMenuIndex;
                        }
                        break;
                    }
                case -5: {
                    if (selectedMenu == 0) {
                        openBottomUrl();
                    } else if (selectedMenu == 1) {
                        // Start leads to the difficulty menu, where a mode is chosen and the game
                        // started.
                        currentState = modeState; // START
                    } else if (selectedMenu == 2) {
                        currentState = disclaimerState;
                    } else if (selectedMenu == 3) {
                        currentState = helpState;
                    } else if (selectedMenu == 4) {
                        currentState = aboutState;
                    } else if (selectedMenu == 5) {
                        exitForm.startLoading(midlet, false);

                        Display.getDisplay(midlet).setCurrent(exitForm);
                        /// EXIT
                    } else if (selectedMenu == menuCount + 1) {
                        openTopUrl();
                    }
                    break;
                }
            }
        } else if (currentState == helpState) {
            helpScreen.handleKey(keyCode);
        } else if (currentState == aboutState) {
            aboutScreen.handleKey(keyCode);
        } else if (currentState == disclaimerState) {
            disclaimerScreen.handleKey(keyCode);
        } else if (currentState == modeState) {
            modeMenu.handleKey(keyCode);
        }
        // Each key repaints, including keys handled by the sub screens.
        refreshScreen();
    }

    /**
     * A failing platformRequest is caught and only logged.
     */
    final void openTopUrl() {
        try {
            midlet.platformRequest(topAdUrl);
        } catch (Exception ex) {
            System.out.println("Add");
        }
    }

    final void openBottomUrl() {
        try {
            midlet.platformRequest(bottomAdUrl);
        } catch (Exception ex) {
            System.out.println("Add");
        }
    }

    /**
     * A press only sets the selection, and pointerReleased acts on it. For example, a press at y
     * 30 sets selection 0, the top ad.
     */
    protected final void pointerPressed(int x, int y) {
        System.out.println("menu X = " + x + " y = " + y);

        if (currentState == menuState) {
            if (y < adHeight ) {
                System.out.println("Top ADS");
                selectedMenu = 0;
            } else if (y >= screenHeight - adHeight) {
                System.out.println("Bottum ADS");
                selectedMenu = menuCount + 1;
            } else if (y >= menuY && y < menuY + itemHeight * menuCount + menuSpacing * (menuCount - 1)) {
                // The touch is mapped to bands of itemHeight + menuSpacing. Example: with menuY
                // 50, itemHeight 40 and spacing 5, y 100 gives 50 / 45 + 1 = 2. Gaps count as the
                // item above.
                selectedMenu = (y - menuY) / (itemHeight + menuSpacing) + 1;
                System.out.println("selectedMenu = " + selectedMenu);
            } else {
                // Empty space above or below the items: the release opens nothing.
                selectedMenu = -1;
            }
        } else if (currentState == helpState) {
            // On the help and disclaimer screens, ad touches are only logged; the screen's own
            // handlePointer runs on release.
            if (y < topAdImage.getHeight() ) {
                System.out.println("Top ADS");
            } else if (y >= helpScreen.height - topAdImage.getHeight() ) {
                System.out.println("Bottum ADS");
            }
        } else if (currentState == aboutState) {
            // Selection 0 is the top ad and 2 the bottom ad. Selection 1 is a band one font line
            // plus 5 pixels tall just above the bottom ad: with height 320, ad height 50 and font
            // height 20, it covers y from 245 to just under 270.
            if (y < topAdImage.getHeight()) {
                System.out.println("Top ADS");
                aboutScreen.selection = 0;
            } else if (y >= aboutScreen.height - topAdImage.getHeight() ) {
                System.out.println("Bottum ADS");
                aboutScreen.selection = 2;
            } else if (y >= (aboutScreen.height - topAdImage.getHeight() - (aboutScreen.font.getHeight() + 5))
                    && y < aboutScreen.height - topAdImage.getHeight()) {
                System.out.println("HyperLink");
                aboutScreen.selection = 1;
            }
        } else if (currentState == disclaimerState) {
            if (y < topAdImage.getHeight() ) {
                System.out.println("Top ADS");
            } else if (y >= disclaimerScreen.height - topAdImage.getHeight() ) {
                System.out.println("Bottum ADS");

            }
        } else if (currentState == modeState) {

            // In the mode state a press is only logged, and the release does the work.
            System.out.println("X = " + x + " y = " + y);

        }

        refreshScreen();
    }

    /**
     * In the menu state the release reuses keyPressed(-5), so the item chosen on press is
     * activated. A selection of -1 matches no branch and opens nothing. keyPressed repaints as
     * well, so this path paints twice.
     */
    protected final void pointerReleased(int x, int y) {
        if (currentState == menuState) {
            keyPressed(-5);
        } else if (currentState == helpState) {

            helpScreen.handlePointer(x, y);
        } else if (currentState == aboutState) {
            aboutScreen.handlePointer(x, y);
        } else if (currentState == disclaimerState) {
            disclaimerScreen.handlePointer(x, y);
        } else if (currentState == modeState) {

            // The comparisons are strict, so the back image's left column and top row don't count.
            // On 240x320 with a 50x24 image, a touch needs x > 190 and y > 296. Other touches go
            // to DifficultyMenu.handlePointer, which uses only y.
            if (x > modeMenu.screenWidth - SplashCanvas.backImage.getWidth() && y > modeMenu.screenHeight - SplashCanvas.backImage.getHeight()) {
                modeMenu.canvas.currentState=modeMenu.canvas.menuState;//back to menu state
            } else {
                modeMenu.handlePointer(y);
            }

        }
        refreshScreen();
    }

    /**
     * Dragging changes nothing and only repaints.
     */
    protected final void pointerDragged(int x, int y) {
        refreshScreen();
    }
}
