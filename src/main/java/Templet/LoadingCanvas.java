/*
 * Shows cycling loading text, then an ad image with commands, and finally hands control back to
 * the midlet. startLoading must run first: it sets mid, starts an AdManager with this canvas as
 * its listener, and schedules a LoadingTimerTask every 500 ms that advances count and repaints.
 * With no image, onContentReady and finishLoading both leave through continueApp or midpStop, as
 * skippable decides, and stopTimer ends the animation.
 */
package Templet;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.AdManager;

public final class LoadingCanvas extends Canvas implements AdListener,
		CommandListener
{
	ApplicationMidlet mid;
	private Timer timer;

	public final void sizeChanged(int width, int height) {
		this.height = height;
		this.width = width;
	}

	public final void startLoading(ApplicationMidlet midlet, boolean skipable) {
		count = 0;
		this.mid = midlet;
		width = getWidth();
		height = getHeight();
		skippable = skipable;
		loader = new AdManager(mid, "YOUR_APP_ID", width,
				height, this, "ovi", "true");
		loader.start();
		// The timer is created only when none exists, so a repeated call resets count but keeps
		// the running schedule.
		if (timer == null) {
			this.timer = new Timer();
			this.timer.schedule(new LoadingTimerTask(this), 500, 500);
		}

	}

	protected final void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, width, height);
		g.setFont(font);
		g.setColor(255, 255, 255);
		if (image != null) {
			g.drawImage(image, width / 2, height / 2, Graphics.VCENTER
					| Graphics.HCENTER);
		} else {
			// count % 3 cycles the dots, so a count of 4 picks "Loading Data..".
			g.drawString(loadingTexts[count % 3], width / 2, height / 2,
					Graphics.TOP | Graphics.HCENTER);
		}

	}

	final void stopTimer() {
		if (timer != null) {
			timer.cancel();
			// Clearing the field lets a later startLoading create a new timer.
			timer = null;
		}
	}

	public final void onContentReady(Vector vector) {
		// Element 0 must be an Image or null and element 1 a String, or the casts throw
		// ClassCastException.
		image = (Image) vector.elementAt(0);
		url = (String) vector.elementAt(1);
		if (image != null) {
			repaint();
			serviceRepaints();
			// The commands of an earlier ad are removed before their new instances replace them.
			try {
				removeCommand(clickCommand);
				removeCommand(skipCommand);
				removeCommand(exitCommand);
			} catch (Exception e) {
			}
			clickCommand = new Command("Click", Command.OK, 1);
			skipCommand = new Command("Skip", Command.CANCEL, 2);
			exitCommand = new Command("Exit", Command.EXIT, 3);
			// Click is always offered, and skippable chooses whether Skip or Exit goes beside it.
			if (skippable) {
				addCommand(clickCommand);
				addCommand(skipCommand);
			} else{
				addCommand(clickCommand);
				addCommand(exitCommand);
			}
			setCommandListener(this);

		} else if (skippable)
			mid.continueApp();
		else
			mid.midpStop();

		// Stopping the timer in every branch keeps the 30-tick timeout from leaving the ad screen
		// later.
		stopTimer();

	}

	public final void finishLoading() {
		if (skippable)
			mid.continueApp();
		else
			mid.midpStop();

		stopTimer();

	}

	public final void commandAction(Command command, Displayable displayable) {
		// Commands are matched by identity against the instances that onContentReady created.
		if (command == clickCommand) {
			try {
				mid.platformRequest(url);
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (command == skipCommand) {
			mid.continueApp();
		}
		if (command == exitCommand) {
			mid.midpStop();
		}

	}

	private Image image = null;
	private static AdManager loader;
	private Command skipCommand;
	private Command clickCommand;
	private Command exitCommand;
	private String url;

	private String[] loadingTexts = new String[] { "Loading Data.",
			"Loading Data..", "Loading Data..." };

	boolean skippable = true;

	private int width = getWidth();
	private int height = getHeight();

	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
			Font.SIZE_SMALL);

	int count = 0;
}
