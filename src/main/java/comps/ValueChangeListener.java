package comps;

public interface ValueChangeListener {
	void onChange(int minVal,int maxVal,boolean fromUser);
}
