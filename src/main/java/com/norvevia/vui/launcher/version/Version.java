/*
 * Parses a dotted version once into an int array, compares those arrays, and keeps the trimmed
 * text for toString.
 */
package com.norvevia.vui.launcher.version;

/**
 * A dotted numeric version such as "1.2.10", compared part by part as numbers; a missing part
 * counts as 0, so "1.2" equals "1.2.0".
 */
public class Version implements Comparable<Version> {
	private final String text;
	private final int[] parts;

	/**
	 * @throws NumberFormatException when a part is not a number
	 */
	public Version(String text) {
		this.text = text.trim();
		// The dot is escaped because split takes a regex; "1..2" gives an empty part and so a
		// NumberFormatException.
		String[] pieces = this.text.split("\\.");
		parts = new int[pieces.length];
		for (int i = 0; i < pieces.length; i++) {
			parts[i] = Integer.parseInt(pieces[i]);
		}
	}

	@Override
	public int compareTo(Version other) {
		int length = Math.max(parts.length, other.parts.length);
		for (int i = 0; i < length; i++) {
			int mine = i < parts.length ? parts[i] : 0;
			int theirs = i < other.parts.length ? other.parts[i] : 0;
			if (mine != theirs) {
				// E.g. 1.2.10 against 1.2.9: parts 1 and 2 tie, then 10 > 9 gives 1.
				return mine < theirs ? -1 : 1;
			}
		}
		return 0;
	}

	@Override
	public String toString() {
		return text;
	}
}
