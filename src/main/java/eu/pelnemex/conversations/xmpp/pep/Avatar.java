/*
 * A mutable holder with public fields for the image type, the SHA-1 sum, the raw bytes and the
 * size in pixels.
 */
package eu.pelnemex.conversations.xmpp.pep;

/**
 * A user avatar as published over PEP (XEP-0084): the image and its metadata.
 */
public class Avatar {
	public String type;
	public String sha1sum;
	public byte[] image;
	public int width;
	public int height;
}
