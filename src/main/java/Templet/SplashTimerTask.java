package Templet;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask
{
  private SplashCanvas owner;

  public SplashTimerTask(SplashCanvas owner)
  {
    this.owner = owner;
  }

  /**
   * Paints the next splash frame and waits until it is painted.
   */
  public final void run()
  {
    owner.repaint();
    owner.serviceRepaints();
  }
}
