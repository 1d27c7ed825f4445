/*
 * Caps how many private messages a non-member may send by keeping, per current user, a map in
 * ObjectStore that counts messages to each target. The number of entries in that map is the number
 * of distinct targets. isWithinLimit and isLimitEnabled decide whether a target falls under the
 * cap at all. canSendFree checks the counts without changing them. applyChatLimit increments them,
 * tags the message extra so a tagged message is skipped on later passes, and drives the
 * limit-reached UI when the chat screen is in front. showLimitDialog explains the limits at most
 * once per user.
 */
package cn.pelderix.meetoftuhao.module.message.push;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.PromptDialog;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.ChatMessageFactory;
import cn.pelderix.meetoftuhao.utils.ChatMessageHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import cn.pelderix.meetoftuhao.listener.ChatListener;

import frame.storage.ObjectStore;
import frame.storage.SharedPrefs;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.HashMap;
import java.util.Map;

//普通会员私信数量限制
public class ChatLimiter {
    // 获取普通用户对不同用户的私信记录条数
    public static final String countKeyPrefix = StringHelper.lookup("");
    // 普通用户对同一用户私信数
    public static final String targetKeyPrefix = StringHelper.lookup("");

    /**
     * Returns true (exempt) when the target equals the looked-up id, cannot be parsed, or parses
     * to 10000 or less. Only numeric ids above 10000 return false. For example, "12345" gives
     * false, while "500" or "abc" give true.
     */
    public static boolean isWithinLimit(String targetId) {
        boolean blocked = true;
        if (!TextUtils.equals(targetId, StringHelper.lookup(""))) {
            long currentUserId = 0;
            try {
                // On a parse failure currentUserId stays 0, so the check below fails and the
                // target stays exempt.
                currentUserId = Long.parseLong(targetId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (currentUserId > 10000) {//客服消息不限制
                blocked = false;
            }
        }
        return blocked;
    }

    public static boolean isLimitEnabled(String targetId) {
        // The cap applies only when both config limits are positive, the current user's limit
        // status is 1, the user has no membership, and isWithinLimit returned false for this
        // target.
        return MyApplication.userDataConfig.getChatUserLimit() > 0 && MyApplication.userDataConfig.getChatMessageLimit() > 0
                && MyApplication.currentUser.getLimitStatus().intValue() == 1 && !MyApplication.hasMembership()
                && !isWithinLimit(targetId);//开启了限制条数
    }

    /**
     * Returns false whenever the cap does not apply, so true means a capped user still has quota
     * for this target. With a user limit of 3 and a message limit of 5, an existing target at
     * count 4 gives true and at count 5 gives false. A new target gives true while fewer than 3
     * targets are stored.
     */
    public static boolean canSendFree(String targetId) {
        if (!isLimitEnabled(targetId)) {
            return false;
        } else {
            ObjectStore mGoodsStore = new ObjectStore();
            @SuppressWarnings("unchecked")
            Map<String, Integer> cartItems = (Map<String, Integer>) mGoodsStore.read(countKeyPrefix + MyApplication.getCurrentUserId());
            if (cartItems == null) {
                cartItems = new HashMap<>();
            }
            String userKey = targetKeyPrefix + MyApplication.getCurrentUserId() + targetId;
            return cartItems.containsKey(userKey) && cartItems.get(userKey) < MyApplication.userDataConfig.getChatMessageLimit()
                    || !cartItems.containsKey(userKey) && MyApplication.userDataConfig.getChatUserLimit() - cartItems.size() > 0;
        }
    }

    /**
     * Returns the tagged message only when it was counted. It returns null when the extra is
     * already set, when the cap does not apply, or when the quota is used up.
     */
    public static Message applyChatLimit(Message message) {
        Message filteredMessage = null;
        if (TextUtils.isEmpty(ChatMessageHelper.extractMessageExtra(message))
                && isLimitEnabled(message.getTargetId())) {
            MessageContent mc = message.getContent();
            ObjectStore mGoodsStore = new ObjectStore();
            @SuppressWarnings("unchecked")
            Map<String, Integer> cartItems = (Map<String, Integer>) mGoodsStore.read(countKeyPrefix + MyApplication.getCurrentUserId());
            if (cartItems == null) {
                cartItems = new HashMap<>();
            }
            String userKey = targetKeyPrefix + MyApplication.getCurrentUserId() + message.getTargetId();
            // An existing target is incremented while below the message limit; a new target is
            // added only while the distinct-target count is below the user limit.
            if (cartItems.containsKey(userKey) && cartItems.get(userKey) < MyApplication.userDataConfig.getChatMessageLimit()) {//同一个人未超过限制条数
                cartItems.put(userKey, cartItems.get(userKey) + 1);
            } else if (!cartItems.containsKey(userKey) && MyApplication.userDataConfig.getChatUserLimit() - cartItems.size() > 0) {//允许对不同的人发消息
                cartItems.put(userKey, 1);
            } else {
                return filteredMessage;
            }
            // The map is saved before the limit check below, so the message that reaches the limit
            // is still counted.
            ObjectStore.save(countKeyPrefix + MyApplication.getCurrentUserId(), cartItems);
            // lastId is read from SharedPrefs under a key built from the current user and the
            // target, and is used both as an ObjectStore name and as the listener argument.
            String lastId = SharedPrefs.getString(StringHelper.lookup("") + MyApplication.getCurrentUserId().longValue()
                    + message.getTargetId());

            String storeName = lastId;
            ObjectStore objectStore = new ObjectStore();
            if (objectStore.read(storeName) != null) {
                ObjectStore.remove(storeName);
            }
            // With a message limit of 5, the fifth counted message takes the count from 4 to 5 and
            // triggers this branch. That message is still returned and tagged.
            if (cartItems.get(userKey) >= MyApplication.userDataConfig.getChatMessageLimit()) {
                if (TextUtils.equals(AppHelper.getTopActivityName(MyApplication.getInstance2()),
                        ChatFragmentActivity.class.getCanonicalName())
                        || BaseActivity.currentActivity instanceof ChatFragmentActivity) {
                    if (mc instanceof TextMessage) {
                        hideKeyboard(ChatFragmentActivity.currentActivity);
                        ChatListener.getInstance().onChatLimitReached(lastId);
                    } else if (mc instanceof VoiceMessage) {
                        ChatListener.getInstance().onChatLimitReached(lastId);
                    } else if (mc instanceof ImageMessage) {
                        ((ChatFragmentActivity) BaseActivity.currentActivity).finish();
                        // For images the open chat activity is finished and a new private chat
                        // with the same target is started.
                        RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, message.getTargetId() + "",
                                SharedPrefs.getString(StringHelper.lookup("")));
                    }
                }
            }
            // Only text, voice and image content get the extra. Other content types stay untagged
            // and would be counted again on a later pass.
            String extra = ChatMessageFactory.createExtra(StringHelper.lookup(""));
            if (mc instanceof TextMessage) {
                ((TextMessage) mc).setExtra(extra);
            } else if (mc instanceof VoiceMessage) {
                ((VoiceMessage) mc).setExtra(extra);
            } else if (mc instanceof ImageMessage) {
                ((ImageMessage) mc).setExtra(extra);
            }
            filteredMessage = message;
            filteredMessage.setContent(mc);
        }
        return filteredMessage;
    }

    public static void hideKeyboard(Activity activity) {
        // peekDecorView returns null before the window decor exists, so the null check below skips
        // hiding in that case.
        View view = activity.getWindow().peekDecorView();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.
                getSystemService(StringHelper.lookup(""));
        if (view != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showLimitDialog(Activity activity) {
        // The per-user flag defaults to true and is cleared before the limit check. The dialog is
        // therefore attempted once per user, and the flag is consumed even when limits of 100 or
        // more suppress the dialog.
        if (SharedPrefs.getBoolean(StringHelper.lookup("") + MyApplication.getCurrentUserId(), true)) {
            SharedPrefs.saveBoolean(StringHelper.lookup("")
                    + MyApplication.getCurrentUserId(), false);
            if (MyApplication.userDataConfig.getChatUserLimit() < 100
                    && MyApplication.userDataConfig.getChatMessageLimit() < 100) {
                PromptDialog pd = new PromptDialog(activity);
                pd.setContent(MyApplication.userDataConfig.getChatUserLimit(),
                        MyApplication.userDataConfig.getChatMessageLimit());
                pd.show();
            }
        }
    }
}
