package com.norvevia.vui.launcher.entity;

/**
 * An event of the device calendar (CalendarContract.Events). Nothing reads its fields yet.
 */
public class CalendarEvent {
}
