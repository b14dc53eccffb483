// Stand-in for cn.smssdk.EventHandler (MobTech SMSSDK, not served by a registry): told the
// outcome of SMSSDK requests. event 2 = code sent, 3 = code verified; result -1 = success,
// 0 = failure with a Throwable as data.
package cn.smssdk;

public abstract class EventHandler {
	public void afterEvent(int event, int result, Object data) {
	}
}
