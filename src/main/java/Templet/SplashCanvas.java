/*
 * A full-screen splash that loads and scales the shared images from /res and animates a progress
 * bar, with a SplashTimerTask scheduled from 10 ms every 500 ms. paint counts its calls in
 * frameCount. Calls 0 to 5 grow the bar, calls 6 to 10 cover everything with mainImage, and call
 * 11 cancels the timer and calls the midlet's showMenu. The static image fields are read by the
 * other screens.
 */
package Templet;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas 
{
	
	/**
	 * Images are reloaded at the new size, and since the fields are static, every screen sees the
	 * rescaled images.
	 */
	protected final void sizeChanged(int w, int h) {
		height = h;
		width = w;
		loadImages();
	}
  
  public SplashCanvas(ApplicationMidlet midlet)
  {
	setFullScreenMode(true);
	height = getHeight();
	width = getWidth();
	this.textRenderer = new BitmapFontRenderer ();
    this.midlet = midlet;
    loadImages();
    if (this.timer == null)
    {
      this.timer = new Timer ();
      this.timer.schedule (new SplashTimerTask (this), 10, 500);
    }
  }
  
  private void loadImages() {
	  // A failing load stops the rest. Fields assigned before it hold their new images, and later
	  // ones keep their old values, which are null on the first load.
	  try{
		  System.out.println("before loading");
		  // The int casts truncate, so 0.09 of a 320 height gives 28.
		  this.logoImage = scaleImage(Image.createImage ("/res/logo.png"), (int) (width*0.5333333333333333), (int) (height*0.09));
		  System.out.println("before loading2");
		  this.mainImage = scaleImage(Image.createImage ("/res/main.png"), width, height);
		  this.backImage = scaleImage(Image.createImage ("/res/back.png"), (int) (width*0.20833333333333337), (int) (height*0.075));
		  this.defaultAdImage = scaleImage(Image.createImage ("/res/add.png"),width, 50);
		  this.backgroundImage = scaleImage(Image.createImage("/res/background.png"), width, height);
		  System.out.println("before loading3");
	  }
	  catch(Exception ex){}
  }
  

  public final void paint (Graphics g)
  {
    g.setColor (255, 255, 255);
    g.fillRect (0, 0, width, height);
    g.drawImage(logoImage, width/2, height/2- 2*logoImage.getHeight(), Graphics.TOP | Graphics.HCENTER);
    
    g.setColor (255, 0, 0);
    g.fillRect (width/2 - this.barOffsetX, this.height - this.barY , this.progress*5, 5);
    
    g.setColor (0, 0, 0);
    g.drawRect (width/2 - this.barOffsetX, this.height - this.barY, 100, 5);
    
    g.setColor (255, 0, 0);
    this.textRenderer.drawText (g, "www.samplestudio.example", width/2, this.height - this.textY, 5, 6);
    
    // progress starts at 0 and grows by 4 after each of the first five frames. The drawn width,
    // progress*5, goes 0, 20, 40, 60, 80, 100 and ends filling the 100-wide outline.
    if (this.frameCount < 6)
    {
      if (this.progress < 20)
      {
        progress += this.progressStep;
      }
    }	
    
    else if (this.frameCount > 5 && this.frameCount <= 10)
    {
    	g.drawImage(mainImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }    
    else if (this.frameCount == 11)
    {
      if (this.timer != null)
      {
        this.timer.cancel ();
        this.timer = null;
      }
      
      this.midlet.showMenu ();
    }

    this.frameCount += 1;
    
  }

  protected final void keyPressed (int keyCode)
  {
  }

  protected final void pointerPressed (int x, int y)
  {
  }
  

   /**
    * Each destination row advances the source offset by exactly one source row, through xStep plus
    * the carried xRemainder. rowSkip and the yError carry then jump down to the next sampled row.
    * Scaling 6 rows into 4 gives rowSkip 0 and rowRemainder 2, so rows 0, 1, 3 and 4 are sampled.
    * A destination width or height of 0 throws ArithmeticException in the divisions.
    */
   public static Image scaleImage(Image srcImg, int desWidth, int desHeight)
    {

        int[] srcT = new int[srcImg.getHeight() * srcImg.getWidth()];
        srcImg.getRGB(srcT, 0, srcImg.getWidth(), 0, 0, srcImg.getWidth(), srcImg.getHeight());

        int[] desT = new int[desWidth * desHeight];

        // nearest-neighbour scaling: whole steps per pixel/row, remainders accumulated as error terms
        int rowSkip = srcImg.getHeight() / desHeight * srcImg.getWidth() - srcImg.getWidth();
        int rowRemainder = srcImg.getHeight() % desHeight;
        int xStep = srcImg.getWidth() / desWidth;
        int xRemainder = srcImg.getWidth() % desWidth;

        int desOffset = 0;
        int srcOffset = 0;
        int yError = 0;
        for (int y = desHeight; y > 0; --y) {
            int xError = 0;
            for (int x = desWidth; x > 0; --x) {
                desT[desOffset++] = srcT[srcOffset];
                srcOffset += xStep;
                // Scaling width 5 into 2 gives xStep 2 and xRemainder 1, which read pixels 0 and
                // 2; the second carry brings the offset to 5, the start of the next row.
                if ((xError += xRemainder) >= desWidth) {
                    xError -= desWidth;
                    srcOffset++;
                }
            }
            srcOffset += rowSkip;
            if ((yError += rowRemainder) >= desHeight) {
                yError -= desHeight;
                srcOffset += srcImg.getWidth();
            }
        }
        // With processAlpha false, every pixel of the result is opaque.
        return Image.createRGBImage(desT, desWidth, desHeight, false);

    }

  
  	
  private Timer timer;
  private BitmapFontRenderer textRenderer;
  private int height = getHeight(), width = getWidth();
  private int barOffsetX = 50;
  private int progress = 0;
  private int frameCount = 0;
  private int barY = 80;
  private int progressStep = 4;
  private int textY = 70;
  private ApplicationMidlet midlet;
  private static Image logoImage;
  private static Image mainImage;
  public static Image backImage;
  /**
   * MenuCanvasTimerTask puts this image in place of any null banner image.
   */
  static Image defaultAdImage;
  static Image backgroundImage;
}
