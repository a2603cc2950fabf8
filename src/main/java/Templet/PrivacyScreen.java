/*
 * Paints a disclaimer wrapped to the screen width by AboutScreen.wrapText, together with a back
 * image and two banner underlines, and handles keys and touches for the owner MainCanvas. On
 * screens under 240 high, the text is drawn in a clipped band between the banners and scrolls up
 * by 5 pixels each paint, restarting at the band bottom once it has passed. Select and banner
 * touches request MainCanvas.topAdUrl through the owner's midlet, while the back key and back
 * image return to the menu state.
 */
package Templet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Disclaimer screen drawn inside MainCanvas. On short screens the text scrolls between the two
 * banners.
 */
public final class PrivacyScreen
{
	/**
	 * Starts at MainCanvas.adOffset and changes only in the small-screen branch of paint.
	 */
	private int scrollOffset = 0;
	private String[] lines;
	private int y;
	private String disclaimerText = "This app is for fun and entertainment based on memorizing power. The results are for entertainment purposes only, and as such, they come with no guarantee of accuracy or usability of the information and advice contained within.";
	private int lineIndex;
	
   /**
    * Only the back and select keys act, and other codes are ignored.
    */
   protected final void handleKey (int keyCode)
    {
        switch (keyCode)
        {
        case -7 : // soft key: back to the menu
            this.owner.currentState = this.owner.menuState;
            break;
        case -6 :
            break;

           case -5 : // select
               try{
            	   this.owner.midlet.platformRequest(MainCanvas.topAdUrl);
               }catch(Exception ex){System.out.println("Add");}
            break;

           case -2 :
                break;

           case -1 :
                break;
        }
    }
	

   protected final void handlePointer (int x, int y)
    {		   		
		// Touches in the bottom banner band outside the back-image corner, or in the top banner,
		// make the select request. The strict comparisons leave x of 0 and the band edges
		// unmatched.
		if (x > 0 && x < this.width && y > this.height - MainCanvas.topAdImage.getHeight() && y < this.height - SplashCanvas.backImage.getHeight() 
				|| 

				x > 0 && x < this.width - SplashCanvas.backImage.getWidth()

				&&

				y > height - MainCanvas.topAdImage.getHeight() && y < this.height)
		{

			this.handleKey (-5);

		}
		else if (x > 0 && x < this.width && y > 0 && y < MainCanvas.topAdImage.getHeight())
		{
			handleKey (-5);
		} else if (x > this.width - SplashCanvas.backImage.getWidth()

				&&

				y > height - SplashCanvas.backImage.getHeight())
		{
			this.owner.currentState = this.owner.menuState;
		}
        
    }
    
    
   
    private MainCanvas owner;
    
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	
    int width;
    int height;
   
    
    
    
    public PrivacyScreen (MainCanvas owner)
    {
    	this.owner = owner;
    	height = this.owner.getHeight();
   		width = this.owner.getWidth();
    	
   		scrollOffset = MainCanvas.adOffset;
   		
    }
    
    final void paint (Graphics g)
    {
        height = this.owner.getHeight();
   		width = this.owner.getWidth();

        g.setColor (255, 255, 255);
        
        g.drawImage(SplashCanvas.backImage, this.width - SplashCanvas.backImage.getWidth(),  this.height - SplashCanvas.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        
        // Wrapping runs on every paint, so a change in width takes effect at once.
        lines = AboutScreen.wrapText(disclaimerText, font, width);
        if (this.height < 240)
        {
          // small screens: scroll the text between the two ad banners
          this.y = MainCanvas.topAdImage.getHeight() + 5 - this.scrollOffset;
          this.lineIndex = 0;
          
          g.setFont(font);
        // The band starts 5 below the top banner and leaves the same gap above the bottom one. At
        // height 220 with 50-high banners it spans 55 to 165.
        g.setClip (0, MainCanvas.topAdImage.getHeight() + 5, this.width, this.height - 2 * MainCanvas.topAdImage.getHeight() - 10);
          
       
          while (this.lineIndex < this.lines.length)
          {
            g.drawString (this.lines[this.lineIndex], 2, this.y, 0);
            this.y += this.font.getHeight();
            ++this.lineIndex;
          }
          // While the text still reaches past the band, the offset grows by 5 on each paint, which
          // moves the text up.
          if (this.y + this.font.getHeight() > this.height - MainCanvas.topAdImage.getHeight())
          {
            this.scrollOffset += 5;
          }

          if (this.y + this.font.getHeight() < this.height - MainCanvas.topAdImage.getHeight())
          {
            // At height 220 with 50-high banners the offset becomes -110, so the next paint starts
            // the first line at 165, the band's bottom edge.
            this.scrollOffset = -this.height + 2 * (MainCanvas.topAdImage.getHeight() + 5);
          }
          
          // Restores the full clip so the underlines drawn next are not cut off.
          g.setClip (0, 0, this.width, this.height);
        }
        else
        {
          this.y = MainCanvas.topAdImage.getHeight() + 5;
          this.lineIndex = 0;
          
          g.setFont(font);
          
          while (this.lineIndex < this.lines.length)
          {
            g.drawString (this.lines[this.lineIndex], 2, this.y, 0);
            this.y += this.font.getHeight();
            ++this.lineIndex;
          }
        }
        try
        {
          // Both underlines are drawn because this screen has no selection, and any exception is
          // dropped.
          if (MainCanvas.topAdImage != null)
          {
            g.setColor(246, 234, 46);				
  			g.fillRect(0, MainCanvas.topAdImage.getHeight()- MainCanvas.adOffset, width, 2);
          }

          if (MainCanvas.bottomAdImage != null)
          {
            g.setColor(246, 234, 46);				
			g.fillRect(0, this.height - MainCanvas.bottomAdImage.getHeight() - 2 + MainCanvas.adOffset, width, 2);
          }
        }
        catch (Exception e)
        {
        }
    }
}
