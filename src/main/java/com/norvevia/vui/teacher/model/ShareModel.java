package com.norvevia.vui.teacher.model;

/**
 * A share target of the share dialog (ProgressShare keeps a map of them). No code reads or writes
 * its fields.
 */
public class ShareModel {
}
