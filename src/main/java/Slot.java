/**
 * A render slot: the entity drawn in it, at which height, and its frame.
 */
public class Slot {
	public short height;
	public short id;
	public byte frame;

	public void assign(short height, short id, byte frame) {
		this.height = height;
		this.id = id;
		this.frame = frame;
	}
}
