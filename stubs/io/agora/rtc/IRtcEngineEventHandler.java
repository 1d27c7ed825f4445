// Stand-in for the Agora RTC SDK: the engine's event handler, with empty answers the app overrides.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

	/** Call statistics; totalDuration in seconds since the channel was joined. */
	public static class RtcStats {
		public int totalDuration;

		@Override
		public String toString() {
			return "RtcStats{totalDuration=" + totalDuration + "}";
		}
	}

	public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
	}

	public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
	}

	public void onError(int err) {
	}

	public void onLeaveChannel(RtcStats stats) {
	}

	public void onUserJoined(int uid, int elapsed) {
	}

	public void onUserOffline(int uid, int reason) {
	}

	public void onUserMuteAudio(int uid, boolean muted) {
	}

	public void onRtcStats(RtcStats stats) {
	}

	public void onAudioRouteChanged(int routing) {
	}

	public void onConnectionInterrupted() {
	}

	public void onConnectionLost() {
	}
}
