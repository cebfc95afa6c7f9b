/*
 * Drives one MIDlet through its start and menu screens. Each test picks up the screen and cursor
 * that the one before left, so the tests pass only in name order. The engine's loop clears lastKey
 * before it handles a key, so Phone.press can return before the key takes effect. Each effect is
 * therefore awaited with waitFor or waitState rather than read at once.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The start and the menu screens, in one run of the MIDlet, in the order of the methods' names. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	/**
	 * JUnit makes a new instance for each test, so this is null only before test1 starts the
	 * MIDlet, which is why test1 assigns it.
	 */
	GameCanvas screen = Phone.screen;

	@Test
	public void test1StartShowsBothTitlesThenTheSoundQuestion() throws Exception {
		screen = Phone.start();
		Phone.waitState(0);
		assertNotNull(screen.images[0]);
		Phone.waitState(-1);
		assertNotNull(screen.images[0]);
		Phone.waitState(6);
	}

	@Test
	public void test2SoundQuestionWithMusicOnOpensTheMenu() throws Exception {
		Phone.press(-4);
		Phone.waitFor("the music answer on", () -> screen.toggleOn);
		Phone.press(-5);
		Phone.waitState(1);
		assertEquals(0, screen.selectedIndex);
		assertEquals(Player.STARTED, screen.player.getState());
	}

	@Test
	public void test3MenuCursorWrapsBothWays() throws Exception {
		Phone.press(-3);
		// One press of -3 from entry 0 wraps round to the last of the six menu entries.
		Phone.waitFor("the cursor on 5", () -> screen.selectedIndex == 5);
		Phone.press(-4);
		Phone.waitFor("the cursor on 0", () -> screen.selectedIndex == 0);
	}

	@Test
	public void test4OptionsTurnTheMusicOffAndGoBackOnEntry2() throws Exception {
		Phone.press(-4);
		Phone.press(-4);
		Phone.press(-5);
		Phone.waitState(5);
		assertEquals(1, screen.selectedIndex);
		Phone.press(-3);
		Phone.press(-7);
		Phone.waitState(1);
		assertFalse(screen.toggleOn);
		assertEquals(2, screen.selectedIndex);
		// stopMusic closes the player without dropping it, so the field stays non-null and reports
		// CLOSED.
		assertEquals(Player.CLOSED, screen.player.getState());
	}

	@Test
	public void test5HelpTopicOfThreePagesPagesRoundBothWays() throws Exception {
		Phone.press(-4);
		Phone.press(-6);
		Phone.waitState(2);
		Phone.press(-1);
		Phone.waitFor("topic 4", () -> screen.selectedIndex == 4);
		Phone.press(-5);
		Phone.waitState(22);
		assertEquals(13, screen.rowsPerPage);
		assertEquals(3, screen.pageCount);
		Phone.press(-3);
		// From the first page, -3 wraps to the last page, index 2 of three.
		Phone.waitFor("the last page", () -> screen.pageIndex == 2);
		Phone.press(-4);
		Phone.waitFor("the first page again", () -> screen.pageIndex == 0);
		Phone.press(-7);
		Phone.waitState(2);
		Phone.press(-2);
		Phone.waitFor("topic 0", () -> screen.selectedIndex == 0);
		Phone.press(-7);
		Phone.waitState(1);
		// Leaving help brings the menu back on the entry that opened it.
		assertEquals(3, screen.selectedIndex);
	}

	@Test
	public void test6AboutGoesBackOnEntry4() throws Exception {
		Phone.press(-4);
		Phone.press(-5);
		Phone.waitState(4);
		Phone.press(-7);
		Phone.waitState(1);
		assertEquals(4, screen.selectedIndex);
	}

	@Test
	public void test7ExitEndsTheMIDlet() throws Exception {
		Object game = screen.game;
		Phone.press(-4);
		Phone.press(-5);
		// The loop's notifyDestroyed ends the game, so the emulator's current MIDlet stops being
		// this one.
		Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != game);
	}
}
