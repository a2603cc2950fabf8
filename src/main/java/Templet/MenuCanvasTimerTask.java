/*
 * Each run refreshes the MainCanvas screen and puts SplashCanvas.defaultAdImage, with a fixed URL,
 * in place of any null banner image.
 */
package Templet;

import java.util.TimerTask;

final class MenuCanvasTimerTask extends TimerTask
{
  private MainCanvas owner;
  private int tickCount = 1;

  public MenuCanvasTimerTask(MainCanvas owner)
  {
    this.owner = owner;
  }

  public final void run()
  {
    owner.refreshScreen();

    System.out.println("MENUCANVAS TIMER----------------------- : " + tickCount);
    
    // fall back to the bundled banner until ads are loaded
    if(MainCanvas.topAdImage == null)
    {
    	MainCanvas.topAdImage = SplashCanvas.defaultAdImage;
    	MainCanvas.bottomAdUrl = "http://www.samplestudio.example/";
    }
    if(MainCanvas.bottomAdImage == null)
    {
    	MainCanvas.bottomAdImage = SplashCanvas.defaultAdImage;
    	MainCanvas.topAdUrl = "http://www.samplestudio.example/";
    }
    
    // tickCount starts at 1, so refreshAds runs on the 25th run. The reset and the increment then
    // put the next call on the 50th run.
    if (tickCount % 25 == 0)
    {
      owner.refreshAds();

      tickCount = 0;
    }

    tickCount ++;
  }
}
