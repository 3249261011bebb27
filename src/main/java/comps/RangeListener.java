package comps;

public interface RangeListener {
	public void onRange(int minVal,int maxVal);

}
