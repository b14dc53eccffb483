/*
 * Robolectric tests of the chat page of ConversationActivity, run against the XMPP server and back
 * end. `open` logs the user in through Classroom, builds the activity with the course extras and
 * clicks the third tab. `join` connects a plain Smack client as another member and collects every
 * body the room delivers into a caller's list. Tests drive the input bar, the record button
 * (through `hold`) and the "+" panel. They check what the other member heard, and read the chat
 * list through `bodies` and `row`. Every connection opened goes into `connections`, which the
 * @After method disconnects.
 */
package com.norvevia.vui.teacher.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.norvevia.vui.Constants;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.util.MessageUtil;
import com.norvevia.vui.teacher.Classroom;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.ConversationActivity;
import com.norvevia.vui.teacher.activity.JobBuildActivity;
import com.norvevia.vui.teacher.model.Job;
import com.norvevia.vui.teacher.record.RecordButton;

/**
 * The course room's group chat: text, voice notes, pictures and job cards reach the room and what
 * the room says is listed; the "+" panel publishes only for the room's teacher; the draft stays.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListFragmentTest {

	/**
	 * Instance field: JUnit creates a new instance per test, so this list holds just the current
	 * test's connections for `disconnect`.
	 */
	private final List<XMPPTCPConnection> connections = new ArrayList<>();

	@After
	public void disconnect() {
		for (XMPPTCPConnection connection : connections) {
			connection.disconnect();
		}
	}

	/** The room as CenterIssueActivity (12) or CenterSubmitActivity (52) opens it, on the chat page. */
	private ActivityController<ConversationActivity> open(JsonNode user, String course, int transitionID) {
		// Login and online state are set before the activity is built, because setup() runs
		// onCreate through onResume at once.
		Classroom.login(user);
		Classroom.online();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
				.putExtra("transitionID", transitionID).putExtra("course_name", "讨论课").putExtra("course_UUID", course);
		ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class, intent)
				.setup();
		((ViewGroup) controller.get().findViewById(R.id.ll_tab)).getChildAt(2).performClick();
		return controller;
	}

	/** Another member in the room (a plain XMPP client); what the room says goes to heard. */
	private MultiUserChat join(JsonNode member, String course, List<String> heard) throws Exception {
		String phone = member.path("username").asText();
		// Host and XMPP domain are both im_server on the standard client port 5222; every member
		// shares Classroom.PASSWORD.
		XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setXmppDomain(Constants.im_server).setHost(Constants.im_server).setPort(5222)
				.setUsernameAndPassword(phone, Classroom.PASSWORD).build());
		connections.add(connection);
		connection.connect().login();
		MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection)
				.getMultiUserChat(JidCreate.entityBareFrom(course + Constants.conference_suffix));
		// The listener is added before joining, so messages the room delivers on join are also
		// collected.
		muc.addMessageListener(m -> heard.add(m.getBody()));
		// createOrJoin returns a handle only when this call created the room. makeInstant accepts
		// the default configuration so the room opens at once; if the room already existed the
		// handle is null and nothing is needed.
		MultiUserChat.MucCreateConfigFormHandle created = muc.createOrJoin(Resourcepart.from(phone));
		if (created != null) {
			created.makeInstant();
		}
		return muc;
	}

	private static void heard(List<String> heard, String what, java.util.function.Predicate<String> body) {
		// Waits up to 15 seconds for any collected body to match; the first argument labels the
		// wait.
		TestBackend.waitFor(what, 15, () -> heard.stream().anyMatch(body));
	}

	@Test
	public void textGoesToTheRoomAndTheRoomsRepliesAreListed() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		JsonNode student = Classroom.member("张同学");
		String course = Classroom.course(teacher, "讨论课", 0, 1, 60, 120);
		Activity room = open(teacher, course, 12).get();
		// A CopyOnWriteArrayList because Smack's thread adds bodies while the test thread streams
		// over them.
		List<String> heard = new CopyOnWriteArrayList<>();
		MultiUserChat studentSide = join(student, course, heard);

		EditText input = room.findViewById(R.id.ed_input_text);
		input.setText("同学们好");
		assertEquals(View.VISIBLE, room.findViewById(R.id.tv_send).getVisibility());
		room.findViewById(R.id.tv_send).performClick();
		// An empty input after the click shows the message left the draft.
		assertEquals("", input.getText().toString());
		heard(heard, "the teacher's text in the room", "同学们好"::equals);

		studentSide.sendMessage("老师好");
		// The student's reply must arrive through the room into the teacher's list, and the
		// teacher's own message must also be listed.
		TestBackend.waitFor("the student's text in the list", 15, () -> bodies(room).contains("老师好"));
		assertTrue(bodies(room).contains("同学们好"));
	}

	@Test
	public void scrollingToTheTopLoadsOlderHistory() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		String course = Classroom.course(teacher, "讨论课", 0, 1, 60, 120);
		ActivityController<ConversationActivity> controller = open(teacher, course, 12);
		Activity room = controller.get();
		MultiUserChat studentSide = join(Classroom.member("张同学"), course, new ArrayList<>());
		for (int i = 1; i <= 60; i++) {
			studentSide.sendMessage("消息" + i);
			int n = i;
			// Waiting for each count before sending the next keeps the list in send order; message
			// i makes the list size i.
			TestBackend.waitFor("message " + i, 10, () -> bodies(room).size() == n);
		}
		// the room is left for a while: only the newest messages stay in memory
		controller.pause().stop().restart().start().resume();
		TestBackend.waitFor("the newest 50", 10, () -> bodies(room).size() == 50);
		assertEquals("消息11", bodies(room).get(0));

		ListView list = room.findViewById(R.id.lv_conversation);
		// Selecting position 0 scrolls to the top, which must load the 10 older messages; 消息1 is
		// then first and the count is 60.
		list.setSelection(0);
		TestBackend.waitFor("the older history", 10, () -> bodies(room).size() == 60);
		assertEquals("消息1", bodies(room).get(0));
	}

	@Test
	public void aVoiceNoteIsRecordedUploadedSentAndPlayed() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		String course = Classroom.course(teacher, "讨论课", 0, 1, 60, 120);
		Activity room = open(teacher, course, 12).get();
		List<String> heard = new CopyOnWriteArrayList<>();
		join(Classroom.member("张同学"), course, heard);
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Each MediaPlayer created gets its shadow recorded, so the last entry is the player the
		// row click used.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		room.findViewById(R.id.v_input_mode).performClick();
		RecordButton record = room.findViewById(R.id.tv_input_voice);
		assertEquals(View.VISIBLE, record.getVisibility());
		byte[] sound = "#!AMR\n voice of 2 s".getBytes("UTF-8");
		// Held for 2000 ms, above the one-second minimum, so the note is kept, uploaded and sent.
		String path = hold(record, 2000, sound);

		heard(heard, "the voice note in the room", MessageUtil::isVoiceMessage);
		String body = heard.stream().filter(MessageUtil::isVoiceMessage).findFirst().get();
		// The regex keeps only the originUri value from the JSON-like body. Fetching that asset
		// and comparing its bytes with `sound` proves the file was uploaded unchanged.
		String uploaded = body.replaceAll(".*\"originUri\":\"([^\"]+)\".*", "$1");
		assertArrayEquals(sound, Classroom.asset(uploaded));
		// The row shows the length in seconds: 2000 ms becomes 2".
		assertTrue(bodies(room).contains("2\""));

		// The recorded path is registered with a 2000 ms duration; the shadow player rejects a
		// data source it has no media info for.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
		row(room, "2\"").findViewById(R.id.rl_conversion_body).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
	}

	@Test
	public void aRecordingShorterThanASecondIsDropped() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		String course = Classroom.course(teacher, "讨论课", 0, 1, 60, 120);
		Activity room = open(teacher, course, 12).get();

		room.findViewById(R.id.v_input_mode).performClick();
		// 500 ms is under one second, so the recording is dropped: a toast, the file deleted, and
		// no row added.
		String path = hold(room.findViewById(R.id.tv_input_voice), 500, new byte[] { 1, 2, 3 });

		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(path).exists());
		assertEquals(0, ((ListView) room.findViewById(R.id.lv_conversation)).getAdapter().getCount());
	}

	/** A microphone that another app holds: the recorder cannot start. */
	@Implements(MediaRecorder.class)
	public static class BusyMicrophone extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void start() {
			// Stands in for a microphone already in use: MediaRecorder.start throws
			// IllegalStateException when it cannot start.
			throw new IllegalStateException("start failed");
		}
	}

	/**
	 * The BusyMicrophone shadow is installed for this test only.
	 */
	@Test
	@Config(shadows = BusyMicrophone.class)
	public void aRecordingThatCannotStartSaysSoAndSendsNothing() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		String course = Classroom.course(teacher, "讨论课", 0, 1, 60, 120);
		Activity room = open(teacher, course, 12).get();
		room.findViewById(R.id.v_input_mode).performClick();
		RecordButton record = room.findViewById(R.id.tv_input_voice);
		// The idle label is saved so the test can check that the button returns to it after the
		// failed start.
		String idle = record.getText().toString();

		long t = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals("录音失败", ShadowToast.getTextOfLatestToast());
		assertEquals(idle, record.getText().toString());
		// The clock moves past the one-second minimum before release, so shortness cannot explain
		// why nothing is sent. The null file path and the empty list then show nothing was
		// recorded or sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		t = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));

		assertNull(record.getAudioRecord().getFilePath());
		assertEquals(0, ((ListView) room.findViewById(R.id.lv_conversation)).getAdapter().getCount());
	}

	@Test
	public void aPictureFromTheGalleryIsUploadedAndSent() throws Exception {
		JsonNode student = Classroom.member("张同学");
		String course = Classroom.course(Classroom.user("王老师"), "讨论课", 0, 1, 60, 120);
		Classroom.register(course, student);
		Activity room = open(student, course, 52).get();
		List<String> heard = new CopyOnWriteArrayList<>();
		join(Classroom.member("李同学"), course, heard);
		// the device's gallery
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "com.example.gallery";
		gallery.activityInfo.name = "com.example.gallery.Pick";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(
				Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), gallery);

		room.findViewById(R.id.v_input_add).performClick();
		// The main looper runs queued work so the panel is laid out before its item is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		room.findViewById(R.id.ly_find_picture).performClick();
		ShadowActivity shadow = shadowOf(room);
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blackboard.png");
		// A 40×30 PNG is written to the cache directory. Its bytes are the ones that must come
		// back from the store after upload.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		byte[] png = Files.readAllBytes(picture.toPath());
		// Delivers the pick result as if the gallery had returned the file's uri.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		heard(heard, "the picture in the room", MessageUtil::isImageMessage);
		String body = heard.stream().filter(MessageUtil::isImageMessage).findFirst().get();
		assertArrayEquals(png, Classroom.asset(body.replaceAll(".*\"originUri\":\"([^\"]+)\".*", "$1")));
	}

	@Test
	public void theRoomsTeacherPublishesAJobFromThePanelAndItIsSentAsACard() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		String course = Classroom.course(teacher, "讨论课", 0, 1, 60, 120);
		Activity room = open(teacher, course, 12).get();
		Classroom.loggedIn();
		List<String> heard = new CopyOnWriteArrayList<>();
		join(Classroom.member("张同学"), course, heard);

		room.findViewById(R.id.v_input_add).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		room.findViewById(R.id.ly_announcements).performClick();
		ShadowActivity shadow = shadowOf(room);
		Intent announcement = shadow.getNextStartedActivity();
		assertEquals(JobBuildActivity.class.getName(), announcement.getComponent().getClassName());
		// The announcements item opens JobBuildActivity with job_type 33; the job item opens it
		// with 22 and the course uuid.
		assertEquals(33, announcement.getIntExtra("job_type", 0));
		room.findViewById(R.id.ly_info_job).performClick();
		Intent build = shadow.getNextStartedActivity();
		assertEquals(JobBuildActivity.class.getName(), build.getComponent().getClassName());
		assertEquals(course, build.getStringExtra("course_uuid"));
		assertEquals(22, build.getIntExtra("job_type", 0));

		// JobBuildActivity returns the published job as a message text
		Job job = new Job();
		// The job is created on the back end for a real uuid. MessageUtil then builds the text
		// that comes back in the "result" extra.
		job.setUuid(Classroom.create("jobs", "{\"job_title\":\"第一次作业\"}").path("uuid").asText());
		job.setJob_title("第一次作业");
		job.setJob_type(Job.JOB_TYPE_SIMPLE);
		shadow.receiveResult(build, Activity.RESULT_OK,
				new Intent().putExtra("result", MessageUtil.generateJobsMessageText(job, "create")));

		heard(heard, "the job in the room", MessageUtil::isJob);
		// The card must reach the other member and appear in the teacher's list under its title.
		TestBackend.waitFor("the job card", 5, () -> bodies(room).contains("第一次作业"));
	}

	@Test
	public void aStudentsPanelOffersNoPublishing() throws Exception {
		JsonNode student = Classroom.member("张同学");
		String course = Classroom.course(Classroom.user("王老师"), "讨论课", 0, 1, 60, 120);
		Classroom.register(course, student);
		Activity room = open(student, course, 52).get();
		Classroom.loggedIn();
		// The panel is tried only after the service is bound, so the absence of a started activity
		// comes from the student role and not from a screen that is not ready.
		TestBackend.waitFor("the room", 15, () -> ((ConversationActivity) room).xmppConnectionService != null);

		room.findViewById(R.id.v_input_add).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		room.findViewById(R.id.ly_info_job).performClick();
		room.findViewById(R.id.ly_announcements).performClick();
		// Null shows that neither click started an activity.
		assertNull(shadowOf(room).getNextStartedActivity());
	}

	@Test
	public void theDraftStaysWithItsRoom() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		String course = Classroom.course(teacher, "讨论课", 0, 1, 60, 120);
		String other = Classroom.course(teacher, "另一课", 0, 1, 60, 120);
		ActivityController<ConversationActivity> first = open(teacher, course, 12);
		TestBackend.waitFor("the room", 15, () -> first.get().xmppConnectionService != null);
		((EditText) first.get().findViewById(R.id.ed_input_text)).setText("明天交");
		// another screen covers the room and goes; then the room is left
		first.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		first.pause().stop().destroy();

		ActivityController<ConversationActivity> second = open(teacher, other, 12);
		TestBackend.waitFor("the other room", 15, () -> second.get().xmppConnectionService != null);
		shadowOf(Looper.getMainLooper()).idle();
		// The other course's room opens with an empty input, so the draft belongs to its own room.
		assertEquals("", ((EditText) second.get().findViewById(R.id.ed_input_text)).getText().toString());
		second.pause().stop().destroy();

		ActivityController<ConversationActivity> again = open(teacher, course, 12);
		EditText input = again.get().findViewById(R.id.ed_input_text);
		// Reopening the first room brings its draft back, possibly after loading, hence the wait.
		TestBackend.waitFor("the draft", 15, () -> "明天交".equals(input.getText().toString()));
	}

	/** Presses the record button for millis while the microphone writes sound; returns the file. */
	private static String hold(RecordButton record, long millis, byte[] sound) throws Exception {
		// ACTION_DOWN starts recording, so the recorder's file path exists right after it. The
		// bytes written there stand in for the microphone. idleFor advances the main looper clock
		// by millis before ACTION_UP ends the press.
		long t = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		String path = record.getAudioRecord().getFilePath();
		Files.write(new File(path).toPath(), sound);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		t = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		return path;
	}

	/** The text of each row of the chat list. */
	private static List<String> bodies(Activity room) {
		ListView list = room.findViewById(R.id.lv_conversation);
		List<String> bodies = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row. Rows without tv_file_name
			// add null, so list indices still match adapter positions.
			TextView body = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_file_name);
			bodies.add(body == null ? null : body.getText().toString());
		}
		return bodies;
	}

	/**
	 * Returns the first row whose tv_file_name text equals body, and throws AssertionError if no
	 * row has it.
	 */
	private static View row(Activity room, String body) {
		ListView list = room.findViewById(R.id.lv_conversation);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView text = row.findViewById(R.id.tv_file_name);
			if (text != null && body.equals(text.getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + body);
	}
}
