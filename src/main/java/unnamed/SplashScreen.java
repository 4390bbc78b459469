/*
 * Shows a full-screen image for delayMillis on a background thread, then either switches the
 * display to a given list or shuts the application down. show stores the target screen and image
 * and starts a new worker; run repaints every 100 ms until the delay passes, and only the thread
 * currently held in worker acts on the outcome. paint draws the banner or the fallback ad.png
 * centred on white. The constructor preloads up to ten adv images for randomAd to pick from.
 */
package unnamed;

import english.English;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class SplashScreen extends Canvas implements Runnable, CommandListener {

	private English english = null;
	private Image adImage = null;
	private Display display;
	public boolean finished = false;
	private Thread worker = null;
	private List nextScreen = null;
	private Image bannerImage = null;
	private int adCount = 10;
	private int loadedCount = 0;
	/**
	 * Filled from the front, with loadedCount counting the filled slots, so a missing file leaves
	 * no gap among the loaded images.
	 */
	private Image[] ads = new Image[adCount];
        private boolean exitAfter = false;
        public long delayMillis = 3000;

	public SplashScreen(Display display, English english) {
		this.english = english;
		this.display = display;
		
		try {
			this.adImage = Image.createImage("/res/ad.png");
		} catch (Exception ex) {
			this.adImage = null;
		}

		for(int i = 0; i < adCount; i++) {
			try {
				this.ads[this.loadedCount] = Image.createImage("/res/adv" + i + ".png");
				this.loadedCount++;
			} catch (Exception ex) {
				this.ads[this.loadedCount] = null;
			}
		}
	}

	public final boolean show(List nextScreen, Image bannerImage, boolean exitAfter) {
            try {
                // Clearing worker ends any thread from an earlier show before its fields are
                // replaced.
                this.finished = true;
                this.worker = null;

                if(exitAfter){

			this.exitAfter = true;
                        // With exitAfter a random ad is used only when no banner was given.
                        if(bannerImage == null){

				bannerImage = this.randomAd();
			}
                }
                this.bannerImage = bannerImage;
                this.nextScreen = nextScreen;
                this.finished = false;
                this.worker = new Thread(this);
                this.worker.start();
                // The thread is already running, so false only reports that no banner was
                // available; the splash still shows, falling back to ad.png.
                if (this.bannerImage == null) return false;
                return true;
            } catch (Exception e) {
			this.english.ShowAlert("Ошибка запуска приложения 12", 3000);
			return false;
		}
	}

	public final void commandAction(Command command, Displayable table) {
	}

	public final void paint(Graphics g) {
		int width = this.getWidth();
		int height = this.getHeight();

		g.setColor(0x00FFFFFF);
		g.fillRect(0, 0, width, height);

		// A banner is drawn when present, else ad.png; without either the screen stays blank white.
		if (this.bannerImage != null) {
			g.drawImage(this.bannerImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
		} else if(this.adImage != null) {
			g.drawImage(this.adImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	public final void run() {
            try {
                long t0 = System.currentTimeMillis();
                // A later show replaces worker, which ends this thread's loop and leaves the screen to it.
                while (!this.finished && this.worker == Thread.currentThread()) {
                    this.repaint();
                    long t1 = System.currentTimeMillis();
                    // With the default 3000 ms and 100 ms sleeps, the loop runs about thirty times
                    // before finishing.
                    if (t1 - t0 > this.delayMillis) {
                            this.finished = true;
                    }
                    else {
                            Thread.sleep(100);
                    }
                }
                // A thread replaced by a later show must not switch screens or end the
                // application.
                if (this.worker != Thread.currentThread()) return;
                if (this.exitAfter == false) {
                        if ( this.nextScreen != null ) {
				this.display.setCurrent(this.nextScreen);
			}
			// Resetting finished makes this thread block in waitUntilDone until another caller
			// sets it true or a later show replaces worker.
			this.finished = false;
                        this.waitUntilDone();
                }
                else {
                    // Ends the MIDlet after the splash when show was called with exitAfter.
                    this.english.destroyApp(true);
                    this.english.notifyDestroyed();
                }
            } catch (Exception ex) {
            }
	}

	public final void waitUntilDone() {
            try {
                // Polls every 100 ms rather than waiting on a monitor, so setting finished from
                // another thread is enough to release it.
                while (!this.finished && this.worker == Thread.currentThread()) {
                    Thread.sleep(100);
                }
            } catch (Exception ex) { }
        }

	private Image randomAd() {
		long t = System.currentTimeMillis();
		if (t < 0) {
			t += 2 * t;
		}
		// Takes an index from the clock modulo loadedCount; a clock value of 1003 with 7 loaded
		// images gives index 2.
		int ti = (int)(t % this.loadedCount);
		return this.ads[ti];
	}


	public final void keyPressed(int keyCode) {
	}
}
