/**
 * Mutable record of one entity's position, size, combat figures, timers and flags. It holds only
 * public fields and has no behaviour, so callers read and write the fields directly. statusTimers
 * is the only field with a starting value, a three-slot array.
 */
public class EntityData {
	public short posX;
	public byte frameIndex;
	public short posY;
	public boolean isActive;
	public byte direction;
	public byte speed;
	public byte health;
	public short width;
	public byte level;
	public byte attackPower;
	public short height;
	public byte defense;
	public short targetId;
	public byte state;
	public byte timer;
	public byte flags;
	public byte team;
	public short originX;
	public byte animStep;
	public byte[] statusTimers = new byte[3];
	public short originY;
	public short homeX;
	public boolean isDead;
	public boolean isVisible;
	public boolean isFlying;
	public byte itemCount;
	public short homeY;
	public short actorId;
	public short dropId;
	public short hitboxW;
	public byte hitboxH;
	public byte rank;
	public short score;
	public int experience;
	public byte mood;
	public boolean canAttack;
	public boolean canMove;
	public boolean hasShield;
	public boolean hasItem;
}
