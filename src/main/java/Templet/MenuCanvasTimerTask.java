package Templet;

import java.util.TimerTask;

final class MenuCanvasTimerTask extends TimerTask
{
  private MenuCanvas owner;
  private int tickCount = 1;

  public MenuCanvasTimerTask(MenuCanvas owner)
  {
    this.owner = owner;
  }

  public final void run()
  {
    owner.refreshScreen();

    System.out.println("MENUCANVAS TIMER----------------------- : " + tickCount);
    
    // fall back to the bundled banner until ads are loaded
    if(MenuCanvas.topAdImage == null)
    {
    	MenuCanvas.topAdImage = SplashCanvas.addImage;
    	MenuCanvas.bottomAdUrl = "http://www.samplestudio.example/";
    }
    if(MenuCanvas.bottomAdImage == null)
    {
    	MenuCanvas.bottomAdImage = SplashCanvas.addImage;
    	MenuCanvas.topAdUrl = "http://www.samplestudio.example/";
    }
    
    // tickCount runs 1 to 25, so refreshAds fires on every 25th tick.
    if (tickCount % 25 == 0)
    {
      owner.refreshAds();

      tickCount = 0;
    }

    tickCount ++;
  }
}
