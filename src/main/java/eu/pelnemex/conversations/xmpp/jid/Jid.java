/*
 * An immutable chat address with checked parts. fromString splits a string at its first slash and
 * then at the last at-sign before it, and hands the pieces to fromParts. fromParts checks each
 * part and lowercases the local and domain parts. The private constructor is reached only through
 * fromParts and toBareJid. equals and hashCode both use the toString form, so the case of the
 * resource still counts.
 */
package eu.pelnemex.conversations.xmpp.jid;

import java.util.Locale;

/**
 * An XMPP address "local@domain/resource". Local and domain parts are kept in lower case, so
 * two addresses that differ only in case are equal.
 */
public final class Jid {
	/**
	 * These characters are rejected anywhere in a local part, along with whitespace.
	 */
	private static final String FORBIDDEN_IN_LOCALPART = "\"&'/:<>@";
	/**
	 * The upper bound, in chars, on the length of each part.
	 */
	private static final int MAX_PART_LENGTH = 1023;

	private final String localpart;
	private final String domainpart;
	private final String resourcepart;

	private Jid(String localpart, String domainpart, String resourcepart) {
		this.localpart = localpart;
		this.domainpart = domainpart;
		this.resourcepart = resourcepart;
	}

	/**
	 * Parses "local@domain/resource"; the local part and the resource are optional.
	 */
	public static Jid fromString(String jid) throws InvalidJidException {
		if (jid == null) {
			throw new InvalidJidException("null jid");
		}
		String resource = null;
		String rest = jid;
		// The first slash ends the domain, so a resource can contain slashes: "a@b/x/y" gives the
		// resource "x/y".
		int slash = jid.indexOf('/');
		if (slash != -1) {
			resource = jid.substring(slash + 1);
			rest = jid.substring(0, slash);
		}
		String local = null;
		String domain = rest;
		// lastIndexOf keeps at-signs out of the domain; any earlier one stays in the local part,
		// and fromParts then rejects it, for example in "a@c@b".
		int at = rest.lastIndexOf('@');
		if (at != -1) {
			local = rest.substring(0, at);
			domain = rest.substring(at + 1);
		}
		return fromParts(local, domain, resource);
	}

	/**
	 * Builds an address from its parts. A null local part or resource means none; an empty one
	 * is invalid.
	 */
	public static Jid fromParts(String localpart, String domainpart, String resourcepart)
			throws InvalidJidException {
		if (localpart != null) {
			// An empty local part, as from "@host", fails here instead of being treated as absent.
			if (localpart.isEmpty() || localpart.length() > MAX_PART_LENGTH) {
				throw new InvalidJidException("invalid local part: " + localpart);
			}
			for (int i = 0; i < localpart.length(); i++) {
				char c = localpart.charAt(i);
				if (Character.isWhitespace(c) || FORBIDDEN_IN_LOCALPART.indexOf(c) != -1) {
					throw new InvalidJidException("invalid local part: " + localpart);
				}
			}
			// Locale.ROOT keeps the lowercasing independent of the device language.
			localpart = localpart.toLowerCase(Locale.ROOT);
		}
		// Input like "" or "a@" reaches this check with an empty domain and fails.
		if (domainpart == null || domainpart.isEmpty() || domainpart.length() > MAX_PART_LENGTH
				|| domainpart.indexOf('@') != -1 || domainpart.indexOf('/') != -1) {
			throw new InvalidJidException("invalid domain part: " + domainpart);
		}
		for (int i = 0; i < domainpart.length(); i++) {
			if (Character.isWhitespace(domainpart.charAt(i))) {
				throw new InvalidJidException("invalid domain part: " + domainpart);
			}
		}
		// A trailing slash, as in "a@b/", gives an empty resource and fails; a valid resource
		// keeps its case.
		if (resourcepart != null
				&& (resourcepart.isEmpty() || resourcepart.length() > MAX_PART_LENGTH)) {
			throw new InvalidJidException("invalid resource: " + resourcepart);
		}
		return new Jid(localpart, domainpart.toLowerCase(Locale.ROOT), resourcepart);
	}

	public Jid toBareJid() {
		// Returns the same instance when there is no resource; the parts were already checked when
		// it was built.
		return resourcepart == null ? this : new Jid(localpart, domainpart, null);
	}

	public String getLocalpart() {
		return localpart;
	}

	public String getDomainpart() {
		return domainpart;
	}

	public String getResourcepart() {
		return resourcepart;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (localpart != null) {
			sb.append(localpart).append('@');
		}
		sb.append(domainpart);
		if (resourcepart != null) {
			sb.append('/').append(resourcepart);
		}
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		// Because strings are compared, "a@b/R" and "a@b/r" differ, while case in the local and
		// domain parts was already folded.
		return o instanceof Jid && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
