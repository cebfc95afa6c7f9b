import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. It makes the game's screen and runs its loop, about 20 frames a
 * second: each frame the key last pressed, the update, then the drawing.
 */
public class GameEngine extends MIDlet implements Runnable {
	/** The screen that takes key presses. */
	public static GameScreen input;
	public Session session = new Session();
	public GameLoop transitions = new GameLoop();
	public boolean exitRequested;

	protected void startApp() {
		if (input != null)
			return;
		GameCanvas canvas = new GameCanvas();
		canvas.setGame(this);
		Display.getDisplay(this).setCurrent(canvas);
		canvas.setState((byte) 0, (byte) 0, false, true);
		input = canvas;
		new Thread(this).start();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public void run() {
		while (!exitRequested) {
			int k = input.lastKey;
			if (k != 0) {
				input.lastKey = 0;
				input.handleKey(k);
			}
			input.update();
			input.repaint();
			input.serviceRepaints();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
		notifyDestroyed();
	}
}
