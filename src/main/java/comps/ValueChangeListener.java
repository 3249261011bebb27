/*
 * Single callback that gets an index, a new value and a fromUser flag.
 */
package comps;

public interface ValueChangeListener {
	void onChange(int index, int value, boolean fromUser);
}
