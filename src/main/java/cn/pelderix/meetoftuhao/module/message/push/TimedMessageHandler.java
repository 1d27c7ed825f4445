/*
 * Interprets a JSON extra on incoming messages to hide or delay their content. Delayed messages
 * are burned after a few seconds. Recalled messages are deleted at once and reinserted after a
 * delay, and burn messages combine both steps. dispatchMessage selects the behaviour. handleRecall
 * and reinsertAfterDelay remove and later restore content, while handleDelay and recallOrDelete
 * schedule its removal. Each scheduled step runs on its own Timer. When the sender's chat screen
 * is not in front, state goes into ChatMessageHelper's conversation state, and
 * processPendingMessages replays it for a user.
 */
package cn.pelderix.meetoftuhao.module.message.push;

import android.text.TextUtils;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.config.AppConstants;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import cn.pelderix.meetoftuhao.listener.ChatListener;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.notification.MessageNotificationManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedMessageHandler {
    public static final String delayType = StringHelper.lookup("");
    public static final String recallType = StringHelper.lookup("");
    public static final String burnType = StringHelper.lookup("");

    /**
     * Returns true when the extra named a handled type. It returns false for an empty extra,
     * malformed JSON, an unknown type, or a hide command whose config or channel conditions are
     * not met.
     */
    public static boolean dispatchMessage(Message message, int type) {
        boolean handled = false;
        String extra = ChatMessageHelper.extractMessageExtra(message);
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                if (!jsonObject.isNull(StringHelper.lookup(""))) {
                    String type1 = jsonObject.optString(StringHelper.lookup(""));
                    if (TextUtils.equals(type1, delayType)) {
                        // Delay messages are not hidden first: delay is passed as -1 so
                        // handleDelay notifies at once, and the burn time defaults to 3 seconds.
                        handleDelay(message, type, -1, jsonObject.optInt(StringHelper.lookup(""), 3));//3秒
                        handled = true;
                    } else if (TextUtils.equals(type1, recallType)) {
                        // Recall messages use a 5-second default reinsert delay and burn of -1, so
                        // the reinserted message is never burned.
                        handleRecall(message, type, jsonObject.optInt(StringHelper.lookup(""), 5), -1);
                        handled = true;
                    } else if (TextUtils.equals(type1, burnType)) {
                        // Burn messages are recalled for the delay (default 5 s) and, once
                        // reinserted, burned after the burn time (default 3 s).
                        recallAfterDelay(message, type, jsonObject.optInt(StringHelper.lookup(""), 5),
                                jsonObject.optInt(StringHelper.lookup(""), 3));
                        handled = true;
                    } else if (TextUtils.equals(type1, StringHelper.lookup(""))) {//撤销命令
                        // The hide command deletes the message only when the config enables hiding
                        // and the current channel id is in keyList.
                        if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isHideEnabled()
                                && Arrays.asList(AppConstants.keyList).contains(AppConstants.channelId)) {//部分渠道隐藏
                            RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                            handled = true;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return handled;
    }

    private static void recallAfterDelay(Message message, int type, int delay, int burn) {
        handleRecall(message, type, delay, burn);
    }

    /**
     * A delay of 0 or less means no notification has been sent yet. reinsertAfterDelay passes its
     * positive delay here because it has already notified in its own callback.
     */
    private static void handleDelay(final Message msg, int type, int delay, final int burn) {
        if (delay <= 0) {
            ChatMessageHelper.resetUnreadFlag(msg.getSenderUserId());
            if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isCustomNotification()
                    && (msg.getContent() instanceof TextMessage)) {
                MessageCommandHandler.startRecall(msg.getTargetId(), ((TextMessage) msg.getContent()).getContent());
            } else {
                MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(), msg, type);
            }
        }
        // If the sender's chat is open in front, the burn timer starts now. Otherwise the message
        // and burn time are stored so processPendingMessages can start it later.
        if (TextUtils.equals(AppHelper.getTopActivityName(MyApplication.getInstance2()),
                ChatFragmentActivity.class.getCanonicalName())
                && TextUtils.equals(msg.getSenderUserId(), MyApplication.pendingAction)) {
            recallOrDelete(msg, burn);
        } else {
            ChatMessageHelper.updateLastMessage(msg.getSenderUserId(), msg, delayType, burn);
        }
    }

    /**
     * Runs once after burn seconds, so a burn of 0 acts at once. The Timer is cancelled inside
     * run, so each call uses and ends its own timer thread.
     */
    private static void recallOrDelete(final Message sourceMessage, int burn) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A message with a UId is recalled through RongIM. A message without one is
                // handled locally by deletion plus a notice.
                if (!TextUtils.isEmpty(sourceMessage.getUId())) {//imlib id
                    RongIM.getInstance().recallMessage(sourceMessage, StringHelper.lookup(""));
                } else {//插入一条对消息
                    RongIM.getInstance().deleteMessages(new int[]{sourceMessage.getMessageId()}, null);
                    InformationNotificationMessage content = InformationNotificationMessage.
                            obtain(StringHelper.lookup(""));
                    // The notice is inserted with the deleted message's sent time so it takes its
                    // place in the conversation.
                    RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, sourceMessage.getTargetId(),
                            "" + MyApplication.getCurrentUserId(), content, sourceMessage.getSentTime(), new RongIMClient.ResultCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    final Message message = (Message) o;
                                    // Fetches only the latest 5 messages, so later messages
                                    // outside that window are left untouched.
                                    RongIM.getInstance().getLatestMessages(
                                            Conversation.ConversationType.PRIVATE,
                                            message.getTargetId(), 5, new RongIMClient.ResultCallback() {
                                                @Override
                                                public void onSuccess(Object o) {
                                                    List<Message> messages = (List<Message>) o;
                                                    // Sorts ascending by sent time; equal times compare
                                                    // as 0.
                                                    Collections.sort(messages, new Comparator() {
                                                        @Override
                                                        public int compare(Object lhs, Object rhs) {
                                                            Message leftmsg = (Message) lhs;
                                                            Message rightMsg = (Message) rhs;
                                                            if (leftmsg.getSentTime() < rightMsg.getSentTime()) {
                                                                return -1;
                                                            } else if (leftmsg.getSentTime() > rightMsg.getSentTime()) {
                                                                return 1;
                                                            } else {
                                                                return 0;
                                                            }
                                                        }
                                                    });
                                                    // 重新插入消息
                                                    if (messages != null && !messages.isEmpty()) {
                                                        // Each message sent after the notice is deleted and
                                                        // inserted again with its original sent time and
                                                        // content.
                                                        for (Message msg : messages) {
                                                            if (msg.getMessageId() != message.getMessageId()
                                                                    && msg.getSentTime() > message.getSentTime()
                                                                    && msg.getSentTime() > message.getSentTime()) {
                                                                RongIM.getInstance().deleteMessages(new int[]{msg.getMessageId()}, null);
                                                                // Received messages are reinserted with the target
                                                                // as sender; sent ones use the current user as
                                                                // sender.
                                                                if (msg.getMessageDirection().equals(Message.MessageDirection.RECEIVE)) {
                                                                    RongIM.getInstance().insertMessage(
                                                                            Conversation.ConversationType.PRIVATE, msg.getTargetId(),
                                                                            msg.getTargetId(), msg.getContent(), msg.getSentTime(), null);
                                                                } else {
                                                                    RongIM.getInstance().insertMessage(
                                                                            Conversation.ConversationType.PRIVATE, msg.getTargetId(),
                                                                            "" + MyApplication.getCurrentUserId(), msg.getContent(), msg.getSentTime(), null);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {
                                                }
                                            });
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                }
                            });
                }
                // Cancelling both the task and the timer stops the timer thread after this single
                // run.
                cancel();
                timer.cancel();
            }
        }, burn * 1000);
    }

    private static void handleRecall(Message msg, int type, int delay, final int burn) {
        // The original is deleted immediately, so the content is hidden until reinsertAfterDelay
        // restores it.
        RongIM.getInstance().deleteMessages(new int[]{msg.getMessageId()}, null);
        if (TextUtils.equals(AppHelper.getTopActivityName(MyApplication.getInstance2()),
                ChatFragmentActivity.class.getCanonicalName())
                && TextUtils.equals(msg.getSenderUserId(), MyApplication.pendingAction)) {
            // Voice messages get their own tip text; every other content type shares one tip.
            String tip = msg.getContent() instanceof VoiceMessage ? StringHelper.lookup("")
                    : StringHelper.lookup("");
            ChatListener.getInstance().showRecallTip(tip);
        } else {
            ChatMessageHelper.updateLastMessage(msg.getSenderUserId(), msg, recallType, burn);
        }
        reinsertAfterDelay(msg.getSenderUserId(), msg.getContent(), type, delay, burn);
    }

    //重新插入消息(第一次显示成收回，延时后重新显示)
    private static void reinsertAfterDelay(final String userId, final MessageContent mc, final int type, final int delay, final int burn) {
        // With the default delay of 5, the content reappears about 5 seconds after the recall.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Clearing the extra means the reinserted message carries no timed type, so
                // dispatchMessage no longer acts on it.
                if (mc instanceof TextMessage) {
                    ((TextMessage) mc).setExtra(null);
                } else if (mc instanceof VoiceMessage) {
                    ((VoiceMessage) mc).setExtra(null);
                } else if (mc instanceof ImageMessage) {
                    ((ImageMessage) mc).setExtra(null);
                } else if (mc instanceof RichContentMessage) {
                    ((RichContentMessage) mc).setExtra(null);
                }
                // The message is inserted as received from userId in the private conversation with
                // userId, and the callback below runs asynchronously.
                RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, userId,
                        userId, mc, new RongIMClient.ResultCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                Message message = (Message) o;
                                ChatMessageHelper.resetUnreadFlag(userId);
                                if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isCustomNotification()
                                        && mc instanceof TextMessage) {//发送通知
                                    MessageCommandHandler.startRecall(userId, ((TextMessage) mc).getContent());
                                } else {
                                    MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(), message, type);
                                }
                                //重复插入-延时后销毁
                                if (burn > 0) {
                                    // A positive burn passes the reinserted message to
                                    // handleDelay. Because delay is positive there, no second
                                    // notification is sent, and the burn timer or pending state is
                                    // set.
                                    handleDelay(message, type, delay, burn);
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
                // These lines run right after the insert is requested, not after it succeeds, so
                // the tip is cleared even if the insert fails.
                if (TextUtils.equals(AppHelper.getTopActivityName(MyApplication.getInstance2()),
                        ChatFragmentActivity.class.getCanonicalName())
                        && TextUtils.equals(userId, MyApplication.pendingAction)) {
                    ChatListener.getInstance().showRecallTip(null);
                }
                // Clears the stored recall state for this user, using burn -1.
                ChatMessageHelper.updateLastMessage(userId, null, StringHelper.lookup(""), -1);
                cancel();
                timer.cancel();
            }
        }, delay * 1000);
    }

    /**
     * Replays timed state stored while the user's chat was not in front. A stored delay message
     * gets its burn timer, and a stored recall shows its tip. Each entry is cleared after use.
     */
    public static void processPendingMessages(String userId) {
        ConcurrentHashMap timedMessages = ChatMessageHelper.getConversationState(userId);
        // A missing state map is treated as empty, so nothing is replayed.
        if (timedMessages == null) timedMessages = new ConcurrentHashMap();
        Message message = (Message) timedMessages.get(StringHelper.lookup(""));
        if (message != null) {
            Integer delay = (Integer) timedMessages.get(StringHelper.lookup(""));
            // A stored burn time that is null or negative falls back to 3 seconds. For example, a
            // stored -1 schedules the burn 3000 ms later.
            recallOrDelete(message, delay == null || delay < 0 ? 3 : delay);
            ChatMessageHelper.updateLastMessage(userId, null, delayType, -1);
        }
        // The recall entry is checked separately, so both actions can run for the same user in one
        // call.
        Message recallMessage = (Message) timedMessages.get(StringHelper.lookup(""));
        if (recallMessage != null) {
            String tip = recallMessage.getContent() instanceof VoiceMessage ? StringHelper.lookup("")
                    : StringHelper.lookup("");
            ChatListener.getInstance().showRecallTip(tip);
            ChatMessageHelper.updateLastMessage(userId, null, recallType, -1);
        }
    }
}
