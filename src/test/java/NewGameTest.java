/*
 * Answers the sound question off, then starts a new game from menu entry 0. It checks what loading
 * leaves behind: the actors read from /bin/g.g, the session's units and live entities, the first
 * render slot and the enabled keys.
 */
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The sound question answered off, then a new game, in one run of the MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewGameTest {
	@Test
	public void test1SoundQuestionWithMusicOffOpensTheMenu() throws Exception {
		Phone.toMenu(false);
		GameCanvas screen = Phone.screen;
		assertFalse(screen.toggleOn);
		// With music off, playMusic is never reached, so no player was made.
		assertNull(screen.player);
	}

	@Test
	public void test2NewGameLoadsTheLevelAndHandsOverTo54() throws Exception {
		GameCanvas screen = Phone.screen;
		Phone.press(-5);
		Phone.waitState(54);
		assertFalse(GameLoop.loading);

		assertEquals(5, screen.actors.length);
		Actor actor = screen.actors[1];
		assertEquals(1, actor.actorId);
		assertEquals(140, actor.maxHp);
		assertEquals(140, actor.hp);
		// The empty second attack slot takes its base stat, with no items.
		assertArrayEquals(new short[] { 310, 211, 312, 313 }, actor.itemIds);
		assertArrayEquals(new byte[] { 3, 0, 5, 6 }, actor.itemCounts);
		assertEquals(211, actor.attacks[1].id);
		// The last field of the file.
		assertEquals(79, screen.actors[4].stateTable[11][2]);
		assertTrue(screen.actors[0].isSelected);

		Session session = screen.game.session;
		// addUnit records an id only once however many units of it it adds, so the fourteen units
		// counted below can stand for just three ids.
		assertEquals(3, Session.selectedIds.size());
		assertEquals(6, session.entities[55].itemCount);
		assertEquals(6, session.entities[57].itemCount);
		assertEquals(2, session.entities[74].itemCount);
		assertEquals(3, session.activeIds.size());
		assertTrue(session.entities[74].isActive);
		assertEquals(74, GameLoop.slots[0].id);

		int[] off = { 0, 9, 105, 109, 131, 132, 139, 173, 178 };
		for (int i = 0; i < off.length; ++i)
			assertFalse("key " + off[i], KeyMap.keyEnabled[off[i]]);
		assertTrue(KeyMap.keyEnabled[10]);
		assertTrue(KeyMap.keyEnabled[172]);
	}
}
