/**
 * The level's loop state: whether a level is loading, and its render slots, one a level. It
 * hands the screen over to the game's states.
 */
public class GameLoop {
	public static boolean loading;
	public static Slot[] slots = new Slot[3];

	/** Hands the screen over to the state. */
	public void begin(GameScreen screen, Session session, byte state) {
		screen.setState(screen.screenState, state, true, true);
	}
}
