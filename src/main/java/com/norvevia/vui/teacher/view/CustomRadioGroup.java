/*
 * Every addView overload of ViewGroup ends in the three-argument addView overridden here, so
 * children from XML inflation and from code both pass through it. Each RadioButton found gets the
 * shared child listener, which keeps checked pointing at the one checked button and unchecks the
 * previous one.
 */
package com.norvevia.vui.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A LinearLayout that keeps one RadioButton checked, like a RadioGroup, but also finds the buttons
 * one level down, inside each child layout.
 */
public class CustomRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(CustomRadioGroup group, int checkedId);
	}

	private OnCheckedChangeListener onCheckedChangeListener;
	private RadioButton checked;

	private CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Unchecked events, including the one raised by old.setChecked(false) below, return
			// here, which keeps the callbacks from recursing.
			if (!isChecked || button == checked) {
				return;
			}
			RadioButton old = checked;
			checked = (RadioButton) button;
			if (old != null) {
				old.setChecked(false);
			}
			if (onCheckedChangeListener != null) {
				onCheckedChangeListener.onCheckedChanged(CustomRadioGroup.this, button.getId());
			}
		}
	};

	public CustomRadioGroup(Context context) {
		super(context);
	}

	public CustomRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		onCheckedChangeListener = listener;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		if (child instanceof RadioButton) {
			watch((RadioButton) child);
		} else if (child instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) child;
			// Only buttons already inside the child when it is added are watched; deeper layouts
			// are not searched.
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i) instanceof RadioButton) {
					watch((RadioButton) group.getChildAt(i));
				}
			}
		}
	}

	private void watch(RadioButton button) {
		// Replaces any listener the button already had. A button that is checked when added
		// becomes the checked one and unchecks the earlier one, without calling the group
		// listener.
		button.setOnCheckedChangeListener(childListener);
		if (button.isChecked()) {
			if (checked != null) {
				checked.setChecked(false);
			}
			checked = button;
		}
	}
}
