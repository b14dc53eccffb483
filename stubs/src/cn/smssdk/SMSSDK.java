// Stand-in for cn.smssdk.SMSSDK (MobTech SMS verification service, not served by a registry):
// getVerificationCode makes a random 4-digit code for the phone, keeps it as the "sent SMS"
// and tells the handlers it was sent; submitVerificationCode accepts only that code for that
// phone (once), else tells the handlers it failed. Handlers are called on the caller's thread.
// No SMS leaves the machine: a test reads the code with lastCodeSentTo, as it would from the
// phone.
package cn.smssdk;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;

public class SMSSDK {
	private static final int EVENT_GET_VERIFICATION_CODE = 2;
	private static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	private static final int RESULT_COMPLETE = -1;
	private static final int RESULT_ERROR = 0;

	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> sentCodes = new ConcurrentHashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();
	private static Context context;

	/**
	 * The appkey and secret are ignored and never checked here, unlike SMSSDK, which registers the
	 * app with its service using them.
	 */
	public static void initSDK(Context context, String appkey, String appSecrect) {
		SMSSDK.context = context.getApplicationContext();
	}

	public static void registerEventHandler(EventHandler handler) {
		if (handler != null && !handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static void getVerificationCode(String country, String phone) {
		if (phone == null || phone.trim().length() == 0) {
			afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("no phone number"));
			return;
		}
		String code = String.format("%04d", random.nextInt(10000));
		sentCodes.put(key(country, phone), code);
		afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.TRUE);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		String key = key(country, phone);
		String sent = sentCodes.get(key);
		if (sent != null && sent.equals(code == null ? null : code.trim())) {
			sentCodes.remove(key);
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
		} else {
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new IllegalStateException("verification code does not match the one sent to " + phone));
		}
	}

	/**
	 * For tests only: the code last "sent by SMS" to this phone and not yet used, or null.
	 */
	public static String lastCodeSentTo(String country, String phone) {
		return sentCodes.get(key(country, phone));
	}

	private static String key(String country, String phone) {
		return country + " " + (phone == null ? "" : phone.trim());
	}

	private static void afterEvent(int event, int result, Object data) {
		for (EventHandler handler : handlers) {
			handler.afterEvent(event, result, data);
		}
	}
}
