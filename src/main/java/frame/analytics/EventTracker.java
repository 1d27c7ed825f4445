/*
 * Gives each tracked app event its own static method. Every method passes one fixed event name, or
 * a name with a caller value appended, to Analytics.onEvent. Each call is therefore persisted in
 * the session record and may start the upload once that record reaches 30 events or its session
 * reaches 30 minutes. The methods hold no state and need no call order.
 */
package frame.analytics;

import cn.meetoftuhao.StringHelper;

public class EventTracker {

	private static final String eventCategory = StringHelper
			.lookup("");

	/**
	 * Like every method here, this waits on the Analytics class lock and does a storage read and
	 * write through ObjectStore on the calling thread.
	 */
	public static void trackEvent01() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent02() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent03() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackEvent04() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent05() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	/**
	 * A call made while Analytics.useAltRecord is true is stored through recordAltEvent instead of
	 * recordEvent.
	 */
	public static void trackEvent06() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent07() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent08() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent09() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent10() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent11() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent12() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	/**
	 * Calls from all methods here go into the same session record, and that record is what the
	 * 30-event limit checks.
	 */
	public static void trackEvent13() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent14() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent15() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent16() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent17() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent18() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent19() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	/**
	 * If no record is stored, onEvent starts from a new one, so the first call after that begins a
	 * fresh count.
	 */
	public static void trackEvent20() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent21() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent22() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent23() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent24() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent25() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent26() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent27() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent28() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent29() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent30() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent31() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent32() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent33() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent34() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent35() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent36() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent37() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent38() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent39() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent40() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent41() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent42() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent43() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent44() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent45() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent46() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent47() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent48() {
		Analytics.onEvent(StringHelper.lookup(""));
	}
	
	public static void trackEvent49() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackEvent50() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackEvent51() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackEvent52() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackEvent53() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackEvent54() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackEvent55() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	/**
	 * Concatenating with + turns a null param into the text null rather than failing, so the event
	 * is still recorded.
	 */
	public static void trackEventParam1(String param) {
		Analytics.onEvent(StringHelper.lookup("")
				+ param);
	}

	/**
	 * The param is appended as given, with no separator and no cleaning, unlike the three methods
	 * that follow.
	 */
	public static void trackEventParam2(String param) {
		Analytics.onEvent(StringHelper.lookup("")
				+ param);
	}

	/**
	 * replaceAll treats its first argument as a regular expression and its second as a replacement
	 * in which $ and backslash are special. A null param throws NullPointerException before
	 * onEvent runs.
	 */
	public static void trackEventParam3(String param) {
		Analytics.onEvent(StringHelper.lookup("")
				+ param.replaceAll(StringHelper.lookup(""), StringHelper.lookup("")));
	}

	/**
	 * Uses the same cleaning step as trackEventParam3; on a null param the exception reaches the
	 * caller, since nothing here catches it.
	 */
	public static void trackEventParam4(String param) {
		Analytics.onEvent(StringHelper.lookup("")
				+ param.replaceAll(StringHelper.lookup(""), StringHelper.lookup("")));
	}

	/**
	 * replaceAll compiles its pattern again on every call, so each call here pays that cost.
	 */
	public static void trackEventParam5(String param) {
		Analytics.onEvent(StringHelper.lookup("")
				+ param.replaceAll(StringHelper.lookup(""), StringHelper.lookup("")));
	}

	// 按事件含义命名的调用（事件名同上，均为隐藏字符串）
	public static void onCallReceiveNeedsVip() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void onCallRefused() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	/**
	 * Calling a track method twice records the event twice; nothing here removes duplicates.
	 */
	public static void onCallShown() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void onVideoCallReceiveNeedsVip() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void onVideoCallRefused() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void onVideoCallShown() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackBalanceNotEnough() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackCallApplyFailed() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackCallApplySuccess() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackCallbackAnswered() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackCallbackConnected() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackCallbackReceived() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackCallbackRefused() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackCallbackVideoCall() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackDateJoined() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackExtraReceived() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackGreetSent() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	/**
	 * The event name is looked up on each call rather than cached, so every call runs
	 * StringHelper.lookup again.
	 */
	public static void trackIncomingCall() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackIncomingCallConnected() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackNotified() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackNotifiedTypeOne() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackNotifiedTypeZero() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackOutgoingCall() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackOutgoingCallConnected() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	/**
	 * Because onEvent may start the upload service, a call here can also start an upload using
	 * MyApplication.currentUser and MyApplication.sendAnalytics as they stand at that moment.
	 */
	public static void trackPayStart() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackPaySuccess() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackQuickPayShow() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackSayHello() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	/**
	 * Any call that triggers an upload needs MyApplication.getInstance2() to return a usable
	 * context at that time.
	 */
	public static void trackVideoCallCommand() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackVoiceCallFailure() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackVoiceCallRecharge() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	public static void trackVoiceCallSuccess() {
		Analytics.onEvent(StringHelper.lookup(""));
	}

	/**
	 * The amount is appended as a string, so any formatting must be done by the caller; a null
	 * amount becomes the text null.
	 */
	public static void trackPayAmount(String amount) {
		Analytics.onEvent(StringHelper.lookup("")
				+ amount);
	}
}
