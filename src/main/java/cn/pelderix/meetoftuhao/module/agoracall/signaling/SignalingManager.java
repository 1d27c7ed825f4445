/*
 * Relays signaling events to one registered callback through a process-wide instance. Each event
 * method checks for a listener and passes its arguments on unchanged; with no listener set the
 * event is dropped, so anything that arrives before setListener is lost. Two event methods,
 * onPermissionsResult and onUnknownEvent, do nothing even when a listener is set. The nested
 * SignalingCallback interface lists the events a listener must implement.
 */
package cn.pelderix.meetoftuhao.module.agoracall.signaling;

import cn.meetoftuhao.StringHelper;

public class SignalingManager {
    private static final String TAG = StringHelper.lookup("");
    /**
     * The single receiver for all forwarded events; setting a new one replaces the old.
     */
    private SignalingCallback listener;
    public static SignalingManager instance = null;

    /**
     * 获取实例
     * @return 返回该类实例
     */
    public static SignalingManager getInstance() {
        // Created lazily: the outer check skips locking once an instance exists, and the inner
        // check, under the class lock, keeps two threads from each creating one.
        if (instance == null) {
            synchronized (SignalingManager.class) {
                if (instance == null) {
                    instance = new SignalingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private SignalingManager() {
    }

    /**
     * 链接丢失
     */
    public void onConnectionLost(int uid) {
        if (this.listener != null) {
            this.listener.onConnectionLost(uid);
        }
    }

    /**
     * 正在重新连接
     */
    public void onReconnecting(int uid) {
        if (this.listener != null) {
            this.listener.onReconnecting(uid);
        }
    }

    /**
     * 状态改变
     */
    public void onStatusChanged(int uid, int errorCode) {
        // errorCode travels alongside the uid unchanged; nothing here interprets it.
        if (this.listener != null) {
            this.listener.onStatusChanged(uid,errorCode);
        }
    }

    /**
     * 网络改变
     */
    public void onNetworkChanged(int uid) {
        if (this.listener != null) {
            this.listener.onNetworkChanged(uid);
        }
    }

    /**
     * 连接恢复
     */
    public void onConnectionRestored(int uid) {
        if (this.listener != null) {
            this.listener.onConnectionRestored(uid);
        }
    }

    public void onLogout(String reason) {
        if (this.listener != null) {
            this.listener.onLogout(reason);
        }
    }

    /**
     * Peer events carry both the account string and the numeric uid.
     */
    public void onPeerOnline(String account,int uid) {
        if (this.listener != null) {
            this.listener.onPeerOnline(account,uid);
        }
    }

    public void onPeerOffline(String account,int uid) {
        if (this.listener != null) {
            this.listener.onPeerOffline(account,uid);
        }
    }

    public void onUserMuted(String account,int uid) {
        if (this.listener != null) {
            this.listener.onUserMuted(account,uid);
        }
    }
    public void onPeerTimeout(String account,int uid) {
        if (this.listener != null) {
            this.listener.onPeerTimeout(account,uid);
        }
    }
    /**
     * Receives permission results but neither stores nor forwards them.
     */
    public void onPermissionsResult(String[] permissions,int[] grantResults) {

    }

    /**
     * status is forwarded as an int, with no mapping in this class.
     */
    public void onInviteStatus(String account,int uid,int status) {
        if (this.listener != null) {
            this.listener.onInviteStatus(account,uid,status);
        }
    }

    /**
     * Accepts unrecognised events and discards them; the callback interface has no matching
     * method.
     */
    public void onUnknownEvent(String name,String account,String channel,String extra) {

    }

    public void onCallAccepted(String channel, String members,int type,String msg) {
        if (this.listener != null) {
            this.listener.onCallAccepted(channel,members,type,msg);
        }
    }

    public void onMessageReceived(String account,String msg,int uid) {
        if (this.listener != null) {
            this.listener.onMessageReceived(account,msg,uid);
        }
    }

    public void onCallRejected(String channel, String members,int type,String msg) {
        if (this.listener != null) {
            this.listener.onCallRejected(channel,members,type,msg);
        }
    }

    public void onCallMissed(String channel, String members,int type,String msg) {
        if (this.listener != null) {
            this.listener.onCallMissed(channel,members,type,msg);
        }
    }

    /**
     * The only call event that also carries needHeartBeat, passed through between type and msg.
     */
    public void onCallRequest(String channel, String members,int type, int needHeartBeat,String msg) {
        if (this.listener != null) {
            this.listener.onCallRequest(channel,members,type,needHeartBeat,msg);
        }
    }

    public void onCallBusy(String channel, String members,int type,String msg) {
        if (this.listener != null) {
            this.listener.onCallBusy(channel,members,type,msg);
        }
    }

    /**
     * Unlike the other call events, carries a duration instead of a type and message.
     */
    public void onCallEnded(String channel, String members,int duration) {
        if (this.listener != null) {
            this.listener.onCallEnded(channel,members, duration);
        }
    }

    /**
     * cmd is an int while type is a String here, unlike the int type of the other call events;
     * data is forwarded as given.
     */
    public void onCallResult(String channel, String members,int cmd,String type,String data,String msg) {
        if (this.listener != null) {
            this.listener.onCallResult(channel,members,cmd,type,data,msg);
        }
    }

    public void onPeerKicked(String account, int uid) {
        if (this.listener != null) {
            this.listener.onPeerKicked(account, uid);
        }
    }

    public void onChannelLeft(String name) {
        if (this.listener != null) {
            this.listener.onChannelLeft(name);
        }
    }

    public void onChannelError(String name) {
        if (this.listener != null) {
            this.listener.onChannelError(name);
        }
    }

    public void onInviteReceived(String channel, int uid,String msg) {
        if (this.listener != null) {
            this.listener.onInviteReceived(channel,uid,msg);
        }
    }

    /**
     * The second argument is named user here where the other call events use members; it is
     * forwarded in the same position.
     */
    public void onCallCanceled(String channel, String user,int type,String msg) {
        if (this.listener != null) {
            this.listener.onCallCanceled(channel,user,type,msg);
        }
    }

    public void onChannelJoined(String name,String channel) {
        if(this.listener != null){
            this.listener.onChannelJoined(name,channel);
        }
    }

    /**
     * 设置监听器
     */
    public SignalingManager setListener(SignalingCallback listener) {
        // Passing null stops all forwarding; returning this lets callers chain setListener after
        // getInstance.
        this.listener = listener;
        return this;
    }

    /**
     * There are no default bodies, so a listener implements every event even if it ignores most of
     * them.
     */
    public interface SignalingCallback {
        void onChannelJoined(String name, String channel);

        void onNetworkChanged(int uid);

        void onConnectionRestored(int uid);

        void onCallAccepted(String channel, String members,int type,String msg);

        void onMessageReceived(String account,String msg,int uid);

        void onInviteStatus(String account,int uid,int status);

        void onCallRejected(String channel, String members,int type,String msg);

        void onCallMissed(String channel, String members,int type,String msg);

        void onCallRequest(String channel, String members,int type, int needHeartBeat,String msg);

        void onCallBusy(String channel, String members,int type,String msg);

        void onCallEnded(String channel, String members,int duration);

        void onCallResult(String channel, String members,int cmd,String type,String data,String msg);

        void onPeerKicked(String account, int uid);

        /**
         * The interface names this parameter channel, while the manager passes its name argument
         * into it.
         */
        void onChannelError(String channel);

        void onChannelLeft(String channel);

        /**
         * Receives the manager's msg argument under the name data.
         */
        void onInviteReceived(String channel, int uid,String data);

        void onStatusChanged(int uid, int errorCode);

        void onPeerOnline(String account,int uid);

        void onPeerOffline(String account,int uid);

        void onLogout(String reason);

        void onUserMuted(String account,int uid);

        void onPeerTimeout(String account,int uid);

        void onCallCanceled(String channel, String user,int type,String msg);

        void onConnectionLost(int uid);

        void onReconnecting(int uid);
    }
}
