/*
 * Reports analytics events through MobclickAgent, with every event id and map key built from
 * StringHelper.lookup results. Each report method asks isTrackingEnabled whether to send at all.
 * Most then send two events: one id that pickEventId chooses from five candidates using the static
 * user state in MyApplication (sendAnalytics, currentUser's type, hasMembership), and one fixed
 * id, in some methods only for users without membership. Methods that take a string or number put
 * it into a one-entry map that goes with their events, and several methods write a Logger line
 * before the tracking check. reportActivityEvents and reportActivityDetail pick a private or
 * public report method by the activity class held in MyApplication.endClass, so that field decides
 * which events they produce.
 */
package cn.pelderix.meetoftuhao.utils;

import android.text.TextUtils;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;

import com.umeng.analytics.MobclickAgent;

import frame.storage.Logger;
import frame.storage.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

	/**
	 * Evaluated once when the class is loaded; the field is public and not final, so a later
	 * assignment changes the result of every following isTrackingEnabled call.
	 */
	public static String channel = StringHelper.lookup("");

	/**
	 * 判断是否需要统计数据
	 */
	private static boolean isTrackingEnabled() {
		// Tracking is on when channel contains a fixed looked-up marker, or when the saved avatar
		// URL is non-empty and contains channel as a substring. TextUtils.isEmpty covers both a
		// null and an empty URL before contains is called on it; getSavedAvatarUrl is read twice,
		// once for the check and once for the match.
		return channel.contains(StringHelper.lookup("")) || (!TextUtils.isEmpty(MyApplication.getSavedAvatarUrl()) && MyApplication.getSavedAvatarUrl().contains(channel));
	}

	/**
	 * 根据用户状态选取埋点id
	 *
	 * @return 选中的埋点id
	 */
	private static String pickEventId(String visitorCancelCharged, String memberCharged, String testAndMemberCharged,
									  String memberNotCharged, String testAndMemberNotCharged) {
		// sendAnalytics picks the branch first; a user counts as type 1 only when currentUser is
		// non-null and getUserType() returns 1. With sendAnalytics false, a type-1 member gets the
		// first id, a type-1 non-member the second, and anyone else, including no current user,
		// the third. With sendAnalytics true, type 1 gets the fourth and anyone else the fifth.
		// Example: sendAnalytics true and currentUser null returns the fifth argument. A call
		// passing null in the first, third and fifth slots gets a non-null id only for a type-1
		// user who, when sendAnalytics is false, is also not a member.
		if (!MyApplication.sendAnalytics) {
			if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
				if (MyApplication.hasMembership()) {
					return visitorCancelCharged;
				} else {
					return memberCharged;
				}
			} else {
				return testAndMemberCharged;
			}
		} else {
			if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
				return memberNotCharged;
			} else {
				return testAndMemberNotCharged;
			}
		}
	}

	public static void reportBasicEvents() {
		if (isTrackingEnabled()) {
			// The state-dependent id is chosen again on every call, so a change of login, user
			// type or membership between calls moves later counts to a different id.
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			// The fixed id is sent regardless of user state, so it counts every call that passes
			// the tracking check.
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportLevelEvents() {
		if (isTrackingEnabled()) {
			// The stored level selects the branch: 1 and 2 have their own events, and every other
			// value, including 0 or a negative number, falls into the last branch. Within each
			// level, type-1 users and everyone else, including a null currentUser, are counted
			// under separate ids, so there are six possible events and exactly one is sent per
			// call.
			int vLevel = SharedPrefs.getInt3(StringHelper.lookup(""));
			if (vLevel == 1) {
				if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
					MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
				} else {
					MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
				}
			} else if (vLevel == 2) {
				if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
					MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
				} else {
					MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
				}
			} else {
				if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType() == 1) {
					MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
				} else {
					MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
				}
			}
		}
	}

	public static void reportPageEvents() {
		// The log line is written on every call, even when tracking is off; pickEventId is
		// evaluated once for the log and once more below for the send.
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper.lookup(""),
			StringHelper.lookup(""), StringHelper.lookup("")));
		if (isTrackingEnabled()) {
			// The same five candidates as in the log line are passed again, so the id that is sent
			// matches the logged one as long as the user state has not changed in between.
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportProfileEvents() {
		// The log runs before the tracking check. With null in three slots, the logged id can be
		// null, and string concatenation renders it as the text "null".
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null));
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null));
			// The extra fixed event is counted only for users without membership, so for members
			// only the state-dependent id is sent.
			if (!MyApplication.hasMembership()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
			}
		}
	}

	public static void reportChatEvents() {
		// Same shape as reportProfileEvents: an unconditional log line, then the picked id, then a
		// fixed event that is sent only for non-members.
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null));
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null));
			if (!MyApplication.hasMembership()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
			}
		}
	}

	public static void reportOrderEvents() {
		// Follows the same log, picked-id and non-member pattern as reportProfileEvents; only the
		// looked-up ids differ.
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null));
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null));
			if (!MyApplication.hasMembership()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
			}
		}
	}

	public static void reportPayEvents() {
		// Log first, then the picked id for a type-1 user, then the fixed id only when
		// hasMembership is false.
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null));
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null));
			if (!MyApplication.hasMembership()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
			}
		}
	}

	public static void reportSearchEvents() {
		// Same three steps as the preceding report methods, with their own looked-up ids.
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null));
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null));
			if (!MyApplication.hasMembership()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
			}
		}
	}

	public static void reportValueEvent(String value) {
		// Logs the picked id and the caller's value joined by a looked-up separator, before any
		// tracking check, so the value appears in the log even when nothing is sent.
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null) + StringHelper.lookup("") + value);
		if (isTrackingEnabled()) {
			// One single-entry map goes with both events, so the value appears as a parameter on
			// the state-dependent id and, for non-members, on the fixed id too. A null value is
			// stored in the HashMap as it is.
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringHelper.lookup(""), value);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""),
				null), map);
			if (!MyApplication.hasMembership()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""), map);
			}
		}
	}

	public static void reportDetailEvent(String detail) {
		// Logs the picked id with detail, joined by a looked-up separator, on every call.
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null) + StringHelper.lookup("") + detail);
		if (isTrackingEnabled()) {
			// Builds the same kind of one-key map as reportValueEvent, holding detail, and sends
			// it with the picked id and, for non-members, with the fixed id.
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringHelper.lookup(""), detail);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""),
				null), map);
			if (!MyApplication.hasMembership()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""), map);
			}
		}
	}

	/**
	 * 在埋点id后拼接序号，并按序号分别统计
	 */
	public static void reportIndexedEvent(String event, int abc) {
		// Writes two log lines, the first for the base id and the second for the id with the index
		// appended, so each index also shows up separately in the log.
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null)
			+ StringHelper.lookup("") + event);
		// The index is appended to the looked-up text before pickEventId chooses. For example, abc
		// 3 turns each non-null candidate into its base string followed by "3", and -2 appends
		// "-2"; the null slots stay null.
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickEventId(null, StringHelper.lookup("") + abc, null, StringHelper.lookup("") + abc, null)
			+ StringHelper.lookup("") + event);
		if (isTrackingEnabled()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringHelper.lookup(""), event);
			// Sends the base id and then the indexed id with the same map, so counts are kept both
			// in total and per index.
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null), map);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(null, StringHelper.lookup("") + abc, null, StringHelper.lookup("") + abc, null),
				map);
			// A non-member adds two more events, the fixed base id and the fixed id with the index
			// appended, so one call sends up to four events.
			if (!MyApplication.hasMembership()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""), map);
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup("") + abc, map);
			}
		}
	}

	public static void reportIndexedDetail(String detail, int abc) {
		// Mirrors reportIndexedEvent, with detail as the logged text and map value; a member sends
		// two events per call and a non-member four.
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null)
			+ StringHelper.lookup("") + detail);
		Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + pickEventId(null, StringHelper.lookup("") + abc, null, StringHelper.lookup("") + abc, null)
			+ StringHelper.lookup("") + detail);
		if (isTrackingEnabled()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringHelper.lookup(""), detail);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null), map);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(null, StringHelper.lookup("") + abc, null, StringHelper.lookup("") + abc, null),
				map);
			if (!MyApplication.hasMembership()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""), map);
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup("") + abc, map);
			}
		}
	}

	public static void reportFeedEvents() {
		if (isTrackingEnabled()) {
			// Same two-event pattern as reportBasicEvents, differing only in the looked-up ids.
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportMatchEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportVipEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportGiftEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportChatListEvents() {
		if (isTrackingEnabled()) {
			// Also reached through reportActivityEvents when endClass is ChatFragmentActivity.
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	private static void reportChatMessageEvent(String number) {
		if (isTrackingEnabled()) {
			// Private, and within this class it is called only from reportActivityDetail when
			// endClass is ChatFragmentActivity; the forwarded detail arrives as number and is sent
			// under one key with both events.
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringHelper.lookup(""), number);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")), map);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""), map);
		}
	}

	public static void reportInviteEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportShareEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportLoginEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportRegisterEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportHomeEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportMineEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportSettingsEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportUserEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportNoticeEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	private static void reportCreateDateEvents() {
		if (isTrackingEnabled()) {
			// Private, and called only by reportActivityEvents when endClass is
			// ChargeCreateDateActivity; otherwise it follows the usual two-event pattern.
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	private static void reportCreateDateDetail(String createrId) {
		if (isTrackingEnabled()) {
			// The detail from reportActivityDetail arrives as createrId for
			// ChargeCreateDateActivity and goes with both events as the single map value.
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringHelper.lookup(""), createrId);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")), map);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""), map);
		}
	}

	public static void reportTabEvents(int tabLabel) {
		if (isTrackingEnabled()) {
			// Labels 1 to 3 each store a different looked-up value under a looked-up key; any
			// other label leaves the map empty, and both events are still sent with that empty
			// map.
			Map<String, String> map = new HashMap<String, String>();
			if (tabLabel == 1) {
				map.put(StringHelper.lookup(""), StringHelper.lookup(""));
			} else if (tabLabel == 2) {
				map.put(StringHelper.lookup(""), StringHelper.lookup(""));
			} else if (tabLabel == 3) {
				map.put(StringHelper.lookup(""), StringHelper.lookup(""));
			}
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")), map);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""), map);
		}
	}

	public static void reportCountEvents() {
		if (isTrackingEnabled()) {
			// The picked id uses the null-slot pattern, so only a type-1 user yields a non-null
			// id, while the fixed id below is sent for every user.
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportCurrentPageEvent() {
		if (isTrackingEnabled()) {
			// The id is null for any user who is not type 1, and for a type-1 member while
			// sendAnalytics is false; the null check then skips the send, and no fixed event
			// follows.
			String eventId = pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null);
			if (eventId != null) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), eventId);
			}
		}
	}

	private static void reportReplyListEvent() {
		if (isTrackingEnabled()) {
			// Private, and called only by reportActivityEvents when endClass is ReplyListActivity;
			// it applies the same null guard as reportCurrentPageEvent.
			String eventId = pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null);
			if (eventId != null) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), eventId);
			}
		}
	}

	private static void reportReplyListDetail(String useId) {
		if (isTrackingEnabled()) {
			// The map is built before the id is chosen, so when pickEventId returns null the map
			// is simply dropped and nothing is sent.
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringHelper.lookup(""), useId);
			String eventId = pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null);
			if (eventId != null) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), eventId, map);
			}
		}
	}

	public static void reportRecommendEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportDiscoverEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportNearbyEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportFollowEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportStepEvents(int step) {
		if (isTrackingEnabled()) {
			// Steps 1 to 3 each store a different looked-up value; any other step, including 0,
			// sends both events with an empty map.
			Map<String, String> map = new HashMap<String, String>();
			if (step == 1) {
				map.put(StringHelper.lookup(""), StringHelper.lookup(""));
			} else if (step == 2) {
				map.put(StringHelper.lookup(""), StringHelper.lookup(""));
			} else if (step == 3) {
				map.put(StringHelper.lookup(""), StringHelper.lookup(""));
			}
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")), map);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""), map);
		}
	}

	public static void reportCallEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportVideoEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportAlbumEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportCommentEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportFreeReplyEvents() {
		if (isTrackingEnabled()) {
			// Public, so it can be called directly, and it is also reached through
			// reportActivityEvents when endClass is FreeReplyDateActivity.
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	private static void reportFreeReplyDetail(String createDatePicksId) {
		if (isTrackingEnabled()) {
			// Private, and called only by reportActivityDetail for FreeReplyDateActivity, which
			// passes its detail string in as createDatePicksId.
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringHelper.lookup(""), createDatePicksId);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")), map);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""), map);
		}
	}

	public static void reportDateEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportFilterEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	private static void reportChargeReplyEvents() {
		if (isTrackingEnabled()) {
			// Private, and called only by reportActivityEvents when endClass is
			// ChargeReplyDateActivity.
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	private static void reportChargeReplyDetail(String createDatePicksId) {
		if (isTrackingEnabled()) {
			// Private, reached from reportActivityDetail for ChargeReplyDateActivity; the id goes
			// with both events under one looked-up key.
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringHelper.lookup(""), createDatePicksId);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")), map);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""), map);
		}
	}

	public static void reportLevelDetail(int level) {
		if (isTrackingEnabled()) {
			// Unlike the tab and step methods, levels start at 0: 0, 1 and 2 each store a value,
			// and any other level sends an empty map.
			Map<String, String> map = new HashMap<String, String>();
			if (level == 0) {
				map.put(StringHelper.lookup(""), StringHelper.lookup(""));
			} else if (level == 1) {
				map.put(StringHelper.lookup(""), StringHelper.lookup(""));
			} else if (level == 2) {
				map.put(StringHelper.lookup(""), StringHelper.lookup(""));
			}
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")), map);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""), map);
		}
	}

	public static void reportWalletEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportTaskEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportRankEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportBannerEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportGuideEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportTagEvent(String count) {
		if (isTrackingEnabled()) {
			// The count is passed as a string and is stored unchanged as the map value for both
			// events.
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringHelper.lookup(""), count);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")), map);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""), map);
		}
	}

	public static void reportFeedbackEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportOpenPageEvents() {
		if (isTrackingEnabled()) {
			// Picks the id with the null-slot pattern, so a non-type-1 user produces no usable id,
			// while the fixed id is always sent.
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportCloseEvents() {
		if (isTrackingEnabled()) {
			// Same as reportOpenPageEvents: a picked id that is non-null only for a type-1 user,
			// then a fixed id with no parameters.
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportKeyValueEvent(String keyValue) {
		if (isTrackingEnabled()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringHelper.lookup(""), keyValue);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(null, StringHelper.lookup(""), null, StringHelper.lookup(""), null));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportUpgradeEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportUpdateEvents() {
		if (isTrackingEnabled()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportMappedEvent(String value) {
		if (isTrackingEnabled()) {
			// One caller-supplied value goes under a looked-up key, and the map goes with both the
			// picked id and the fixed id.
			Map<String, String> map = new HashMap<String, String>();
			map.put(StringHelper.lookup(""), value);
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")), map);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""), map);
		}
	}

	public static void reportSimpleEvent() {
		if (isTrackingEnabled()) {
			// Sends a single fixed id without going through pickEventId, so user state does not
			// change what is recorded; only isTrackingEnabled gates it.
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportStartupEvents() {
		if (isTrackingEnabled()) {
			// Same two-event pattern as reportBasicEvents, with its own looked-up ids.
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	public static void reportResumeEvents() {
		if (isTrackingEnabled()) {
			// Same two-event pattern, gated by isTrackingEnabled like the others.
			MobclickAgent.onEvent(MyApplication.getInstance2(), pickEventId(StringHelper.lookup(""), StringHelper.lookup(""), StringHelper
				.lookup(""), StringHelper.lookup(""), StringHelper.lookup("")));
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringHelper.lookup(""));
		}
	}

	/**
	 * 根据不同的activity分别统计
	 */
	public static void reportActivityEvents() {
		// Classes are compared by identity (==), so a subclass of one of these activities matches
		// no branch; a null endClass or any other class sends nothing. Each target method still
		// checks isTrackingEnabled itself.
		if (MyApplication.endClass != null) {
			if (MyApplication.endClass == ChargeCreateDateActivity.class) {
				reportCreateDateEvents();
			} else if (MyApplication.endClass == ReplyListActivity.class) {
				reportReplyListEvent();
			} else if (MyApplication.endClass == FreeReplyDateActivity.class) {
				reportFreeReplyEvents();
			} else if (MyApplication.endClass == ChargeReplyDateActivity.class) {
				reportChargeReplyEvents();
			} else if (MyApplication.endClass == ChatFragmentActivity.class) {
				reportChatListEvents();
			}
		}
	}

	/**
	 * 根据不同的activity带参数统计
	 */
	public static void reportActivityDetail(String detail) {
		// Uses the same class routing as reportActivityEvents and forwards detail as the single
		// map value. ReplyListActivity also needs a non-null picked id before anything is sent,
		// and ChatFragmentActivity leads to reportChatMessageEvent here rather than
		// reportChatListEvents.
		if (MyApplication.endClass != null) {
			if (MyApplication.endClass == ChargeCreateDateActivity.class) {
				reportCreateDateDetail(detail);
			} else if (MyApplication.endClass == ReplyListActivity.class) {
				reportReplyListDetail(detail);
			} else if (MyApplication.endClass == FreeReplyDateActivity.class) {
				reportFreeReplyDetail(detail);
			} else if (MyApplication.endClass == ChargeReplyDateActivity.class) {
				reportChargeReplyDetail(detail);
			} else if (MyApplication.endClass == ChatFragmentActivity.class) {
				reportChatMessageEvent(detail);
			}
		}
	}
}
