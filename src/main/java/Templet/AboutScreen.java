package Templet;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Help screen drawn inside MainCanvas: how to play, wrapped to the screen under the top banner.
 */
public final class AboutScreen
{
    private String helpText = "Move over the cards with the arrow keys. SELECT turns a card. Turn two cards with the same picture to match them. Match every pair before the time runs out.";

    private MainCanvas owner;

    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    int width;
    int height;

    public AboutScreen (MainCanvas owner)
    {
        this.owner = owner;
        height = owner.getHeight();
        width = owner.getWidth();
    }

    /**
     * Breaks text at its spaces into lines no wider than width in font. A word wider than width
     * stands alone on its line.
     */
    static String[] wrapText (String text, Font font, int width)
    {
        Vector lines = new Vector();
        String line = null;
        int start = 0;
        while (start < text.length())
        {
            int end = text.indexOf(' ', start);
            if (end < 0)
            {
                end = text.length();
            }
            String word = text.substring(start, end);
            start = end + 1;
            if (word.length() == 0)
            {
                continue;
            }
            if (line == null)
            {
                line = word;
            }
            else if (font.stringWidth(line + " " + word) <= width)
            {
                line = line + " " + word;
            }
            else
            {
                lines.addElement(line);
                line = word;
            }
        }
        if (line != null)
        {
            lines.addElement(line);
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    final void paint (Graphics g)
    {
        g.setColor (255, 255, 255);
        g.setFont(font);
        g.drawImage(SplashCanvas.backImage, width - SplashCanvas.backImage.getWidth(), height - SplashCanvas.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);

        String[] lines = wrapText(helpText, font, width - 4);
        int y = MainCanvas.topAdImage.getHeight() + 5;
        for (int i = 0; i < lines.length; i++)
        {
            g.drawString(lines[i], 2, y, 0);
            y += font.getHeight();
        }
        // Underlines mark both banners.
        g.setColor(246, 234, 46);
        g.fillRect(0, MainCanvas.topAdImage.getHeight() - MainCanvas.adOffset, width, 2);
        g.fillRect(0, height - MainCanvas.bottomAdImage.getHeight() - 2 + MainCanvas.adOffset, width, 2);
    }

    protected final void handleKey (int keyCode)
    {
        if (keyCode == -7) // soft key: back to the menu
        {
            owner.currentState = owner.menuState;
        }
        else if (keyCode == -5) // select
        {
            owner.openTopUrl();
        }
    }

    /**
     * The back-image corner returns to the menu; the rest of either banner band opens the ad.
     */
    protected final void handlePointer (int x, int y)
    {
        int banner = MainCanvas.topAdImage.getHeight();
        if (x > width - SplashCanvas.backImage.getWidth() && y > height - SplashCanvas.backImage.getHeight())
        {
            owner.currentState = owner.menuState;
        }
        else if (x > 0 && x < width && (y > 0 && y < banner || y > height - banner && y < height))
        {
            handleKey(-5);
        }
    }
}
