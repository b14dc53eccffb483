/*
 * Part of the stand-in for the Usergrid back end (stubs/server): the in-memory data of the one app.
 * Entities live in collections by uuid and are also found by name (users by username or email);
 * connections are directed edges "coll/uuid" -verb-> "coll/uuid"; users' passwords, access tokens,
 * the binary data of assets and the queues' messages are kept beside them. Every method is
 * synchronized, and entities handed out are copies.
 */
package stubs.usergrid;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {

	/** A failed write: the status and error code the server answers with. */
	public static class StoreException extends Exception {
		final int status;
		final String error;

		StoreException(int status, String error, String description) {
			super(description);
			this.status = status;
			this.error = error;
		}
	}

	/** The bytes of an asset and their content type. */
	public static class Asset {
		public final String contentType;
		public final byte[] bytes;

		Asset(String contentType, byte[] bytes) {
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	static final ObjectMapper MAPPER = new ObjectMapper();
	private static final Set<String> SERVER_FIELDS = Set.of("uuid", "type", "created", "modified", "metadata");

	private final Map<String, Map<UUID, ObjectNode>> collections = new HashMap<>();
	private final Map<String, Set<String>> connections = new HashMap<>();
	private final Map<UUID, List<String>> passwords = new HashMap<>();
	private final Map<String, UUID> tokens = new HashMap<>();
	private final Map<UUID, Asset> assets = new HashMap<>();
	private final Map<String, List<ObjectNode>> queues = new HashMap<>();
	private long lastCreated;

	/** "user" is another name of "users". */
	public static String collection(String name) {
		return "user".equals(name) ? "users" : name;
	}

	// ---- entities

	/** The entity with this uuid or name (users: username or email), or null. */
	public synchronized ObjectNode get(String coll, String id) {
		ObjectNode e = find(collection(coll), id);
		return e == null ? null : e.deepCopy();
	}

	public synchronized List<ObjectNode> list(String coll) {
		List<ObjectNode> list = new ArrayList<>();
		for (ObjectNode e : entities(collection(coll)).values()) {
			list.add(e.deepCopy());
		}
		return list;
	}

	/**
	 * A new entity with the given fields; the server sets uuid, type, created, modified and
	 * metadata. For users a "password" field is kept as the password, not as a field.
	 */
	public synchronized ObjectNode create(String coll, ObjectNode fields) throws StoreException {
		return create(coll, UUID.randomUUID(), fields);
	}

	private ObjectNode create(String coll, UUID uuid, ObjectNode fields) throws StoreException {
		coll = collection(coll);
		long now = Math.max(System.currentTimeMillis(), lastCreated + 1);
		lastCreated = now;
		ObjectNode e = MAPPER.createObjectNode();
		e.put("uuid", uuid.toString());
		e.put("type", "users".equals(coll) ? "user" : coll);
		e.put("created", now);
		e.put("modified", now);
		e.putObject("metadata").put("path", "/" + coll + "/" + uuid);
		merge(coll, e, fields);
		checkUnique(coll, e);
		entities(coll).put(uuid, e);
		keepPassword(coll, uuid, fields);
		return e.deepCopy();
	}

	/** Merges the fields into the entity; null when there is no such entity. */
	public synchronized ObjectNode update(String coll, String id, ObjectNode fields) throws StoreException {
		coll = collection(coll);
		ObjectNode e = find(coll, id);
		if (e == null) {
			return null;
		}
		ObjectNode changed = e.deepCopy();
		merge(coll, changed, fields);
		changed.put("modified", System.currentTimeMillis());
		checkUnique(coll, changed);
		e.setAll(changed);
		keepPassword(coll, UUID.fromString(e.get("uuid").asText()), fields);
		return e.deepCopy();
	}

	/** Removes the named fields from the entity; null when there is no such entity. */
	public synchronized ObjectNode removeFields(String coll, String id, String... keys) {
		ObjectNode e = find(collection(coll), id);
		if (e == null) {
			return null;
		}
		e.remove(List.of(keys));
		e.put("modified", System.currentTimeMillis());
		return e.deepCopy();
	}

	/** Removes the entity with its connections and data; null when there is no such entity. */
	public synchronized ObjectNode delete(String coll, String id) {
		coll = collection(coll);
		ObjectNode e = find(coll, id);
		if (e == null) {
			return null;
		}
		UUID uuid = UUID.fromString(e.get("uuid").asText());
		entities(coll).remove(uuid);
		assets.remove(uuid);
		String ref = coll + "/" + uuid;
		connections.keySet().removeIf(key -> key.startsWith(ref + "/"));
		for (Set<String> targets : connections.values()) {
			targets.remove(ref);
		}
		return e;
	}

	// ---- connections

	/** Connects from -verb-> to (both as found by get); false when either is missing. */
	public synchronized boolean connect(String coll, String id, String verb, String coll2, String id2) {
		String from = ref(coll, id);
		String to = ref(coll2, id2);
		if (from == null || to == null) {
			return false;
		}
		connections.computeIfAbsent(from + "/" + verb, k -> new LinkedHashSet<>()).add(to);
		return true;
	}

	/** Removes the connection; false when it was not there. */
	public synchronized boolean disconnect(String coll, String id, String verb, String coll2, String id2) {
		String from = ref(coll, id);
		String to = ref(coll2, id2);
		Set<String> targets = from == null ? null : connections.get(from + "/" + verb);
		return to != null && targets != null && targets.remove(to);
	}

	public synchronized boolean isConnected(String coll, String id, String verb, String coll2, String id2) {
		String from = ref(coll, id);
		String to = ref(coll2, id2);
		Set<String> targets = from == null ? null : connections.get(from + "/" + verb);
		return to != null && targets != null && targets.contains(to);
	}

	/** The entities of coll2 that the entity connects to by verb, in the order connected. */
	public synchronized List<ObjectNode> connected(String coll, String id, String verb, String coll2) {
		List<ObjectNode> list = new ArrayList<>();
		String from = ref(coll, id);
		String prefix = collection(coll2) + "/";
		for (String to : connections.getOrDefault(from + "/" + verb, Set.of())) {
			if (to.startsWith(prefix)) {
				list.add(entities(collection(coll2)).get(UUID.fromString(to.substring(prefix.length()))).deepCopy());
			}
		}
		return list;
	}

	// ---- users, passwords and tokens

	/**
	 * A new access token for the user when the password is one of the user's passwords, or the
	 * password of an authorization (a bound account) listed in the user's auth_list; else null.
	 */
	public synchronized String login(String username, String password) {
		ObjectNode user = find("users", username);
		if (user == null || password == null) {
			return null;
		}
		UUID uuid = UUID.fromString(user.get("uuid").asText());
		boolean ok = passwords.getOrDefault(uuid, List.of()).contains(password);
		for (String authId : user.path("auth_list").asText("").split(",")) {
			ObjectNode auth = authId.isEmpty() ? null : find("authorizations", authId);
			ok |= auth != null && password.equals(auth.path("password").asText(null));
		}
		if (!ok) {
			return null;
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, uuid);
		return token;
	}

	/** The user's passwords (none for an unknown user). */
	public synchronized List<String> passwords(String id) {
		ObjectNode user = find("users", id);
		return user == null ? List.of() : List.copyOf(passwords.getOrDefault(UUID.fromString(user.get("uuid").asText()), List.of()));
	}

	/** The user the token was given to, or null. */
	public synchronized ObjectNode userForToken(String token) {
		UUID uuid = token == null ? null : tokens.get(token);
		ObjectNode user = uuid == null ? null : entities("users").get(uuid);
		return user == null ? null : user.deepCopy();
	}

	// ---- assets

	public synchronized boolean putAsset(String coll, String id, String contentType, byte[] bytes) {
		ObjectNode e = find(collection(coll), id);
		if (e == null) {
			return false;
		}
		assets.put(UUID.fromString(e.get("uuid").asText()), new Asset(contentType, bytes));
		return true;
	}

	public synchronized Asset getAsset(String coll, String id) {
		ObjectNode e = find(collection(coll), id);
		return e == null ? null : assets.get(UUID.fromString(e.get("uuid").asText()));
	}

	// ---- queues

	/** Stores a message in the queue (such as "users/<uuid>"), stamped with a uuid and a timestamp. */
	public synchronized ObjectNode postMessage(String queue, ObjectNode message) {
		ObjectNode m = message.deepCopy();
		m.put("uuid", UUID.randomUUID().toString());
		m.put("timestamp", System.currentTimeMillis());
		queues.computeIfAbsent(queue, k -> new ArrayList<>()).add(m);
		return m.deepCopy();
	}

	/** The queue's messages, oldest first; they are removed from the queue. */
	public synchronized List<ObjectNode> takeMessages(String queue) {
		List<ObjectNode> messages = queues.remove(queue);
		return messages == null ? new ArrayList<>() : messages;
	}

	// ---- seed

	/**
	 * Loads a seed file: {"entities": {coll: [fields...]}, "connections": [["coll/id", "verb",
	 * "coll/id"], ...]}. A seeded entity may give its uuid; a seeded user may give "password" as one
	 * text or a list of them.
	 */
	public synchronized void load(File seed) throws IOException, StoreException {
		JsonNode root = MAPPER.readTree(seed);
		Iterator<Map.Entry<String, JsonNode>> colls = root.path("entities").fields();
		while (colls.hasNext()) {
			Map.Entry<String, JsonNode> coll = colls.next();
			for (JsonNode fields : coll.getValue()) {
				ObjectNode copy = ((ObjectNode) fields).deepCopy();
				JsonNode password = copy.remove("password");
				JsonNode uuid = copy.remove("uuid");
				ObjectNode e = create(coll.getKey(), uuid == null ? UUID.randomUUID() : UUID.fromString(uuid.asText()), copy);
				if (password != null) {
					List<String> list = new ArrayList<>();
					for (JsonNode p : password.isArray() ? password : List.of(password)) {
						list.add(p.asText());
					}
					passwords.put(UUID.fromString(e.get("uuid").asText()), list);
				}
			}
		}
		for (JsonNode c : root.path("connections")) {
			String[] from = c.get(0).asText().split("/");
			String[] to = c.get(2).asText().split("/");
			if (!connect(from[0], from[1], c.get(1).asText(), to[0], to[1])) {
				throw new IOException("seed connection to a missing entity: " + c);
			}
		}
	}

	// ---- helpers

	private Map<UUID, ObjectNode> entities(String coll) {
		return collections.computeIfAbsent(coll, k -> new LinkedHashMap<>());
	}

	private ObjectNode find(String coll, String id) {
		if (id == null) {
			return null;
		}
		Map<UUID, ObjectNode> entities = entities(coll);
		try {
			ObjectNode e = entities.get(UUID.fromString(id));
			if (e != null) {
				return e;
			}
		} catch (IllegalArgumentException notUuid) {
			// looked up by name below
		}
		for (ObjectNode e : entities.values()) {
			for (String key : uniqueKeys(coll)) {
				if (e.hasNonNull(key) && e.get(key).asText().equals(id)) {
					return e;
				}
			}
		}
		return null;
	}

	private String ref(String coll, String id) {
		ObjectNode e = find(collection(coll), id);
		return e == null ? null : collection(coll) + "/" + e.get("uuid").asText();
	}

	private static List<String> uniqueKeys(String coll) {
		return "users".equals(coll) ? List.of("username", "email") : List.of("name");
	}

	private void merge(String coll, ObjectNode e, ObjectNode fields) {
		if (fields == null) {
			return;
		}
		Iterator<Map.Entry<String, JsonNode>> it = fields.fields();
		while (it.hasNext()) {
			Map.Entry<String, JsonNode> field = it.next();
			if (!SERVER_FIELDS.contains(field.getKey())
					&& !("users".equals(coll) && "password".equals(field.getKey()))) {
				e.set(field.getKey(), field.getValue());
			}
		}
	}

	private void keepPassword(String coll, UUID uuid, ObjectNode fields) {
		if ("users".equals(coll) && fields != null && fields.hasNonNull("password")) {
			passwords.put(uuid, new ArrayList<>(List.of(fields.get("password").asText())));
		}
	}

	private void checkUnique(String coll, ObjectNode e) throws StoreException {
		for (String key : uniqueKeys(coll)) {
			if (!e.hasNonNull(key)) {
				continue;
			}
			String value = e.get(key).asText();
			for (ObjectNode other : entities(coll).values()) {
				if (!other.get("uuid").equals(e.get("uuid")) && other.hasNonNull(key)
						&& other.get(key).asText().equals(value)) {
					throw new StoreException(400, "duplicate_unique_property_exists",
							"Entity " + coll + " requires that property named " + key + " be unique, value of "
									+ value + " exists");
				}
			}
		}
	}
}
