/*
 * Callback contract whose single method receives a new width and height.
 */
package comps;

public interface RangeListener {
	public void onSizeChanged(int width, int height);

}
