/**
 * Which of the game's 179 ids take keys, which pad keys are on, and what each phone key maps to
 * (-2 for nothing).
 */
public class KeyMap {
	public static boolean[] keyEnabled = new boolean[179];
	public static boolean[] padEnabled = new boolean[5];
	public static int[][] keyMap = new int[12][2];
}
