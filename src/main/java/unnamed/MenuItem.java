/*
 * Holds one menu entry: a packed nibble key and its display caption.
 */
package unnamed;

public final class MenuItem {
	public String caption;
	public long key;

	public void init(long i, String s) {
		this.key = i;
		this.caption = s;
	}
}
