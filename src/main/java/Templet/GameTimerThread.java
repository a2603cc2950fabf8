package Templet;

final class GameTimerThread implements Runnable
{
  private final MemoryGameCanvas owner;

  GameTimerThread(MemoryGameCanvas owner)
  {
    this.owner = owner;

  }

  public final void run()
  {
	  // Runs until interrupted. saveTime advances 500 per half-second sleep.
	  while (true)
	  {
	    try
	    {  
	      Thread.sleep(500);
	      owner.saveTime += 500;
	      
	      // Flags are cleared first so a pair is handled once. The limit is checked only after a
	      // pair, and saveTime/1000 truncates: a limit of 60 ends the game at 61000.
	      if(owner.firstCardImgOn  && owner.secondCardImgOn ){
	  	    owner.firstCardImgOn = false;
		    owner.secondCardImgOn = false;
		    owner.onCardSelected();
		    owner.refreshTiles();
		    if(owner.saveTime/1000 > owner.timeBudget)
		    {
		    	owner.timeUp = true;
		    	owner.finishGame();
		    }
		  
	    }

	    } catch (InterruptedException e) {
	      e.printStackTrace();
	      return;
	    }
	  }
  }
}
