package Templet;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: starts the skippable load, then leads through the splash to the main menu and the
 * game.
 */
public final class ApplicationMidlet extends MIDlet {

    /** The main menu, made on the first showMenu and kept. */
    private MainCanvas menu;
    private boolean started = false;

    protected final void startApp() {
        if (!started) {
            started = true;
            LoadingCanvas loading = new LoadingCanvas();
            Display.getDisplay(this).setCurrent(loading);
            loading.startLoading(this, true);
        }
    }

    /** Called when the skippable load ends. */
    final void continueApp() {
        Display.getDisplay(this).setCurrent(new SplashCanvas(this));
    }

    final void showMenu() {
        if (menu == null) {
            menu = new MainCanvas(this);
        }
        Display.getDisplay(this).setCurrent(menu);
    }

    final void startGame() {
        Display.getDisplay(this).setCurrent(new MemoryGameCanvas(this));
    }

    /** Leaves the game for the menu as it was left. */
    final void goBack() {
        showMenu();
    }

    /** Called when the load that can't be skipped ends. */
    final void midpStop() {
        destroyApp(true);
        notifyDestroyed();
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }
}
