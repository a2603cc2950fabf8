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
	  // Runs until interrupted. counter advances 500 per half-second sleep.
	  while (true)
	  {
	    try
	    {  
	      Thread.sleep(500);
	      owner.counter += 500;
	      
	      // Flags are cleared first so a pair is handled once. The limit is checked only after a
	      // pair, and counter/1000 truncates: a limit of 60 ends the game at 61000.
	      if(owner.firstRevealed  && owner.secondRevealed ){
	  	    owner.firstRevealed = false;
		    owner.secondRevealed = false;
		    owner.onCardSelected();
		    owner.refreshTiles();
		    if(owner.counter/1000 > owner.timeLimit)
		    {
		    	owner.finished = true;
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
