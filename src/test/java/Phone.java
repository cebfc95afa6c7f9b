import org.microemu.app.Headless;

/**
 * Starts the game once per test JVM as the phone starts it, presses its keys as the phone does
 * and waits for what they do.
 */
public class Phone {
	static GameCanvas screen;

	interface Condition {
		boolean holds();
	}

	static GameCanvas start() throws Exception {
		if (screen == null) {
			new Thread(() -> Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
					"--resizableDevice", "240", "320", "GameEngine" })).start();
			waitFor("the MIDlet to start", () -> GameEngine.input != null);
			screen = (GameCanvas) GameEngine.input;
		}
		return screen;
	}

	/** Presses the key and waits for the loop to take it. */
	static void press(int key) throws Exception {
		screen.keyPressed(key);
		waitFor("the key " + key + " to be taken", () -> screen.lastKey == 0);
	}

	static void waitState(int state) throws Exception {
		waitFor("state " + state, () -> screen.screenState == state);
	}

	/** Answers the sound question and waits for the main menu. */
	static void toMenu(boolean music) throws Exception {
		start();
		waitState(6);
		if (music)
			press(-4);
		press(-5);
		waitState(1);
	}

	static void waitFor(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(10);
		}
	}
}
