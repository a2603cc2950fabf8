/*
 * Stand-in for the outside ad SDK, which can't be had here. It holds only what the game calls.
 */
package unnamed;

import java.util.Vector;

/**
 * Told by AdManager how an ad request ended.
 */
public interface AdListener {

    /** An ad came: element 0 is its Image, element 1 its link. */
    void onContentReady(Vector ad);

    /** No ad came. */
    void finishLoading();
}
