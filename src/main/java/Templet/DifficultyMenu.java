package Templet;

import javax.microedition.lcdui.Image;

/**
 * Mode menu to select which mode will be played
 */
public final class DifficultyMenu {

    public MainCanvas canvas;
    /**
     * Same index layout as the main menu: 0 is the top ad, 1 to modeCount are the modes and
     * modeCount + 1 is the bottom ad. The flags make the ad slots reachable by key.
     */
    private boolean[] enabledItems = new boolean[]{true, true};
    int screenHeight;
    int screenWidth;
    /** number of modes */
    int modeCount  = 3;
    Image[] modeImages = new Image[modeCount];
    Image[] selectedModeImages = new Image[modeCount];
    static int selectedMode;
    /** mode space */
    int itemSpacing  = 5;
    int itemHeight = 30;
    /**
     * screenHeight and screenWidth are still 0 here, so MainCanvas places firstY and centerX after
     * construction.
     */
    int firstY = screenHeight / 2 - (itemHeight * modeCount + itemSpacing * (modeCount - 1)) / 2;
    int selectedIndex = 1;
    int centerX  =screenWidth / 2;
    // Mode menu
    private int firstIndex = modeCount;
    private int lastIndex = 1;
    String[][] modeLabels = {{"EASY","MEDUIM","HARD"}};

    /**
     *
     * @param canvas reference to the associated menu canvas - already constructed
     */
    public DifficultyMenu(MainCanvas canvas) {
        this.canvas = canvas;
        screenHeight = canvas.getHeight();
        screenWidth = canvas.getWidth();

        if (enabledItems[0]) {
            firstIndex = 0;
        } else {
            firstIndex = 1;
        }
        if (enabledItems[1]) {
            lastIndex = modeCount + 1;
        } else {
            lastIndex = modeCount;
        }
    }

    final void loadImages() {
        try {
            // This runs from loadMenuImages before MainCanvas.sizeChanged assigns screenHeight and
            // screenWidth, so the size is read from the canvas.
            screenHeight = canvas.getHeight();
            screenWidth = canvas.getWidth();

            // Same 7/12 by 15/120 sizing as the main menu, so both menus line up.
            int w = (int) (7.0d / 12.0d * screenWidth);
            int h = (int) (15.0d / 120.0d * screenHeight);
            Image image = SplashCanvas.scaleImage(Image.createImage("/res/menu/1.png"), w, h);
            Image simage = SplashCanvas.scaleImage(Image.createImage("/res/menu/1s.png"), w, h);

            for (int i = 0; i < modeCount; i++) {
                System.out.println("Mode Images " + i);
                modeImages[i] = image;
                selectedModeImages[i] = simage;
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Handles key pressed events - moves the selection, activates the
     * selected item or goes back to the main menu.
     * @param keyCode key that was pressed
     */
    protected final void handleKey(int keyCode) {
        System.out.println("selectedMenu by Keycode =" + selectedIndex);
        switch (keyCode) {
            case -1:
                //---- UP
                {
                    selectedIndex--;
                    if (selectedIndex < firstIndex) {
                        selectedIndex = lastIndex;
                    }
                    return;
                }
            case -2:
                //---- DOWN
                {
                    selectedIndex++;
                    if (selectedIndex > lastIndex) {
                        selectedIndex = firstIndex;
                    }
                    return;
                }

            // -7 returns to the main menu; -6 is consumed and does nothing.
            case -7: {
                canvas.currentState = canvas.menuState;//back to menu state

                return;
            }

            case -6: {
                return;
            }

            case -5: {
                activate();
                break;
            }
        }
    }

    /**
     * Starts the selected mode or opens the selected ad
     */
    private void activate() {

               if(selectedIndex==0 )
           {

             canvas.openTopUrl();
           }
        if (selectedIndex == 1) {
            // selectedMode is static and set before startGame, so it holds the chosen mode, 1 to
            // 3, when startGame runs.
            selectedMode = 1;
             canvas. midlet.startGame();

        } else if (selectedIndex == 2) {
            selectedMode = 2;
            System.out.println("Starting tutorial");
             canvas. midlet.startGame();

        } else if (selectedIndex == 3) {
            selectedMode = 3;
            System.out.println("Starting tutorial");
             canvas. midlet.startGame();

        } else if (selectedIndex == modeCount + 1) {
            canvas.openBottomUrl();
        }

    
      if (canvas.selectedMenu == canvas.lastMenuIndex) {          
            canvas.openBottomUrl();
        }else if (canvas.selectedMenu == canvas.firstMenuIndex) {
            canvas.openTopUrl();
        }


    }

    final void handlePointer(int y) {


        System.out.println(centerX + "  " + firstY);


        if (y < canvas.adHeight) {
            selectedIndex = 0;
            activate();
        } else if (y >= screenHeight - canvas.adHeight) {
            selectedIndex = modeCount + 1;
            activate();
        } else if (y >= firstY && y < firstY + itemHeight * modeCount + itemSpacing * (modeCount - 1)) {
            // Same band mapping as the main menu, over the modes alone: a touch in the empty space
            // above or below them does nothing. Because this runs on pointer release, the touch
            // activates immediately.
            selectedIndex = (y - firstY) / (itemHeight + itemSpacing) + 1;
            System.out.println("selectedMenu = " + selectedIndex);
            activate();
        }

        System.out.println("selectedMenu =" + selectedIndex);


    }
}
