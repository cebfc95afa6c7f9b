import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The full-screen canvas the game draws on. It keeps the key last pressed for the engine's loop,
 * the images, texts and actors of the screens, and the music.
 */
public abstract class GameScreen extends Canvas {
	public GameEngine game;
	public int layoutMode;
	public boolean isModal;
	public byte screenState;
	public int lastKey;
	public int screenWidth;
	public int screenHeight;
	public int frameTimer;
	public int animTimer;
	public int cursorX;
	public int cursorY;
	public int cursorFrame;
	public boolean toggleOn;
	public int musicTrack;
	public String[] listItems;
	public int rowsPerPage;
	public int pageIndex;
	public int pageCount;
	public String[][] texts = new String[9][];
	public Image[] images = new Image[5];
	public Image[] spriteSheet = new Image[34];
	public Assets assets = new Assets();
	/** The cost of each unit the select screen offers. A negative cost is a unit not on offer. */
	public int[] slotCosts = { 150, 250, -1 };
	/** As many as /bin/g.g holds. */
	public Actor[] actors = new Actor[5];
	public short[] activeIds = new short[1];
	public short firstActorId;
	public int actorLoads;
	public int spawnCount;
	public Player player;
	private Graphics g;

	public GameScreen() {
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
	}

	public abstract void setGame(GameEngine g);

	public abstract void handleKey(int k);

	public abstract void paint();

	public abstract void update();

	public abstract void changeState(byte oldState, byte newState, boolean releaseOld, boolean loadResources);

	protected void keyPressed(int keyCode) {
		lastKey = keyCode;
	}

	protected void paint(Graphics g) {
		this.g = g;
		paint();
	}

	public void setState(byte oldState, byte state, boolean releaseOld, boolean loadResources) {
		changeState(oldState, state, releaseOld, loadResources);
		screenState = state;
	}

	/** No screen of this game opens the modal overlay. */
	public void handleModalKey(int k) {
	}

	public void paintModal() {
	}

	public Image loadImage(String name) {
		try {
			return Image.createImage(name.startsWith("/") ? name : "/" + name);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void loadImages(Image[] into, int[] ids, String prefix) {
		for (int i = 0; i < ids.length; ++i) {
			into[ids[i]] = loadImage(prefix + ids[i] + ".png");
		}
	}

	public void releaseImages(Image[] from, int[] ids) {
		for (int i = 0; i < ids.length; ++i) {
			from[ids[i]] = null;
		}
	}

	/** The anchor is top left, the only one the screens use. */
	public void fillRect(int colour, int x, int y, int w, int h, int anchor) {
		g.setColor(colour);
		g.fillRect(x, y, w, h);
	}

	/** Draws the w x h region of the image that starts at srcX, srcY. */
	public void drawImage(Image image, int x, int y, int w, int h, int srcX, int srcY) {
		g.drawRegion(image, srcX, srcY, w, h, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/** Plays the track's music, looping it the given number of times (-1 until stopped). */
	public void playMusic(int track, int loops) {
		stopMusic();
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream("/m" + track + ".mid"), "audio/midi");
			player.setLoopCount(loops);
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Stops and closes the music: a player stops as it closes. */
	public void stopMusic() {
		if (player != null)
			player.close();
	}

	public void clearSelection() {
		Session.selectedIds.removeAllElements();
	}

	public void selectSlot(int slot) {
		Session.selectedIds.addElement(new Integer(slot));
	}

	/** One more unit of the kind id, on the render level given. */
	public void addUnit(short id, int level) {
		EntityData unit = game.session.entities[id];
		++unit.itemCount;
		unit.level = (byte) level;
		if (!Session.selectedIds.contains(new Integer(id)))
			Session.selectedIds.addElement(new Integer(id));
	}

	/** Clears the screen to white and leaves black to draw with. */
	public void clearScreen() {
		fillRect(0xFFFFFF, 0, 0, screenWidth, screenHeight, 0);
		g.setColor(0);
	}

	/** The main menu, with the entry index marked, on the screen its callers have cleared. */
	public void drawMainMenu(int index) {
		drawLines(texts[0], 0, 6, 0, 40, screenWidth, index);
	}

	/** A w x h panel with the text set[index] wrapped inside it. */
	public void drawTextPanel(String[] set, int index, int x, int y, int w, int h, int colour) {
		fillRect(0xFFFFFF, x, y, w, h, 0);
		g.setColor(colour);
		g.drawRect(x, y, w - 1, h - 1);
		drawLines(assets.buildList(set[index], w - 8), 0, h / 18, x, y + 4, w, -1);
	}

	public void drawToggle(int offset) {
		drawChoice(texts[1], offset);
	}

	public void drawOptions(int offset) {
		drawChoice(texts[2], offset);
	}

	/** The table's question, then its two answers, the one offset stands for (0 off, 4 on) marked. */
	private void drawChoice(String[] table, int offset) {
		clearScreen();
		drawLines(table, 0, 3, 0, 100, screenWidth, 1 + offset / 4);
	}

	/** The help topic's title, the rows of its page, and the page number. */
	public void drawHelpPage(int topic) {
		clearScreen();
		drawLines(texts[5], topic, 1, 0, 20, screenWidth, topic);
		drawLines(listItems, pageIndex * rowsPerPage, rowsPerPage, 0, 48, screenWidth, -1);
		g.drawString(texts[7][0] + " " + (pageIndex + 1) + "/" + pageCount, screenWidth / 2, screenHeight - 24,
				Graphics.TOP | Graphics.HCENTER);
	}

	/** The about screen. */
	public void drawAbout() {
		clearScreen();
		drawLines(texts[3], 0, texts[3].length, 0, 40, screenWidth, -1);
	}

	/** The units on offer with the one at unit marked, and its cost. */
	public void drawUnitInfo(int unit) {
		clearScreen();
		String[] names = texts[4];
		drawLines(names, 0, 3, 0, 80, screenWidth, unit);
		g.drawString(slotCosts[unit] < 0 ? names[4] : names[3] + " " + slotCosts[unit], screenWidth / 2, 160,
				Graphics.TOP | Graphics.HCENTER);
	}

	/** The unit chosen, while the game starts. */
	public void drawChosenUnit() {
		clearScreen();
		String[] rows = { texts[6][0], texts[4][game.session.selectedUnit] };
		drawLines(rows, 0, 2, 0, 120, screenWidth, 1);
	}

	/** Rows from..from+count-1 of the texts, centred in x..x+w, 18 pixels a row from y down. */
	private void drawLines(String[] rows, int from, int count, int x, int y, int w, int marked) {
		for (int i = from; i < from + count && i < rows.length; ++i, y += 18) {
			g.drawString(rows[i], x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
			if (i == marked)
				g.drawRect(x + 4, y - 1, w - 9, 17);
		}
	}
}
