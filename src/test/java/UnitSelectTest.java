/*
 * Opens unit select from menu entry 1, backs out, reopens it with -6, and tries unit 2, whose
 * negative cost keeps it off offer, before starting with another unit.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Unit select, in one run of the MIDlet. */
public class UnitSelectTest {
	@Test
	public void unitSelectRefusesTheUnitNotOnOfferAndStartsWithAnother() throws Exception {
		Phone.toMenu(true);
		GameCanvas screen = Phone.screen;
		Session session = screen.game.session;
		Phone.press(-4);
		Phone.press(-5);
		Phone.waitState(3);
		Phone.press(-7);
		Phone.waitState(1);
		assertEquals(1, screen.selectedIndex);
		Phone.press(-6);
		Phone.waitState(3);

		Phone.press(-1);
		Phone.waitFor("unit 2", () -> session.selectedUnit == 2);
		// The refused start leaves the screen in state 3, which is checked once the cursor has
		// moved.
		Phone.press(-5);
		Phone.press(-2);
		Phone.waitFor("unit 0", () -> session.selectedUnit == 0);
		assertEquals(3, screen.screenState);

		Phone.press(-2);
		Phone.press(-5);
		Phone.waitState(54);
		assertEquals(1, Session.selectedIds.size());
		assertEquals(new Integer(1), Session.selectedIds.elementAt(0));
	}
}
