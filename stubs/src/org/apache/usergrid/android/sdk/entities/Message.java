/*
 * Stands in for the Usergrid Android SDK's Message (not served by any registry): one message of a
 * queue, its fields read like an entity's.
 */
package org.apache.usergrid.android.sdk.entities;

public class Message extends Entity {
}
