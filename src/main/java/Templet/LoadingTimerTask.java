/*
 * Each run increments the canvas's count and repaints it. At count 30, about 15 seconds at the 500
 * ms period LoadingCanvas sets, it leaves through continueApp or midpStop according to skippable
 * and stops the timer.
 */
package Templet;

import java.util.TimerTask;

final class LoadingTimerTask extends TimerTask {

	public final void run() {
		loadingCanvas.count++;
		System.out.println("count = " + loadingCanvas.count);
		if (loadingCanvas.count >= 30) {
			if (this.loadingCanvas.skippable)
				this.loadingCanvas.mid.continueApp();

			else
				loadingCanvas.mid.midpStop();
			loadingCanvas.stopTimer();
		}
		this.loadingCanvas.repaint();
		this.loadingCanvas.serviceRepaints();
		
	}

	public LoadingTimerTask(LoadingCanvas loadingCanvas) {
		this.loadingCanvas = loadingCanvas;
	}

	private LoadingCanvas loadingCanvas;

}
