// Stand-in for kankan.wheel.widget.OnWheelChangedListener (the kankan wheel picker, not served
// by a registry): told when a WheelView's current item changes.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	/**
	 * Called after the current item of the wheel moved from oldValue to newValue (both indexes).
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
