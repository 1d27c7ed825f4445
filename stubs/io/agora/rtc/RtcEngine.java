// Stand-in for the Agora RTC SDK: a voice engine with no audio device or media server. Joining a channel is
// answered (on the main thread) with onJoinChannelSuccess, then onRtcStats every 2 s while in the channel, as the
// SDK does; leaving is answered with onLeaveChannel and the seconds spent in the channel.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class RtcEngine {

	private static final long STATS_INTERVAL_MS = 2000;

	private static RtcEngine instance;

	private final IRtcEngineEventHandler handler;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String channel;
	private long joinedAt;
	private int channelProfile;
	private boolean localAudioMuted;
	private boolean speakerphone;

	private final Runnable statsTask = new Runnable() {
		@Override
		public void run() {
			if (channel != null) {
				handler.onRtcStats(stats());
				mainHandler.postDelayed(this, STATS_INTERVAL_MS);
			}
		}
	};

	private RtcEngine(IRtcEngineEventHandler handler) {
		this.handler = handler;
	}

	public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
			throws Exception {
		if (instance == null) {
			instance = new RtcEngine(handler);
		}
		return instance;
	}

	public static synchronized void destroy() {
		if (instance != null) {
			instance.channel = null;
			instance.mainHandler.removeCallbacksAndMessages(null);
			instance = null;
		}
	}

	public int setChannelProfile(int profile) {
		channelProfile = profile;
		return 0;
	}

	public int joinChannel(String token, final String channelName, String optionalInfo, final int uid) {
		channel = channelName;
		joinedAt = SystemClock.elapsedRealtime();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				handler.onJoinChannelSuccess(channelName, uid, 0);
			}
		});
		mainHandler.postDelayed(statsTask, STATS_INTERVAL_MS);
		return 0;
	}

	public int leaveChannel() {
		if (channel == null) {
			return 0;
		}
		final IRtcEngineEventHandler.RtcStats stats = stats();
		channel = null;
		mainHandler.removeCallbacks(statsTask);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				handler.onLeaveChannel(stats);
			}
		});
		return 0;
	}

	public int muteLocalAudioStream(boolean muted) {
		localAudioMuted = muted;
		return 0;
	}

	public int setEnableSpeakerphone(boolean enabled) {
		speakerphone = enabled;
		return 0;
	}

	private IRtcEngineEventHandler.RtcStats stats() {
		IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
		stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
		return stats;
	}
}
