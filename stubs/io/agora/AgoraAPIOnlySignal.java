// Stand-in for the Agora signaling SDK: an in-process signaling server that only this client is logged in to.
// Every call is answered on the main thread through the registered callback: login/logout, joining, leaving and
// counting a channel (only this client is ever in it), the status of an account (online only if it is this
// client's), an invitation (no peer is ever online, so it fails), and the end of one's own invitation.
package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class AgoraAPIOnlySignal extends NativeAgoraAPI {

	/** onLogout's code for a logout the user asked for. */
	private static final int LOGOUT_E_USER = 101;
	/** onInviteFailed's code: the peer is not online (the app only logs it). */
	private static final int INVITE_E_PEER_OFFLINE = 1;

	private static AgoraAPIOnlySignal instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Set<String> joinedChannels = new HashSet<String>();
	private CallBack callBack = new CallBack();
	private String account;
	private boolean online;

	public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
		if (instance == null) {
			instance = new AgoraAPIOnlySignal();
		}
		return instance;
	}

	public void callbackSet(CallBack callBack) {
		this.callBack = callBack;
	}

	public int isOnline() {
		return online ? 1 : 0;
	}

	public void login2(String appId, String account, String token, final int uid, String deviceID,
			int retryTimeInSeconds, int retryCount) {
		this.account = account;
		online = true;
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoginSuccess(uid, 0);
			}
		});
	}

	public void logout() {
		online = false;
		joinedChannels.clear();
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onLogout(LOGOUT_E_USER);
			}
		});
	}

	public void channelJoin(final String channelID) {
		joinedChannels.add(channelID);
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onChannelJoined(channelID);
			}
		});
	}

	public void channelLeave(final String channelID) {
		joinedChannels.remove(channelID);
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onChannelLeaved(channelID, 0);
			}
		});
	}

	public void channelQueryUserNum(final String channelID) {
		final int num = joinedChannels.contains(channelID) ? 1 : 0;
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onChannelQueryUserNumResult(channelID, 0, num);
			}
		});
	}

	public void queryUserStatus(final String peerAccount) {
		final String status = online && peerAccount != null && peerAccount.equals(account) ? "1" : "0";
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onQueryUserStatusResult(peerAccount, status);
			}
		});
	}

	public void channelInviteUser2(final String channelID, final String peerAccount, final String extra) {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onInviteFailed(channelID, peerAccount, 0, INVITE_E_PEER_OFFLINE, extra);
			}
		});
	}

	/** The inviter is not on this server, so nobody is told. */
	public void channelInviteAccept(String channelID, String peerAccount, int uid) {
	}

	/** The inviter is not on this server, so nobody is told. */
	public void channelInviteRefuse(String channelID, String peerAccount, int uid, String extra) {
	}

	public void channelInviteEnd(final String channelID, final String peerAccount, final int uid) {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onInviteEndByMyself(channelID, peerAccount, uid);
			}
		});
	}

	private void post(Runnable answer) {
		handler.post(answer);
	}
}
