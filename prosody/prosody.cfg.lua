-- Prosody configuration of the project's XMPP server (im3.vendor.example and its rooms).
-- prosody/run.sh fills in @RUN_DIR@ and writes the result to @RUN_DIR@/prosody.cfg.lua.

run_as_root = true
daemonize = false
pidfile = "@RUN_DIR@/prosody.pid"
data_path = "@RUN_DIR@/data"
log = {
	{ levels = { min = "info" }, to = "file", filename = "@RUN_DIR@/prosody.log" };
}

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = true
s2s_require_encryption = true
authentication = "internal_hashed"
storage = "internal"

modules_enabled = {
	"roster"; "saslauth"; "tls"; "disco"; "posix"; "ping";
	"register"; -- in-band registration (the app registers its accounts itself)
	"private";  -- private XML storage: the app keeps its room bookmarks there
	"pep"; "vcard"; "mam"; "carbons";
}
-- mod_bookmarks is left out on purpose: it rewrites the private bookmarks and drops the
-- attributes the app stores on them (teacher uuid, avatar).
modules_disabled = { "s2s" }

allow_registration = true
archive_expires_after = "never"

VirtualHost "im3.vendor.example"
	ssl = {
		key = "@RUN_DIR@/certs/im3.vendor.example.key";
		certificate = "@RUN_DIR@/certs/im3.vendor.example.crt";
	}

-- one room per course: <course_uuid>@conference.im3.vendor.example
Component "conference.im3.vendor.example" "muc"
	restrict_room_creation = false
	muc_room_default_persistent = true
	muc_room_default_public = false
	muc_room_default_public_jids = true
	max_history_messages = 50
