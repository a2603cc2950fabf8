/*
 * Stand-in for the outside ad SDK, which can't be had here. There is no ad network: every
 * request is answered with no ad, on a thread of its own and a second later, as a network reply
 * would be.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class AdManager {

    private static final long REPLY_DELAY = 1000;

    private final AdListener listener;

    public AdManager(MIDlet midlet, String appId, int width, int height, AdListener listener,
            String store, String flag) {
        this.listener = listener;
    }

    /** Asks for a banner. */
    public void requestAd() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(REPLY_DELAY);
                } catch (InterruptedException e) {
                    return;
                }
                listener.finishLoading();
            }
        }).start();
    }

    /** Asks for the full-screen ad of a load. */
    public void start() {
        requestAd();
    }
}
