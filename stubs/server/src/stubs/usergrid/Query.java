/*
 * Part of the stand-in for the Usergrid back end (stubs/server): the subset of its query language
 * that the app sends: an optional "select *", one condition ("where p > v" with > < >= <= =, or
 * "location within M of lat,lng"), and "order by k1 [asc|desc], k2 ...".
 */
package stubs.usergrid;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Query {

	private static final Pattern QL = Pattern.compile(
			"(?is)\\s*(?:select\\s+\\*)?\\s*(?:where\\s+)?(.*?)\\s*(?:order\\s+by\\s+(.*?))?\\s*");
	private static final Pattern LOCATION = Pattern.compile(
			"(?i)location\\s+within\\s+([0-9.]+)\\s+of\\s+(-?[0-9.]+)\\s*,\\s*(-?[0-9.]+)");
	private static final Pattern COMPARE = Pattern.compile("([\\w.]+)\\s*(>=|<=|>|<|=)\\s*(.+)");

	private Query() {
	}

	/** The entities that the query selects, in its order; a null or blank query selects all. */
	static List<ObjectNode> run(List<ObjectNode> entities, String ql) {
		List<ObjectNode> result = new ArrayList<>(entities);
		if (ql == null || ql.isBlank()) {
			return result;
		}
		Matcher m = QL.matcher(ql);
		// Only select * is read here. A field list, which Usergrid accepts, leaves a condition
		// that cannot be read, so it throws here.
		if (!m.matches()) {
			throw new IllegalArgumentException("cannot read query: " + ql);
		}
		String condition = m.group(1);
		Matcher location = LOCATION.matcher(condition);
		Matcher compare = COMPARE.matcher(condition);
		if (location.matches()) {
			double meters = Double.parseDouble(location.group(1));
			double lat = Double.parseDouble(location.group(2));
			double lng = Double.parseDouble(location.group(3));
			result.removeIf(e -> !(distance(e, lat, lng) <= meters));
			result.sort(Comparator.comparingDouble(e -> distance(e, lat, lng)));
		} else if (compare.matches()) {
			// Only one condition is read. Usergrid joins several with and or or, but here "a = 1
			// and b = 2" compares a with the text "1 and b = 2".
			result.removeIf(where(compare.group(1), compare.group(2), unquote(compare.group(3).trim())).negate());
		} else if (!condition.isEmpty()) {
			throw new IllegalArgumentException("cannot read condition: " + condition);
		}
		if (m.group(2) != null) {
			result.sort(order(m.group(2)));
		}
		return result;
	}

	private static Predicate<ObjectNode> where(String property, String op, String literal) {
		return e -> {
			JsonNode value = e.at("/" + property.replace('.', '/'));
			if (value.isMissingNode() || value.isNull()) {
				return false;
			}
			int c = compare(value, literal);
			switch (op) {
			case ">": return c > 0;
			case "<": return c < 0;
			case ">=": return c >= 0;
			case "<=": return c <= 0;
			default: return c == 0;
			}
		};
	}

	/** Numbers compare as numbers, everything else as text. */
	private static int compare(JsonNode value, String literal) {
		if (value.isNumber()) {
			try {
				return Double.compare(value.asDouble(), Double.parseDouble(literal));
			} catch (NumberFormatException e) {
				// compared as text below
			}
		}
		return value.asText().compareTo(literal);
	}

	/** "k1 asc, k2 desc": entities without the key come last. */
	private static Comparator<ObjectNode> order(String keys) {
		Comparator<ObjectNode> order = (a, b) -> 0;
		for (String part : keys.split(",")) {
			String[] words = part.trim().split("\\s+");
			String key = words[0];
			boolean desc = words.length > 1 && words[1].equalsIgnoreCase("desc");
			order = order.thenComparing((a, b) -> {
				JsonNode x = a.get(key);
				JsonNode y = b.get(key);
				boolean xMissing = x == null || x.isNull();
				boolean yMissing = y == null || y.isNull();
				if (xMissing || yMissing) {
					return Boolean.compare(xMissing, yMissing);
				}
				int c = x.isNumber() && y.isNumber() ? Double.compare(x.asDouble(), y.asDouble())
						: x.asText().compareTo(y.asText());
				return desc ? -c : c;
			});
		}
		return order;
	}

	/** Meters from the entity's location {latitude, longitude} to the point; NaN without one. */
	private static double distance(ObjectNode e, double lat, double lng) {
		JsonNode location = e.path("location");
		if (!location.has("latitude") || !location.has("longitude")) {
			return Double.NaN;
		}
		double lat1 = Math.toRadians(location.get("latitude").asDouble());
		double lat2 = Math.toRadians(lat);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(lng - location.get("longitude").asDouble());
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static String unquote(String s) {
		if (s.length() > 1 && (s.startsWith("'") && s.endsWith("'") || s.startsWith("\"") && s.endsWith("\""))) {
			return s.substring(1, s.length() - 1);
		}
		return s;
	}
}
