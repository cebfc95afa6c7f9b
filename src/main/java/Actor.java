/**
 * An actor of the level, as /bin/g.g describes it, with its four attacks.
 */
public class Actor extends EntityData {
	public short startX;
	public short startY;
	public short attackRange;
	public short sightRange;
	public byte kind;
	public byte faction;
	public short hp;
	public short maxHp;
	public short bonus;
	public short atkSpeed;
	public short moveSpeed;
	public short armor;
	public short range;
	public short cooldown;
	public short price;
	public byte[] traits = new byte[4];
	/** These three pair by index with the four attacks. */
	public short[] baseStats = new short[4];
	public short[] itemIds = new short[4];
	public byte[] itemCounts = new byte[4];
	public Attack[] attacks;
	public int[][] stateTable;
	public int currentMp;
	public int maxMp;
	public boolean isSelected;
	public boolean isLocked;

	/** The actor takes these attacks and its full health. */
	public void resetStats(Attack[] attacks) {
		this.attacks = attacks;
		hp = maxHp;
	}
}
