// Stand-in for kankan.wheel.widget.adapters.ArrayWheelAdapter (the kankan wheel picker, not
// served by a registry): a wheel adapter over an array, each item shown as its toString().
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= items.length) {
			return null;
		}
		T item = items[index];
		// A null item shows as empty text here, where the kankan adapter calls toString() on it
		// and throws.
		return item == null ? "" : item.toString();
	}
}
