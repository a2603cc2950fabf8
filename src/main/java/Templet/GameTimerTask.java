/*
 * A TimerTask that calls the owner MemoryGameCanvas's redraw each time its Timer runs it.
 */
package Templet;

import java.util.TimerTask;

final class GameTimerTask extends TimerTask
{
  private MemoryGameCanvas owner;

  public GameTimerTask(MemoryGameCanvas owner)
  {
    this.owner = owner;
  }

  public final void run()
  {
	 owner.redraw();
  }
}
