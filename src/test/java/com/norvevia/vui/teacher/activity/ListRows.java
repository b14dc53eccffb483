package com.norvevia.vui.teacher.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** Reads the rows of a screen's list as the user sees them. */
final class ListRows {
	private ListRows() {
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** null for a row without that view, such as a list's header. */
	static String text(View row, int id) {
		TextView view = row.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	/** The position of the row whose text view id shows text. */
	static int find(ListView list, int id, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(text(row(list, i), id))) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}
}
