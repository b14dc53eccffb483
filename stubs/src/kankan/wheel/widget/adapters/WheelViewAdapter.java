// Stand-in for kankan.wheel.widget.adapters.WheelViewAdapter (the kankan wheel picker, not
// served by a registry): the items a WheelView shows.
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {
	int getItemsCount();

	/**
	 * The kankan interface returns item Views through getItem, not text.
	 */
	CharSequence getItemText(int index);
}
