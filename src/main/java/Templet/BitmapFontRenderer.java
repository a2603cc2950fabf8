package Templet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws a text one character to a fixed cell, in the current colour of the Graphics.
 */
public final class BitmapFontRenderer {

    private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * The row of cells is centred on x with its top at y; each character stands on its cell's
     * bottom line.
     */
    public final void drawText(Graphics g, String text, int x, int y, int charWidth, int charHeight) {
        g.setFont(font);
        int cellX = x - text.length() * charWidth / 2;
        for (int i = 0; i < text.length(); i++) {
            g.drawChar(text.charAt(i), cellX + charWidth / 2, y + charHeight, Graphics.BOTTOM | Graphics.HCENTER);
            cellX += charWidth;
        }
    }
}
