import java.util.Vector;

/**
 * The player's game: the unit chosen, the entities of the level and which of them are live.
 */
public class Session {
	/** The ids (Integer) of the units the player has. */
	public static Vector selectedIds = new Vector();
	public byte selectedUnit;
	public EntityData[] entities = new EntityData[KeyMap.keyEnabled.length];
	public Vector activeIds = new Vector();
	public Vector removedIds = new Vector();
	public int focusId = -1;

	public Session() {
		for (int i = 0; i < entities.length; ++i) {
			entities[i] = new EntityData();
		}
	}

	/** The entity is live in the new level. */
	public void updateEntity(int id) {
		entities[id].isActive = true;
		activeIds.addElement(new Integer(id));
	}
}
