/*
 * Draws the about text, a privacy link and a back image on the owner MainCanvas's Graphics, and
 * turns keys and touches into URL requests through the owner's midlet or a return to the owner's
 * menu state. The constructor fixes the selection range. paint underlines the item that selection
 * names. handleKey moves selection with wrap-around and acts on it. handlePointer maps touch
 * regions onto handleKey or the back action.
 */
package Templet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * About screen drawn inside MainCanvas. Selection cycles over the top banner (0), the privacy
 * policy (baseIndex) and the bottom banner (baseIndex + 1).
 */
public final class AboutScreen2 {

	/**
	 * With both itemEnabled entries true and baseIndex 1, the range is 0 to 2. Disabling the first
	 * entry starts the range at baseIndex, and disabling the second ends it there.
	 */
	public AboutScreen2(MainCanvas owner) {

		this.owner = owner;
		height = owner.getHeight();
		width = owner.getWidth();
		if (itemEnabled[0]) {
			minSelection = 0;
		} else {
			minSelection = baseIndex;
		}

		if (itemEnabled[1]) {
			maxSelection = baseIndex + 1;
		} else {
			maxSelection = baseIndex;
		}
	}

	final void paint(Graphics g) {
		height = owner.getHeight();
		width = owner.getWidth();

		g.setColor(255, 255, 255);

		g.setFont(font);
		// Rows start 5 below the top banner and move up by adOffset. With a 50-high banner, a
		// 12-high font and adOffset 0, the rows start at 55, 67, 81, 94 and 107.
		g.drawString("Trucks Memory", width / 2, MainCanvas.topAdImage.getHeight() + 5 - MainCanvas.adOffset,
				Graphics.TOP | Graphics.HCENTER);
		g.drawString("Game", width / 2, MainCanvas.topAdImage.getHeight() + 5 + font.getHeight() - MainCanvas.adOffset,
				Graphics.TOP | Graphics.HCENTER);
		g.drawString("Version: 1.0.0", width / 2, MainCanvas.topAdImage.getHeight() + 5 + (font.getHeight() + 1)*2 - MainCanvas.adOffset,
				Graphics.TOP | Graphics.HCENTER);
		g.drawString("Developed By:", width / 2, MainCanvas.topAdImage.getHeight() + 5 + (font.getHeight() + 1)*3 - MainCanvas.adOffset,
				Graphics.TOP | Graphics.HCENTER);
		g.drawString("Sample Studio", width / 2, MainCanvas.topAdImage.getHeight() + 5 + (font.getHeight() + 1)*4 - MainCanvas.adOffset,
				Graphics.TOP | Graphics.HCENTER);
		g.setColor(255, 255, 255);
		// The link sits one font height plus 5 above a bottom band whose height is taken from the
		// top banner image.
		g.drawString("Read Privacy policy", width / 2, this.height - MainCanvas.topAdImage.getHeight() - (font.getHeight() + 5),
				Graphics.TOP | Graphics.HCENTER);

		g.drawImage(SplashCanvas.backImage, width - SplashCanvas.backImage.getWidth(), this.height -
				SplashCanvas.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);

		// underline the currently selected item
		try {
			// At most one underline is drawn. When a banner image is null, its case falls through
			// to the privacy-link underline, and any exception thrown while drawing is dropped.
			if (MainCanvas.topAdImage != null && selection == 0) {
				g.setColor(246, 234, 46);				
				g.fillRect(0, MainCanvas.topAdImage.getHeight() - MainCanvas.adOffset, width, 2);
				
			} else if (MainCanvas.bottomAdImage != null && selection == baseIndex + 1) {
				g.setColor(246, 234, 46);
				g.fillRect(0, this.height - MainCanvas.bottomAdImage.getHeight() - 2 + MainCanvas.adOffset, width, 2);				
			}
			else {
				g.setColor(246, 234, 46);
				g.fillRect(width / 2 - font.stringWidth("Read Privacy policy") / 2, this.height - MainCanvas.topAdImage.getHeight() -5, font.stringWidth("Read Privacy policy"), 2);
			}
		} catch (Exception e) {

		}

	}

	protected final void handleKey(int keyCode) {
		switch (keyCode) {

		case -7: // soft key: back to the menu
			owner.currentState = owner.menuState;
			break;
		case -6:
			break;

		case -5: // select
			// Select acts on the current selection, and a request that throws only prints a line.
			if (selection == 0) {
				try {
					owner.midlet.platformRequest(MainCanvas.bottomAdUrl);
				} catch (Exception ex) {
					System.out.println("Add");
				}
			} else if (selection == baseIndex) {
				try {
					owner.midlet
							.platformRequest("http://www.samplestudio.example/privacy-policy.html");
				} catch (Exception ex) {
					System.out.println("Add");
				}

			} else if (selection == baseIndex + 1) {
				try {
					owner.midlet.platformRequest(MainCanvas.topAdUrl);
				} catch (Exception ex) {
					System.out.println("Add");
				}
			}
			break;

		case -2: // down
			// Down past maxSelection wraps to minSelection, so with the range 0 to 2 the order is
			// 1, 2, 0, 1.
			this.selection++;
			if (this.selection > maxSelection) {
				this.selection = minSelection;
			}
			break;

		case -1: // up
			// Up below minSelection wraps to maxSelection, so from 0 it goes to 2.
			this.selection--;
			if (this.selection < minSelection) {
				this.selection = maxSelection;
			}
			break;

		}
	}

	/**
	 * Touches in the bottom band outside the back-image corner, in the privacy-link band above it,
	 * or in the top banner all call handleKey(-5), which acts on the current selection rather than
	 * on the region touched. On a 240x320 screen with a 50-high banner and a 50x24 back image, a
	 * touch at (230, 310) fails the first three tests and reaches the back action.
	 */
	protected final void handlePointer(int x, int y) {

		if((x > 0 && x < width && y > this.height - MainCanvas.topAdImage.getHeight() && y < this.height - SplashCanvas.backImage.getHeight())
				||
				(x > 0 && x < width - SplashCanvas.backImage.getWidth() && y > this.height - MainCanvas.topAdImage.getHeight() && y < this.height)
		)
		{
			handleKey(-5);
		}
		else if(y >= this.height - MainCanvas.topAdImage.getHeight() - (font.getHeight() + 5) && y < this.height - MainCanvas.topAdImage.getHeight())
		{
			handleKey(-5);
		}
		else if(x > 0 && x < width && y > 0 && y < MainCanvas.topAdImage.getHeight())
		{
			handleKey(-5);
		} else if (x > width - SplashCanvas.backImage.getWidth()

		&&

		y > height - SplashCanvas.backImage.getHeight()) {
			owner.currentState = owner.menuState;
		}
	}

	Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private MainCanvas owner;
 
	int width;
	int height;
	/**
	 * Starts on the privacy link, which is baseIndex.
	 */
	int selection = 1;
	private int baseIndex = 1;
	private int minSelection, maxSelection;
	private boolean itemEnabled[] = { true, true };
}
