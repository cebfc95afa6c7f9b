/**
 * One of an actor's attacks: the item it uses and how many of it the actor holds.
 */
public class Attack {
	public short id;
	public byte count;

	public void init(short id, byte count) {
		this.id = id;
		this.count = count;
	}
}
