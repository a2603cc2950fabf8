/*
 * Paints the end-of-game message from MemoryGameCanvas's static timedOut, score and highScore,
 * adds the bottom-banner underline, and handles keys. timedOut takes precedence over the score
 * comparison. Back calls the midlet's showMenu, and select requests MainCanvas.topAdUrl through
 * the owner's manager.
 */
package Templet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ResultScreen
{
    /**
     * Size is captured only here, since paint never reads it again, so the layout keeps the
     * dimensions the screen had when it was constructed.
     */
    public ResultScreen (MemoryGameCanvas owner, ApplicationMidlet midlet)
    {

		this.owner = owner;
		height = owner.getHeight();
		width = owner.getWidth();
		this.midlet = midlet;
	}
    
    final void paint (Graphics g)
    {
    	if (MemoryGameCanvas.timedOut)
    	{
    	
    	    g.setColor(255, 255, 255);
            g.setFont(font);
            // Text tops are measured from height/2, so the three lines of the score branches start
            // one font height above the centre.
            g.drawString("Too much time.", width/2, height/2 - font.getHeight(), Graphics.TOP | Graphics.HCENTER);
            
    	}
    	else  if(MemoryGameCanvas.highScore <= MemoryGameCanvas.score)
            {
            	// Reached when highScore is at most score, so an equal score also reports
            	// a new high score.
            	g.setColor(255, 255, 255);
                g.setFont(font);
                g.drawString("Created new Highscore", width/2, height/2 - font.getHeight(), Graphics.TOP | Graphics.HCENTER);
                g.drawString("Your score is :"+MemoryGameCanvas.score, width/2, height/2, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Highscore was :"+MemoryGameCanvas.highScore, width/2, height/2 + font.getHeight(), Graphics.TOP | Graphics.HCENTER);
            }
            else if(MemoryGameCanvas.highScore > MemoryGameCanvas.score)
            {
				g.setColor(255, 255, 255);
                g.setFont(font);
                g.drawString("More concentration", width/2, height/2 - font.getHeight(), Graphics.TOP | Graphics.HCENTER);
                g.drawString("Highscore is :"+MemoryGameCanvas.highScore, width/2, height/2, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Your score is :"+MemoryGameCanvas.score, width/2, height/2 + font.getHeight(), Graphics.TOP | Graphics.HCENTER);
            }    
                         
            // Any exception from drawing the underline is dropped.
            try{
            	if(MainCanvas.bottomAdImage != null){
            		g.setColor(246, 234, 46);				
    				g.fillRect(0, this.height - MainCanvas.bottomAdImage.getHeight() - 2 + MainCanvas.adOffset, width, 2);
            	}
            }catch(Exception ex){}
            
      }
    
  	
    
    protected final void handleKey (int keyCode)
    {
        switch (keyCode)
        {
        case -7 : // soft key: back to the menu
        	this.midlet.showMenu();
        	break;
            
        case -6 :
            break; 

           case -5 : // select
              try{
            	  // A failing request is ignored without output.
            	  owner.manager.platformRequest(MainCanvas.topAdUrl);
              }catch(Exception ex){}

            break;

           case -2 :
                break;

           case -1 :
                break;
        }
    }

    private MemoryGameCanvas owner;
    private ApplicationMidlet midlet;

    private Font font = Font.getFont(Font.FACE_MONOSPACE,
        							 Font.STYLE_BOLD,
        							 Font.SIZE_SMALL);
    int width;
    int height;
    private int cursor = 1;
    
    private int topMargin     = 10,
                buttonHeight  = 40,
                bottomMargin  = 20,
                buttonWidth   = 40,
                panelWidth    = 100;

 
}
