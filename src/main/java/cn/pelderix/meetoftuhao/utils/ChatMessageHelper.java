/*
 * Handles the extra JSON carried by Rong IM chat messages, keeps a per-conversation state map in
 * ObjectStore, opens screens from push payloads, and sends text and rich messages. Incoming
 * messages go from processIncomingMessage through extractMessageExtra, then to processMessageExtra
 * (which stores a parsed MessageExtra and may refresh the open chat screen) or to
 * updateLocalUserInfo. Each conversation's state is one ConcurrentHashMap. It is stored under a
 * decoded prefix plus the current uid plus the peer id. Most helpers load that map into the shared
 * static field cv, change it, and save it back. Navigation methods write ids into SharedPrefs
 * before starting the target activity.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.listener.ChatListener;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.InterestListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.VipH5DateListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.parser.ResponseParser;

import frame.analytics.EventTracker;
import frame.storage.Logger;
import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageHelper {

    /**
     * Holds whichever conversation map the most recent call loaded or created. Every method
     * reassigns it before reading, so its value between calls belongs to the last call that ran,
     * not to any one peer.
     */
    private static ConcurrentHashMap<String, Object> cv;

    /**
     * Instance used for every read of conversation maps; every write goes through the static
     * ObjectStore.save instead.
     */
    private static ObjectStore<ConcurrentHashMap<String, Object>> objectStore = new ObjectStore<>();

    public static synchronized void resetUnreadFlag(String targetId) {
        // Reads a string saved under a per-user, per-peer SharedPrefs key. ChatListener receives
        // it only if the flag below is set and the chat screen is on top.
        String key = SharedPrefs.getString(StringHelper.decode("") + MyApplication.getUid().longValue() + targetId);
        cv = objectStore.get(StringHelper.decode("") + MyApplication.getUid().longValue() + targetId);
        // A missing map or a missing entry gives null, and null counts as not set, so the method
        // does nothing.
        Boolean unReadFlag = cv == null ? null : (Boolean) cv.get(StringHelper.decode(""));
        if (unReadFlag != null && unReadFlag) {
            // Clears the flag by writing false through saveConversationBoolean, which reloads and
            // saves the map itself.
            saveConversationBoolean(targetId, false);
            if (TextUtils.equals(AppHelper.getTopActivityName(MyApplication.getInstance()),
                    ChatFragmentActivity.class.getCanonicalName()))
                ChatListener.getInstance().onExtraChanged(key);
        }
    }

    /**
     * 处理收到消息的扩展信息
     */
    public static synchronized void processIncomingMessage(Message message) {
        // Runs before the extra is examined, so the sender's flag is reset even for messages
        // without an extra or with invalid JSON.
        resetUnreadFlag(message.getSenderUserId());
        String m = extractMessageExtra(message);
        // extractMessageExtra returns null for content types other than text, image, voice and
        // rich content, so those messages stop here after logging.
        if (TextUtils.isEmpty(m)) {
            Logger.log(StringHelper.decode(""), StringHelper.decode(""));
            return;
        } else {
            if (AppHelper.isValidJson(m)) {
                JSONObject o = null;
                try {
                    o = new JSONObject(m);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // One field must be absent or null for any further handling. Then two other fields
                // select the handling: the first routes to processMessageExtra, the second to
                // updateLocalUserInfo. If both are present, only the first is used.
                if (o.isNull(StringHelper.decode(""))) {
                    if (!o.isNull(StringHelper.decode(""))) {
                        Logger.log(StringHelper.decode("") + message.getSenderUserId() + StringHelper.decode(""), o.toString());
                        processMessageExtra(o, message.getSenderUserId());
                    } else if (!o.isNull(StringHelper.decode(""))) {
                        updateLocalUserInfo(o);
                    }
                }
            }
        }
    }

    private static synchronized void processMessageExtra(JSONObject o, String userId) {
        // The parsed type string selects the branch below. Each branch sets the key prefix under
        // which this extra is stored, and a few branches also update conversation state.
        MessageExtra tp = ResponseParser.parseMessageExtra(o);
        String prefix = tp.getType();
        String keyPrefix;
        if (TextUtils.equals(prefix, StringHelper.decode(""))) {
            // Writes 0 only when the count entry does not exist yet, so an existing count is kept.
            initConversationCount(userId, 0);
            // Sender type 2 is the only value that records the received-extra event.
            if (tp.getSenderType() == 2) {
               EventTracker.trackExtraReceived();
            }
            cn.pelderix.meetoftuhao.utils.EventTracker.reportProfileEvents();
            keyPrefix = StringHelper.decode("");
        } else if (TextUtils.equals(prefix, StringHelper.decode(""))) {
            markNotifiedByType(userId);
            keyPrefix = StringHelper.decode("");

        } else if (TextUtils.equals(prefix, StringHelper.decode(""))) {
            keyPrefix = StringHelper.decode("");
            Logger.log(StringHelper.decode(""), StringHelper.decode(""));
        } else if (TextUtils.equals(prefix, StringHelper.decode(""))) {
            keyPrefix = StringHelper.decode("");
        } else if (TextUtils.equals(prefix, StringHelper.decode(""))) {
            // Sets the unread flag to true and the read flag to false. Draft and filter are passed
            // as null, so they are left as stored. The notification check then runs on the updated
            // map.
            saveConversationFlags(userId, null, true, false, null);
            markNotifiedByType(userId);
            keyPrefix = StringHelper.decode("");
        } else if (TextUtils.equals(prefix, StringHelper.decode(""))) {
            keyPrefix = StringHelper.decode("");
        } else if (TextUtils.equals(prefix, StringHelper.decode(""))) {
            initConversationCount(userId, 0);
            if (tp.getSenderType() == 2) {
              EventTracker.trackExtraReceived();
            }
            keyPrefix = StringHelper.decode("");

        } else if (TextUtils.equals(prefix, StringHelper.decode(""))) {
            keyPrefix = StringHelper.decode("");

        } else if (TextUtils.equals(prefix, StringHelper.decode(""))) {
            keyPrefix = StringHelper.decode("");
        } else {
            // Unrecognised types return before anything is stored or notified, so unknown extras
            // leave no trace apart from the conversation reset done by the caller.
            return;
        }
        // The extra key is keyPrefix plus the current user's id plus the peer id. For example,
        // prefix P, user 42 and peer 7 give P427. Each type therefore keeps only its latest extra
        // per peer.
        String extraKey = keyPrefix + MyApplication.currentUser.getUserId().longValue() + userId;
        ObjectStore.save(extraKey, tp);
        Logger.log(StringHelper.decode(""), "" + AppHelper.getTopActivityName(MyApplication.getInstance()));
        // Records the extra key in SharedPrefs under a per-user, per-peer key. Later code can find
        // the latest extra key without knowing its type.
        SharedPrefs.saveString(StringHelper.decode("") + MyApplication.currentUser.getUserId().longValue() + userId, extraKey);
        Logger.log(StringHelper.decode("") + userId + StringHelper.decode(""), extraKey);

        //当前在聊天界面时通知刷新
        if (TextUtils.equals(AppHelper.getTopActivityName(MyApplication.getInstance()),
                ChatFragmentActivity.class.getCanonicalName())) {
            // Only the chat screen, when it is the top activity, is told which key changed; other
            // screens pick up the stored value later.
            ChatListener.getInstance().onExtraChanged(extraKey);
        }
        // Runs last, after storage and notification, so reporting never blocks saving the extra.
        checkExtraRequirements(tp, prefix);
    }

    private static void checkExtraRequirements(MessageExtra tp, String prefix) {
        if (tp == null) {
            return;
        }
        if (TextUtils.equals(prefix, StringHelper.decode(""))) {
            // Reports an order event only when the extra has no response yet and the user is not
            // VIP.
            if (tp.getResponse() == null && !MyApplication.isVip()) {
                cn.pelderix.meetoftuhao.utils.EventTracker.reportOrderEvents();
            }
        } else if (TextUtils.equals(prefix, StringHelper.decode(""))) {
            // Starts from a decoded default. The reply status replaces it only when both reply
            // time and reply status are set. For example, a time with status 3 gives "3", while a
            // status without a time keeps the default.
            String result = StringHelper.decode("");
            if (!(tp.getReplyTime() == null || tp.getReplyStatus() == null)) {
                result = "" + tp.getReplyStatus().intValue();
            }
            // Non-VIP users with a result other than the decoded value trigger the order report.
            if (!MyApplication.isVip() && !TextUtils
                    .equals(result, StringHelper.decode(""))) {
                cn.pelderix.meetoftuhao.utils.EventTracker.reportOrderEvents();
            }
        }
    }

    /**
     * 同步本地用户信息
     */
    private static void updateLocalUserInfo(JSONObject o) {
        // A command field chooses the update. Any other value changes nothing and skips saving.
        String c = o.optString(StringHelper.decode(""));
        if (TextUtils.equals(c, StringHelper.decode(""))) {
            String nick = o.optString(StringHelper.decode(""));
            // Marks the nickname as changed before storing the new name. The user data is then
            // persisted in one saveUserData call.
            MyApplication.currentUser.setNameChanged(1);
            MyApplication.currentUser.setNickname(nick);
            MyApplication.saveUserData();
        } else if (TextUtils.equals(c, StringHelper.decode(""))) {
            Double wealth;
            Double charm;
            // optDouble gives NaN for a missing or non-numeric field. The checks below therefore
            // skip absent values, and they also skip an explicit 0.0.
            wealth = o.optDouble(StringHelper.decode(""));
            charm = o.optDouble(StringHelper.decode(""));
            // For example, a payload with wealth 120 and no charm sets wealth to 120 and leaves
            // charm unchanged; a wealth of 0 is never written.
            if (!wealth.isNaN() && wealth != 0.0) {
                MyApplication.currentUser.setWealth(wealth);
            }
            if (!charm.isNaN() && charm != 0.0) {
                MyApplication.currentUser.setCharm(charm);
            }
            MyApplication.saveUserData();
        }
    }

    /**
     * 更新会话状态缓存
     */
    public static void saveConversationState(String userId, String draft, String lastMessage,
                                             Boolean byManual, String message, String role,
                                             Boolean unRead, Boolean readConv, String filter) {
        // Loads the peer's map, or starts an empty one if none is stored, so a first call creates
        // the entry.
        cv = objectStore.get(StringHelper.decode("") + MyApplication.getUid().longValue() + userId);
        if (cv == null) {
            cv = new ConcurrentHashMap<>();
        }
        // Empty strings and null Booleans are skipped rather than stored. Callers pass null to
        // keep a value, and this method cannot remove an entry.
        if (!TextUtils.isEmpty(draft)) {
            cv.put(StringHelper.decode(""), draft);
        }
        if (!TextUtils.isEmpty(lastMessage)) {
            cv.put(StringHelper.decode(""), lastMessage);
        }
        if (byManual != null) {
            cv.put(StringHelper.decode(""), byManual);
        }
        if (!TextUtils.isEmpty(message)) {
            cv.put(StringHelper.decode(""), message);
        }
        if (!TextUtils.isEmpty(role)) {
            cv.put(StringHelper.decode(""), role);
        }
        if (unRead != null) {
            cv.put(StringHelper.decode(""), unRead);
        }
        if (readConv != null) {
            cv.put(StringHelper.decode(""), readConv);
        }
        if (!TextUtils.isEmpty(filter)) {
            cv.put(StringHelper.decode(""), filter);
        }
        // Saves the whole map back under the same per-user, per-peer key it was read from.
        ObjectStore.save(StringHelper.decode("") + MyApplication.getUid().longValue() + userId, cv);
    }

    public static void saveConversationFlags(String userId, String draft, Boolean unRead, Boolean readConv, String filter) {
        // Leaves last message, manual flag, message and role untouched by passing null for them.
        saveConversationState(userId, draft, null, null, null, null, unRead, readConv, filter);
    }

    /**
     * The parameter order is lastMessage then draft, the reverse of saveConversationState.
     * Swapping arguments stores each string in the other's entry without any error.
     */
    public static void saveConversationDraft(String userId, String lastMessage, String draft, Boolean byManual) {
        cv = objectStore.get(StringHelper.decode("") + MyApplication.getUid().longValue() + userId);
        if (cv == null) {
            cv = new ConcurrentHashMap<>();
        }
        if (!TextUtils.isEmpty(draft)) {
            cv.put(StringHelper.decode(""), draft);
        }
        if (byManual != null) {
            cv.put(StringHelper.decode(""), byManual);
        }
        if (!TextUtils.isEmpty(lastMessage)) {
            cv.put(StringHelper.decode(""), lastMessage);
        }
        // Saves even when every argument was empty or null. A peer with no stored map thereby gets
        // an empty one.
        ObjectStore.save(StringHelper.decode("") + MyApplication.getUid().longValue() + userId, cv);
    }

    /**
     * 保存会话的布尔标记
     */
    public static void saveConversationBoolean(String userId, Boolean readConv) {
        cv = objectStore.get(StringHelper.decode("") + MyApplication.getUid().longValue() + userId);
        if (cv == null) {
            cv = new ConcurrentHashMap<>();
        }
        // A null readConv writes nothing, but the map is still saved.
        if (readConv != null) {
            cv.put(StringHelper.decode(""), readConv);
        }
        ObjectStore.save(StringHelper.decode("") + MyApplication.getUid().longValue() + userId, cv);

    }

    /**
     * 更新最后一条消息的本地缓存
     */
    public static void updateLastMessage(String userId, Message message, String prefix, Integer gender) {
        cv = objectStore.get(StringHelper.decode("") + MyApplication.getUid().longValue() + userId);
        if (cv == null) {
            cv = new ConcurrentHashMap<>();
        }
        // The prefix chooses which entries change. A non-null message stores the Message object
        // (with the gender in the first branch); a null message removes those entries. Any other
        // prefix leaves the map unchanged but still saves it.
        if (TextUtils.equals(prefix, StringHelper.decode(""))) {
            if (message != null) {
                cv.put(StringHelper.decode(""), message);
                cv.put(StringHelper.decode(""), gender);
            } else {
                cv.remove(StringHelper.decode(""));
                cv.remove(StringHelper.decode(""));
            }
        } else if (TextUtils.equals(prefix, StringHelper.decode(""))) {
            if (message != null) {
                cv.put(StringHelper.decode(""), message);
            } else {
                cv.remove(StringHelper.decode(""));
            }
        }
        ObjectStore.save(StringHelper.decode("") + MyApplication.getUid().longValue() + userId, cv);
    }

    /**
     * 初始化当前会话的消息记录
     */
    public static void initConversationCount(String userId, Integer dailyLimit) {
        cv = objectStore.get(StringHelper.decode("") + MyApplication.getUid().longValue() + userId);
        if (cv == null) {
            cv = new ConcurrentHashMap<>();
        }
        // Sets the entry only when it is absent. For example, a first call with 0 and a later call
        // with 5 keep 0.
        if (cv.get(StringHelper.decode("")) == null) {
            cv.put(StringHelper.decode(""), dailyLimit);
        }
        ObjectStore.save(StringHelper.decode("") + MyApplication.getUid().longValue() + userId, cv);
    }

    /**
     * 标记已经通知过
     */
    public static void markNotifiedByType(String userId) {
        cv = objectStore.get(StringHelper.decode("") + MyApplication.getUid().longValue() + userId);
        // With no stored map for the peer, nothing is tracked or written.
        if (cv != null) {
            Boolean notified = (Boolean) cv.get(StringHelper.decode(""));
            // Once the notified flag is true, the method returns at once, so each type event is
            // tracked at most once per conversation map.
            if (notified != null && notified) {
                return;
            }
            Integer type = (Integer) cv.get(StringHelper.decode(""));
            // Without a stored type, nothing is marked, so a later call after the type is saved
            // can still track. Types other than 0 and 1 are marked notified without an event.
            if (type != null) {
                if (type.intValue() == 0) {
                    EventTracker.trackNotifiedTypeZero();
                } else if (type.intValue() == 1) {
                    EventTracker.trackNotifiedTypeOne();
                }
                cv.put(StringHelper.decode(""), true);
                ObjectStore.save(StringHelper.decode("") + MyApplication.getUid().longValue() + userId, cv);
            }
        }
    }

    public static void markNotified(String userId) {
        cv = objectStore.get(StringHelper.decode("") + MyApplication.getUid().longValue() + userId);
        if (cv != null) {
            // Same once-only guard as markNotifiedByType, but the event does not depend on any
            // stored type.
            Boolean notified = (Boolean) cv.get(StringHelper.decode(""));
            if (notified != null && notified) {
                return;
            }
            EventTracker.trackNotified();
            cv.put(StringHelper.decode(""), true);
            ObjectStore.save(StringHelper.decode("") + MyApplication.getUid().longValue() + userId, cv);
        }
    }

    /**
     * 获取当前对话的缓存
     */
    public static ConcurrentHashMap<String, Object> getConversationState(String userId) {
        // Also leaves the loaded map in the shared field cv, so the caller's map and the field are
        // the same object until another call reassigns cv.
        cv = objectStore.get(StringHelper.decode("") + MyApplication.getUid().longValue() + userId);

        if (cv == null) {
            return null;
        } else {
            return cv;
        }
    }

    public static void saveConversationMap(String userId, ConcurrentHashMap<String, Object> cv) {
        // Replaces the stored map with the caller's map as is. The parameter shadows the static
        // field, which is not changed.
        ObjectStore.save(StringHelper.decode("") + MyApplication.getUid().longValue() + userId, cv);
    }

    public static void updateExtra(String userId, String draft, String lastMessage,
                                   Boolean byManual, String message, String role,
                                   Boolean unRead, Boolean readConv, String filter) {
        // Forwards every argument unchanged, so the same skip-on-null-or-empty rules apply.
        saveConversationState(userId, draft, lastMessage, byManual, message, role, unRead, readConv, filter);
    }

    /**
     * 会话置顶(1)或取消置顶
     */
    public static void setTop(String userId, int top) {
        // Only 1 pins the private conversation; any other value unpins it. No callback is given,
        // so failures are not reported.
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, userId, top == 1, null);
    }

    /**
     * 收到消息之后的处理
     */
    public static boolean dispatchPushPayload(Context context, String extra, Message message) {
        JSONObject json = null;
        boolean result = false;
        // Returns false for a null or empty extra without parsing.
        if (TextUtils.isEmpty(extra)) {
            return result;
        }
        try {
            json = new JSONObject(extra);
            if (json != null) {
                // The first field takes precedence. The rich handler runs only when that field is
                // absent, and it receives the message so it can read a URL from rich content.
                if (!json.isNull(StringHelper.decode(""))) {
                    result = navigateByPayload(context, json);
                } else if (!json.isNull(StringHelper.decode(""))) {
                    result = navigateByRichPayload(context, json, message);
                }
            }
        } catch (Exception e) {
            // Parse errors and any exception thrown while navigating, such as a
            // NumberFormatException from Long.parseLong, end here. In that case result stays
            // false.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据推送内容跳转对应界面
     */
    private static boolean navigateByPayload(Context context, JSONObject json) {
        // Starts as true and is never changed, so every payload that passes the check below
        // returns true, including types that open nothing and unknown types.
        boolean result = true;
        if (json == null || json.isNull(StringHelper.decode(""))) {
            return false;
        }
        Intent intent = new Intent();
        String msgType = json.optString(StringHelper.decode(""));
        // optLong yields 0 when the field is missing or not numeric, and the branches below use
        // this id as it comes.
        long subType = json.optLong(StringHelper.decode(""));

        if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            //该类型不跳转
        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            // Saves the current user's own uid before opening the gift screen.
            SharedPrefs
                    .saveLong(StringHelper.decode(""), MyApplication.getUid().longValue());
            intent.setClass(context, GiftActivity.class);
            context.startActivity(intent);

        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            SharedPrefs.saveLong(StringHelper.decode(""), subType);
            SharedPrefs.saveString(StringHelper.decode(""), "");
            intent.setClass(context, DetailTestActivitiy.class);
            context.startActivity(intent);

        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            //该类型不跳转
        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            intent.setClass(context, DynamicDetailActivity.class);
            // The detail screen receives a one-element list holding a Dynamic with only its id
            // set, plus position 0.
            Vector<Dynamic> dytList = new Vector<>();
            Dynamic d = new Dynamic();
            d.setId(subType);
            dytList.add(d);
            intent.putExtra(StringHelper.decode(""), dytList);
            intent.putExtra(StringHelper.decode(""), 0);
            context.startActivity(intent);
        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            SharedPrefs.saveLong(StringHelper.decode(""), subType);
            intent.setClass(context, ReplyListActivity.class);
            context.startActivity(intent);
        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            Logger.log(StringHelper.decode(""), StringHelper.decode(""));
            intent.setClass(context, MyFollowsActivity.class);
            intent.putExtra(StringHelper.decode(""), true);
            context.startActivity(intent);

        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            intent.setClass(context, MeHomeActivity.class);
            context.startActivity(intent);

        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            // Compares the ids as strings. For example, uid 42 with subType 42 opens the user's
            // own home; subType 7 is saved and opens another user's home.
            if (TextUtils.equals("" + subType, "" + MyApplication.getUid().longValue())) {
                intent.setClass(context, MeHomeActivity.class);
                context.startActivity(intent);

            } else {
                SharedPrefs.saveLong(StringHelper.decode(""), subType);
                intent.setClass(context, OthersHomeActivity.class);
                context.startActivity(intent);
            }
        } else if (TextUtils.equals(msgType, StringHelper.decode(""))
                || TextUtils.equals(msgType, StringHelper.decode(""))) {
            //该类型不跳转
        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            SharedPrefs.saveLong(StringHelper.decode(""), subType);
            SharedPrefs.saveString(StringHelper.decode(""), "");
            intent.setClass(context, DetailTestActivitiy.class);
            context.startActivity(intent);
        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            // Resets the shared list position to 0 so the list opens at its start.
            MyApplication.dateListState.setPosition(0);
            intent.setClass(context, ReplyDateListActivity.class);
            context.startActivity(intent);
        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            MyApplication.dateListState.setPosition(0);
            intent.setClass(context, CreateDateListActivity.class);
            context.startActivity(intent);
        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            // A missing or zero id opens nothing, yet the method still returns true.
            if (subType != 0l) {
                SharedPrefs.saveString(StringHelper.decode(""), "" + subType);
                intent.setClass(context, InterestListActivity.class);
                context.startActivity(intent);
            }
        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            intent.setClass(context, PersonalDetailsEditorActivity.class);
            context.startActivity(intent);
        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            intent.setClass(context, VipH5DateListActivity.class);
            context.startActivity(intent);
        } else {
            // Unrecognised types show a decoded message; 1 is Toast.LENGTH_LONG.
            Toast.makeText(context, StringHelper.decode(""), 1).show();
        }
        return result;
    }

    private static boolean navigateByRichPayload(Context context, JSONObject json, Message message) {
        if (json == null || json.isNull(StringHelper.decode(""))) {
            return false;
        }

        String msgType = json.optString(StringHelper.decode(""));
        // Each branch reads its id as a string. Long.parseLong throws on empty or non-numeric
        // text, and dispatchPushPayload catches the exception and returns false.
        if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            String m = json.optString(StringHelper.decode(""));
            if (!TextUtils.isEmpty(m)) {
                SharedPrefs.saveLong(StringHelper.decode(""),
                        Long.parseLong(m));
                context.startActivity(new Intent(context, DetailTestActivitiy.class));
                return true;
            }
        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            String n = json.optString(StringHelper.decode(""));
            String msgAbout = json.optString(StringHelper.decode(""));
            SharedPrefs.saveLong(StringHelper.decode(""),
                    Long.parseLong(n));
            SharedPrefs.saveString(StringHelper.decode(""), "");
            context.startActivity(new Intent(context, DetailTestActivitiy.class));
            return true;
        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            String requesterMessage = json.optString(StringHelper.decode(""));
            String scope = json.optString(StringHelper.decode(""));
            // Opens the reply list only when a requester id is present and the scope is not the
            // current user. For example, scope "42" with uid 42 opens nothing and still returns
            // true.
            if (!TextUtils.isEmpty(requesterMessage) && (!TextUtils
                    .equals(scope, "" + MyApplication.getUid().longValue()))) {
                SharedPrefs.saveLong(StringHelper.decode(""),
                        Long.parseLong(requesterMessage));
                context.startActivity(new Intent(context, ReplyListActivity.class));
                return true;
            }
        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            String count = json.optString(StringHelper.decode(""));
            if (!TextUtils.isEmpty(count)) {
                Intent intent = new Intent(context, DateThemeDetailActivity.class);
                intent.putExtra(StringHelper.decode(""), count);
                context.startActivity(intent);
            }
            // Returns true even when the field is empty and nothing opens.
            return true;
        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            String d = json.optString(StringHelper.decode(""));
            String extra = message.getSenderUserId();
            SharedPrefs.saveLong(StringHelper.decode(""), Long.parseLong(d));
            SharedPrefs.saveString(StringHelper.decode(""), "");
            context.startActivity(new Intent(context, DetailTestActivitiy.class));
            return true;
        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            String count = json.optString(StringHelper.decode(""));
            if (!TextUtils.isEmpty(count)) {
                SharedPrefs.saveLong(StringHelper.decode(""),
                        Long.parseLong(count));
                SharedPrefs.saveString(StringHelper.decode(""), "");
                context.startActivity(new Intent(context, DetailTestActivitiy.class));
                return true;
            }

        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            // Builds the payment tag from the payload. optLong and optInt give 0 for missing
            // fields, a missing amount becomes the text "NaN", and a missing label becomes an
            // empty string.
            PayTag tp = new PayTag();
            tp.setId(json.optLong(StringHelper.decode("")));
            tp.setType(Integer.valueOf(json.optInt(StringHelper.decode(""))));
            tp.setAmount("" + json.optDouble(StringHelper.decode("")));
            tp.setLabel("" + json.optString(StringHelper.decode("")));
            tp.setSource(StringHelper.decode(""));
            cn.pelderix.meetoftuhao.utils.EventTracker.reportBannerEvents();
            Intent intent = new Intent(context, PayActivity1.class);
            Bundle b = new Bundle();
            b.putSerializable(StringHelper.decode(""), tp);
            intent.putExtras(b);
            context.startActivity(intent);
            return true;

        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            //用外部浏览器打开链接
            if (message.getContent() instanceof RichContentMessage) {
                Intent intent = new Intent();
                intent.setAction(StringHelper.decode(""));
                // The URL of the rich message is handed to the system as the intent data, using a
                // decoded action, so an outside app resolves it.
                Uri uri = Uri.parse(((RichContentMessage) message.getContent()).getUrl());
                intent.setData(uri);
                context.startActivity(intent);
                return true;
            }
        } else if (TextUtils.equals(msgType, StringHelper.decode(""))) {
            if (message.getContent() instanceof RichContentMessage) {
                Intent intent = new Intent(context,
                        EmbedHtmlActivity.class);
                // Passes the rich message's URL and a payload field to the in-app HTML screen.
                intent.putExtra(StringHelper.decode(""),
                        ((RichContentMessage) message.getContent()).getUrl());
                intent.putExtra(StringHelper.decode(""),
                        json.optString(StringHelper.decode("")));
                context.startActivity(intent);
                return true;
            }
        }
        // Reached when no branch returned, so recognised payloads with missing data and unknown
        // types still report true.
        return true;
    }

    public static void syncLatestMessages(Message message) {
        Logger.log(StringHelper.decode(""), StringHelper.decode("") + message.getTargetId());
        // Requests at most 2 of the newest messages in the private conversation with the message's
        // target. Errors are ignored, so nothing is tracked on failure.
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,
                message.getTargetId(), 2, new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleLatestMessages((List<Message>) o);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }

                    private void handleLatestMessages(List<Message> messages) {
                        Logger.log(StringHelper.decode(""), StringHelper.decode(""));

                        if (messages != null && messages.size() > 0) {
                            // Index 0 is treated as the newest message and index 1 as the one
                            // before it.
                            Message latestt = messages.get(0);
                            String first = extractMessageExtra(latestt);
                            //第二条消息没有扩展信息，并且最新消息不是自己发的
                            if (messages.size() > 1) {
                                // Needs at least two messages. With only one, the home event
                                // cannot fire.
                                String l = extractMessageExtra(messages.get(1));
                                if (TextUtils.isEmpty(l) && (!TextUtils.equals(messages.get(0).getSenderUserId(), "" + MyApplication.currentUser.getUserId().longValue()))) {
                                    cn.pelderix.meetoftuhao.utils.EventTracker.reportHomeEvents();
                                    Logger.log(StringHelper.decode(""), StringHelper.decode(""));
                                }
                            }
                            // Parses the newest extra; an empty or invalid extra gives null, and
                            // then neither event below is reported.
                            if (parseJsonOrNull(first) != null) {
                                JSONObject o = parseJsonOrNull(first);
                                // Both reports also require that the newest message was not sent
                                // by the current user. This check compares the sender id with the
                                // user id as a string.
                                if (o != null && TextUtils.equals(o.optString(StringHelper.decode("")), StringHelper.decode(""))
                                        && o.isNull(StringHelper.decode("")) && (!TextUtils.equals(messages.get(0).getSenderUserId(), "" + MyApplication.currentUser.getUserId().longValue()))) {
                                    cn.pelderix.meetoftuhao.utils.EventTracker.reportLoginEvents();
                                    Logger.log(StringHelper.decode(""), StringHelper.decode(""));
                                }
                                if (o != null && TextUtils.equals(o.optString(StringHelper.decode("")), StringHelper.decode(""))
                                        && (!TextUtils.equals(messages.get(0).getSenderUserId(), "" + MyApplication.currentUser.getUserId().longValue()))) {
                                    cn.pelderix.meetoftuhao.utils.EventTracker.reportRegisterEvents();
                                    Logger.log(StringHelper.decode(""), StringHelper.decode(""));
                                }
                            }
                        } else {
                            Logger.log(StringHelper.decode(""), StringHelper.decode(""));
                        }
                    }
                }
        );
    }

    protected static JSONObject parseJsonOrNull(String extra) {
        // Returns null for empty text and for text that is not a JSON object, such as "[1]" or
        // plain words, instead of throwing.
        JSONObject result = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                result = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 从消息体中提取扩展信息
     */
    public static String extractMessageExtra(Message message) {
        String extra = null;
        // Only text, image, voice and rich-content messages yield an extra; any other content type
        // returns null.
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            TextMessage msg = (TextMessage) content;
            extra = msg.getExtra();
            Logger.log(StringHelper.decode(""), StringHelper.decode("") + msg.getContent());
            // Logs the sender, the text and the extra together for text messages.
            Logger.log(StringHelper.decode("") + message.getSenderUserId(), StringHelper.decode("") + msg.getContent() + StringHelper.decode("") + extra);

        } else if (content instanceof ImageMessage) {
            ImageMessage msg = (ImageMessage) content;
            extra = msg.getExtra();
            Logger.log(StringHelper.decode(""), StringHelper.decode(""));

        } else if (content instanceof VoiceMessage) {
            VoiceMessage msg = (VoiceMessage) content;
            extra = msg.getExtra();
        } else if (content instanceof RichContentMessage) {
            RichContentMessage msg = (RichContentMessage) content;
            extra = msg.getExtra();
            Logger.log(StringHelper.decode(""), StringHelper.decode(""));
        }
        return extra;
    }

    public static void sendRichContentToUser(Context context, String tital, String content, String imgUrl, User user, String dsd, boolean conv, final Handler handler, final int messageWhat) {
        String d = dsd;
        // Returns silently when there is no user or the IM connection is not CONNECTED; the
        // handler is then never notified.
        if (user == null || !RongIM.getInstance().getCurrentConnectionStatus()
                .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            return;
        }

        // Unless the extra contains a decoded marker, title, content and image URL must all be
        // non-empty. With the marker, only the title and image URL are used as given.
        if (!d.contains(StringHelper.decode("")) && (TextUtils.isEmpty(tital) || TextUtils.isEmpty(content) || TextUtils.isEmpty(imgUrl))) {
            return;
        }
        long userId = user.getUserId();
        if (conv) {
            // With conv true, the private chat screen opens before the message is sent.
            RongIM.getInstance().startPrivateChat(context, "" + userId, "" + user.getNickname());
        }
        // A null or empty content is sent as an empty string.
        RichContentMessage rich = RichContentMessage.obtain(tital, TextUtils.isEmpty(content) ? "" : content, imgUrl);
        if (!TextUtils.isEmpty(d)) {
            rich.setExtra(d);
        }
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + userId, rich, "", "", new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Object s) {
                // Success only posts messageWhat to the handler; the callback value is cast to
                // Integer and not used further.
                handleSendSuccess((Integer) s);
            }

            private void handleSendSuccess(Integer s1) {
                if (handler != null) {
                    handler.obtainMessage(messageWhat).sendToTarget();
                }
            }


            @Override
            public void onError(Integer s, RongIMClient.ErrorCode e) {
                // Failures are only logged, so a caller waiting on the handler gets no message.
                Logger.log(StringHelper.decode(""), StringHelper.decode("") + e.toString());
            }
        }, null);
    }

    public static void sendTextMessage(String conten, String userId, String extra, final Handler handler, final int messageWhat) {
        TextMessage tm = TextMessage.obtain(conten);
        // The extra is attached only when non-empty, so receivers see no extra for plain text.
        if (!TextUtils.isEmpty(extra)) {
            tm.setExtra(extra);
            Logger.log(StringHelper.decode(""), StringHelper.decode(""));
        }
        // Sends to the given user id in a private conversation. As with rich content, only success
        // reaches the handler.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, userId, tm, "", "", new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Object s) {
                handleSendSuccess((Integer) s);
            }

            private void handleSendSuccess(Integer s1) {
                if (handler != null) {
                    handler.obtainMessage(messageWhat).sendToTarget();
                }
            }

            @Override
            public void onError(Integer s, RongIMClient.ErrorCode e) {
                // Logs the error code; the handler is not told about the failure.
                Logger.log(StringHelper.decode(""), StringHelper.decode("") + e.toString());
            }
        }, null);
    }
}
