/*
 * Runs the front-end screens and starts a game. handleKey sends each key to the handler for the
 * current screenState; those handlers move the shared selectedIndex cursor and call setState. When
 * isModal is set, handlers write a code into GameEngine.input.lastKey instead of changing state.
 * paint draws the current state, and update advances the timed states: 0 to -1 to 6 for the intro,
 * 11 to a level load and 12 to slot selection. changeState releases the old state's images and
 * loads the new state's images.
 */
import java.io.DataInputStream;

public class GameCanvas extends GameScreen {
	/**
	 * Cursor shared by every screen. Each handler keeps it in its own range (0–5 main menu, 0–4
	 * help list, 0–1 toggles) and sets it again when leaving, so the next screen starts in the
	 * right place.
	 */
	public byte selectedIndex = 0;

	public GameCanvas() {
		layoutMode = 1;
	}

	public void setGame(GameEngine g) {
		game = g;
	}

	public void onEvent(int event) {
	}

	/**
	 * States without a case here, such as 11, 12 and 13, ignore keys.
	 */
	public void handleKey(int k) {
		// Modal overlays intercept input before main-screen handling.
		if (isModal) {
			handleModalKey(k);
			return;
		}

		switch (screenState) {
			case 1:
				handleMainMenuKey(k);
				break;
			case 2:
				handleListKey(k);
				break;
			case 3:
				handleSelectKey(k);
				break;
			case 4:
				handleAboutKey(k);
				break;
			case 5:
				handleOptionsKey(k);
				break;
			case 6:
				handleToggleKey(k);
				break;
			case 22:
				handlePageKey(k);
				break;
		}
	}

	/**
	 * -5 and -6 confirm the entry under the cursor, and -4 and -3 move through six entries with
	 * wraparound. Entry 0 goes to state 11, whose update loads the level.
	 */
	private void handleMainMenuKey(int k) {
		switch (k) {
			case -5:
			case -6:
				switch (selectedIndex) {
					case 0:
						setState(screenState, (byte) 11, true, true);
						break;
					case 1:
						clearSelection();
						game.session.selectedUnit = 0;
						setState(screenState, (byte) 3, false, true);
						break;
					case 2:
						// Sets the options cursor from toggleOn so that it matches the current
						// setting when the screen opens.
						selectedIndex = (byte) (toggleOn ? 1 : 0);
						setState(screenState, (byte) 5, false, true);
						break;
					case 3:
						selectedIndex = 0;
						setState(screenState, (byte) 2, false, true);
						break;
					case 4:
						setState(screenState, (byte) 4, false, true);
						break;
					case 5:
						game.exitRequested = true;
						break;
				}
				break;
			case -4:
				// Wraps: -4 from entry 5 lands on 0, and -3 from 0 lands on 5.
				if (++selectedIndex >= 6)
					selectedIndex = 0;
				break;
			case -3:
				if (--selectedIndex < 0)
					selectedIndex = 5;
				break;
		}
	}

	private void handleSelectKey(int k) {
		switch (k) {
			case -5:
			case -6:
				// A slotCosts entry of -1 or less for the chosen unit blocks confirmation.
				if (slotCosts[game.session.selectedUnit] > -1) {
					setState(screenState, (byte) 12, true, true);
				}
				break;
			case -7:
				// Returning to the main menu puts the cursor back on the entry that opened this
				// screen. Options uses 2, help 3 and about 4.
				selectedIndex = 1;
				setState(screenState, (byte) 1, true, true);
				break;
			case -1:
				// selectedUnit cycles through 0, 1 and 2 in both directions.
				game.session.selectedUnit -= 1;
				if (game.session.selectedUnit < 0)
					game.session.selectedUnit = 2;
				break;
			case -2:
				game.session.selectedUnit += 1;
				if (game.session.selectedUnit > 2) {
					game.session.selectedUnit = 0;
				}
				break;
		}
	}

	public void handleOptionsKey(int k) {
		switch (k) {
			case -7:
			case -5:
			case -6:
				// Leaving applies the setting: music plays musicTrack with -1 when on and stops
				// when off.
				if (toggleOn)
					playMusic(musicTrack, -1);
				else {
					stopMusic();
				}
				if (isModal) {
					GameEngine.input.lastKey = -20;
				} else {
					selectedIndex = 2;
					setState(screenState, (byte) 1, true, true);
				}
				break;
			case -4:
			case -3:
				// Flipping toggleOn and stepping the cursor modulo 2 keep them in step only if
				// they matched on entry, which the main menu's entry 2 arranges.
				this.toggleOn = (!this.toggleOn);
				++selectedIndex;
				selectedIndex = (byte) (selectedIndex % 2);
		}
	}

	public void handlePageKey(int k) {
		switch (k) {
			case -7:
			case -6:
				// Dropping the page list makes the next confirm in the help list rebuild it.
				listItems = null;
				if (isModal) {
					GameEngine.input.lastKey = -24;
				} else {
					setState(screenState, (byte) 2, false, false);
				}
				break;
			case -4:
				pageIndex = ((pageIndex + 1) % pageCount);
				break;
			case -3:
				// Adding pageCount - 1 before the modulo keeps the result non-negative. For
				// example, pageIndex 0 with pageCount 3 gives (0 + 2) % 3 = 2.
				pageIndex = ((pageIndex + pageCount - 1) % pageCount);
		}
	}

	public void handleListKey(int k) {
		switch (k) {
			case -5:
			case -6:
				// Wraps the chosen help text to the screen width minus 56.
				listItems = assets.buildList(texts[8][selectedIndex],
						screenWidth - 56);
				// Rows fit at 18 pixels each after 76 pixels of margin. For a height of 320, (320
				// - 76) / 18 = 13 rows, so 30 items make (30 - 1) / 13 + 1 = 3 pages.
				rowsPerPage = ((screenHeight - 76) / 18);
				pageCount = ((listItems.length - 1) / rowsPerPage + 1);
				pageIndex = 0;
				if (isModal) {
					GameEngine.input.lastKey = -26;
				} else {
					setState(screenState, (byte) 22, false, false);
				}
				break;
			case -7:
				if (isModal) {
					GameEngine.input.lastKey = -20;
				} else {
					selectedIndex = 3;
					setState(screenState, (byte) 1, false, false);
				}
				break;
			case -2:
				++selectedIndex;
				// The help list has five entries, 0 to 4, and wraps both ways.
				selectedIndex = (byte) (selectedIndex % 5);
				break;
			case -1:
				--selectedIndex;

				if (selectedIndex < 0)
					selectedIndex = 4;
		}
	}

	private void handleAboutKey(int k) {
		switch (k) {
			case -7:
			case -6:
			case -5:
				selectedIndex = 4;
				setState(screenState, (byte) 1, false, false);
				break;
		}
	}

	private void handleToggleKey(int k) {
		switch (k) {
			case -7:
			case -6:
			case -5:
				// State 6 is reached only after the intro, so it uses track 0 rather than
				// musicTrack. Leaving releases its resources and loads the main menu's.
				if (toggleOn)
					playMusic(0, -1);
				else {
					stopMusic();
				}
				selectedIndex = 0;
				setState(screenState, (byte) 1, true, true);
				break;
			case -4:
			case -3:
				this.toggleOn = (!this.toggleOn);
				++selectedIndex;
				selectedIndex = (byte) (selectedIndex % 2);
		}
	}

	/**
	 * Key indices that initTileFlags turns off after enabling all keys.
	 */
	private int[] excludedIds = { 105, 109, 139, 131, 132 };

	public void paint() {
		if (isModal) {
			paintModal();
			return;
		}

		switch (screenState) {
			case -1:
				// Fall through to the shared intro/title drawing.
			case 0:
				// The title image loads on the first frame of state 0 or -1, from "/" plus
				// abs(screenState) plus ".png", and is drawn from the next frame on.
				if (images[0] == null) {
					images[0] = loadImage(
							new StringBuffer().append("/").append(Math.abs(screenState)).append(".png").toString());
				} else {
					// Centres the image in a fixed 240 by 320 area.
					drawTitle((240 - images[0].getWidth()) / 2, (320 - images[0].getHeight()) / 2);
				}
				break;
			case 1:
				clearScreen();
				drawMainMenu(selectedIndex);
				break;
			case 2:
				clearScreen();
				drawMainMenu(3);
				int panelX = (screenWidth - 101) / 2;
				// Integer division happens before the multiplication. A height of 320 gives (320 -
				// 140) / 13 = 13, then 13 * 5 = 65.
				int panelY = (screenHeight - 140) / 13 * 5;

				drawTextPanel(texts[5], selectedIndex, panelX, panelY, 101, 140, 0);
				break;
			case 3:
				drawUnitInfo(game.session.selectedUnit);
				break;
			case 4:
				drawAbout();
				break;
			case 5:
				drawOptions(toggleOn ? 4 : 0);
				break;
			case 6:
				drawToggle(toggleOn ? 4 : 0);
				break;
			case 12:
				drawChosenUnit();
				break;
			case 22:
				drawHelpPage(selectedIndex);
		}
	}

	public void update() {
		switch (screenState) {
			case -1:
				// The counter is compared after incrementing, so each intro state lasts 51 updates
				// before moving on: 0 to -1, then -1 to 6.
				if (++frameTimer > 50) {
					frameTimer = 0;
					setState(screenState, (byte) 6, true, true);
				}
				break;
			case 0:
				if (++frameTimer > 50) {
					frameTimer = 0;
					setState(screenState, (byte) -1, true, true);
				}
				break;
			case 11:
				// States 11 and 12 wait six updates, letting their screen show before the heavy
				// work and the transition with code 54.
				if (++animTimer > 5) {
					animTimer = 0;
					loadLevel();
					cursorX = 24;
					cursorY = 24;
					cursorFrame = 0;
					game.transitions.begin(this, game.session, (byte) 54);
				}
				break;
			case 12:
				if (++animTimer > 5) {
					animTimer = 0;
					selectedIndex = 0;

					selectSlot(game.session.selectedUnit);

					game.transitions.begin(this, game.session, (byte) 54);
				}
				break;
			case 13:
				if (++animTimer > 5) {
					animTimer = 0;
					setState(screenState, (byte) 1, true, true);
					break;
				}

		}
	}

	public void onEnter() {
	}

	/**
	 * Images of the old state are released before the new state's resources load. Release happens
	 * only for the listed states when releaseOld is set.
	 */
	public void changeState(byte oldState, byte newState, boolean releaseOld, boolean loadResources) {
		// States 3 and 5 are missing here, so entering them never releases the old state's images,
		// even with releaseOld set.
		switch (newState) {
			case 1:
			case 2:
			case 4:
			case 6:
			case 11:
			case 12:
				if (releaseOld) {
					releaseStateImages(oldState);
				}
				break;
		}
		if (loadResources) {
			loadStateResources(newState);
		}
	}

	/**
	 * Releases the images held by the given state.
	 */
	public void releaseStateImages(byte state) {
		// The image ids here mirror those loaded in loadStateResources for the same state and must
		// be changed together. Other states release nothing.
		switch (state) {
			case 0:
			case -1:
				images[0] = null;
				break;
			case 1:
				int[] ids1 = { 1, 3, 4 };
				releaseImages(images, ids1);
				break;
			case 2:
				int[] ids2 = { 5, 19 };
				releaseImages(spriteSheet, ids2);
				break;
			case 3:
				int[] ids3 = { 1, 19 };
				releaseImages(spriteSheet, ids3);
				int[] ids31 = { 1, 3, 4 };
				releaseImages(images, ids31);
		}

	}

	public void loadStateResources(byte state) {
		switch (state) {
			case 5:
			case 6:
				int[] stateSheet = { 3, 30, 31, 32, 33 };
				loadImages(spriteSheet, stateSheet, "n");
				return;

			case 0:
				images[0] = loadImage("0.png");
				int[] ids3 = { 3, 30 };
				loadImages(spriteSheet, ids3, "n");
				int i;
				// State 0 loads every text table from "/dis/oi" plus its index, so texts is filled
				// before any menu reads it.
				for (i = 0; i < texts.length; ++i) {
					texts[i] = (assets.load(
							new StringBuffer().append("/dis/oi").append(i).toString()));
				}
				return;
			case -1:
				images[0] = loadImage("1.png");
				return;
			case 1:
				int[] ids1 = { 1, 3, 4 };
				loadImages(images, ids1, "sm");
				return;
			case 2:
				int[] ids2 = { 5, 19 };
				loadImages(spriteSheet, ids2, "n");
				return;
			case 3:
				int[] ids = { 1, 19 };
				loadImages(spriteSheet, ids, "n");
				return;
		}
	}

	private void drawTitle(int x, int y) {
		fillRect(16777215, 0, 0, 240, 320, 0);
		drawImage(images[0], x, y, images[0].getWidth(), images[0].getHeight(), 0, 0);
	}

	private void loadLevel() {
		// Every actor is recreated first, so actors beyond the file's unit count keep default
		// values.
		for (int i = 0; i < actors.length; ++i) {
			actors[i] = new Actor();
		}
		DataInputStream ins = new DataInputStream(getClass().getResourceAsStream("/bin/g.g"));
		try {
			// Layout: a unit count, one ignored short, then one fixed-size record per unit. A read
			// error prints the trace, and setup goes on with whatever was read.
			short unitCount = ins.readShort();

			ins.readShort();

			for (int z = 0; z < unitCount; ++z) {
				ins.readByte();

				actors[z].actorId = (byte) z;
				actors[z].startX = ins.readShort();
				actors[z].startY = ins.readShort();
				actors[z].attackRange = ins.readShort();
				actors[z].sightRange = ins.readShort();
				actors[z].kind = ins.readByte();
				// The faction is stored as a short and truncated to a byte.
				actors[z].faction = ((byte) ins.readShort());

				// Current and maximum hp start equal, as do bonus and score.
				actors[z].hp = (actors[z].maxHp = ins.readShort());
				actors[z].bonus = (actors[z].score = ins.readShort());
				actors[z].atkSpeed = ins.readShort();
				actors[z].moveSpeed = ins.readShort();
				actors[z].armor = ins.readShort();
				actors[z].range = ins.readShort();
				actors[z].cooldown = ins.readShort();
				actors[z].price = ins.readShort();

				for (int w = 0; w < actors[z].traits.length; ++w) {

					actors[z].traits[w] = ins.readByte();
				}
				for (int i = 0; i < actors[z].baseStats.length; ++i) {
					actors[z].baseStats[i] = ins.readShort();
				}
				// Only four attacks are allocated, so itemIds must not be longer than 4.
				actors[z].attacks = new Attack[4];
				for (int i = 0; i < actors[z].itemIds.length; ++i) {
					actors[z].itemIds[i] = ins.readShort();
					actors[z].itemCounts[i] = ins.readByte();

					// A negative item id means an empty slot. It falls back to the base stat at
					// the same index with a count of 0, which needs baseStats to be at least as
					// long as itemIds.
					if (actors[z].itemIds[i] < 0) {
						actors[z].itemIds[i] = actors[z].baseStats[i];
						actors[z].itemCounts[i] = 0;
					}
					actors[z].attacks[i] = new Attack();
					actors[z].attacks[i].init(actors[z].itemIds[i], actors[z].itemCounts[i]);
				}
				actors[z].rank = ins.readByte();
				actors[z].stateTable = new int[12][3];
				for (int i = 0; i < 12; ++i) {
					for (int j = 0; j < 3; ++j) {
						actors[z].stateTable[i][j] = ins.readByte();
					}
				}
			}
			ins.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Units must exist before the starting units spawn. The render list is rebuilt last, and
		// then the loading flag is cleared.
		initUnits();
		spawnStartUnits();
		initTileFlags();
		resetRenderList();
		GameLoop.loading = false;
	}

	private void initUnits() {
		for (int i = 0; i < actors.length; ++i) {
			// Each actor's stats are rebuilt from its attacks, with mp starting at 0 of 500.
			actors[i].resetStats(actors[i].attacks);
			actors[i].currentMp = 0;
			actors[i].maxMp = 500;
		}
		// The first loaded actor becomes the active and selected one.
		activeIds[0] = (firstActorId = actors[0].actorId);
		actors[activeIds[0]].isSelected = true;
		++actorLoads;
		++spawnCount;
	}

	private void spawnStartUnits() {
		// Adds 14 starting units: six each of 55 and 57, then two of 74, all with 0.
		for (int i = 0; i < 6; ++i) {
			addUnit((short) 55, 0);
			addUnit((short) 57, 0);
		}
		for (int i = 0; i < 2; ++i) {
			addUnit((short) 74, 0);
		}
	}

	private void resetRenderList() {
		// A width of 0 marks each entity slot as unused before the selected entities are
		// re-registered.
		for (int i = 0; i < game.session.entities.length; ++i) {
			game.session.entities[i].width = 0;
		}
		game.session.activeIds.removeAllElements();
		game.session.removedIds.removeAllElements();
		game.session.focusId = -1;

		for (int j = 0; j < GameLoop.slots.length; ++j) {
			GameLoop.slots[j] = new Slot();
		}
		for (int i = 0; i < Session.selectedIds.size(); ++i) {
			int id = ((Integer) Session.selectedIds.elementAt(i)).intValue();

			game.session.updateEntity(id);
			// Only entities with a non-negative level get a slot. The slot index is the level, and
			// the slot receives height, the id and targetId - 1.
			if (game.session.entities[id].level >= 0)
				GameLoop.slots[game.session.entities[id].level]
						.assign(game.session.entities[id].height, (short) id,
								(byte) (game.session.entities[id].targetId - 1));
		}
	}

	private void initTileFlags() {
		int j;
		actors[firstActorId].isLocked = false;

		// Everything is enabled first and the exclusions are applied afterward, so the later loops
		// win; reversing them would re-enable the excluded keys.
		for (j = 0; j < KeyMap.keyEnabled.length; ++j) {
			KeyMap.keyEnabled[j] = true;
		}

		for (j = 0; j < excludedIds.length; ++j) {
			KeyMap.keyEnabled[excludedIds[j]] = false;
		}
		// Indices 0–9 and 173–178 are also disabled.
		for (j = 0; j < 10; ++j) {
			KeyMap.keyEnabled[j] = false;
		}
		for (j = 173; j <= 178; ++j) {
			KeyMap.keyEnabled[j] = false;
		}
		for (j = 0; j < KeyMap.padEnabled.length; ++j) {
			KeyMap.padEnabled[j] = true;
		}
		// Every keyMap entry is reset to -2.
		for (j = 0; j < KeyMap.keyMap.length; ++j) {
			for (int k = 0; k < KeyMap.keyMap[j].length; ++k)
				KeyMap.keyMap[j][k] = -2;
		}
	}
}
