package cn.pelderix.meetoftuhao.parser;

import android.net.Uri;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.Logger;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {
    public static void applyUserConfig(JSONObject userData, boolean autoIncreaseOffset) {
        if (!userData.isNull(StringHelper.lookup(""))) {
            JSONObject properties = userData
                    .optJSONObject(StringHelper.lookup(""));
            if (!Double.isNaN(properties.optDouble(StringHelper.lookup("")))) {
                MyApplication.currentUser.setWealth(properties
                        .optDouble(StringHelper.lookup("")));
            }

            if (!Double.isNaN(properties.optDouble(StringHelper.lookup("")))) {
                MyApplication.currentUser.setCharm(properties
                        .optDouble(StringHelper.lookup("")));
            }
        }

        if (!userData.isNull(StringHelper.lookup(""))) {
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            MyApplication.userConfig.setDetail(userData.optString(StringHelper.lookup("")));
            EventTracker.channel = userData.optString(StringHelper.lookup(""));
        }

        if (!userData.isNull(StringHelper.lookup(""))) {
            Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
            JSONObject filter = userData
                    .optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            if (!filter.isNull(StringHelper.lookup(""))) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                MyApplication.userConfig.setSlotCount(filter.optInt(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setDelay(filter.optInt(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setThreshold(
                        filter.optDouble(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
                MyApplication.userConfig.setLimit(filter.optInt(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setOffset(filter.optInt(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setRate(filter.optDouble(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setBaseRate(filter.optDouble(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setStep(filter.optInt(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setWeight(filter.optInt(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setRetryCount(filter.optInt(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setTimeout(filter.optInt(StringHelper.lookup("")));
            }
        }

        if (!userData.isNull(StringHelper.lookup(""))) {
            JSONObject filter = userData.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setMaxLevel(filter.optInt(StringHelper.lookup("")));
            } else {
                MyApplication.userConfig.setMaxLevel(0);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setBonus(filter.optInt(StringHelper.lookup("")));
            } else {
                MyApplication.userConfig.setBonus(0);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setActive(filter.optBoolean(StringHelper.lookup("")));
            } else {
                MyApplication.userConfig.setActive(false);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setMuted(filter.optBoolean(StringHelper.lookup("")));
            } else {
                MyApplication.userConfig.setMuted(false);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setHidden(
                        filter.optBoolean(StringHelper.lookup("")));
            } else {
                MyApplication.userConfig.setHidden(false);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setLocked(filter.optBoolean(StringHelper.lookup("")));
            } else {
                MyApplication.userConfig.setLocked(false);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setDeleted(filter.optBoolean(StringHelper.lookup("")));
            } else {
                MyApplication.userConfig.setDeleted(false);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setSortOrder(filter.optInt(StringHelper.lookup("")));
            } else {
                MyApplication.userConfig.setSortOrder(0);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setPageSize(filter.optInt(StringHelper.lookup("")));
            } else {
                MyApplication.userConfig.setPageSize(0);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setSpeed(filter.optInt(StringHelper.lookup("")));
            } else {
                MyApplication.userConfig.setSpeed(1);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setQuota(filter.optInt(StringHelper.lookup("")));
            } else {
                MyApplication.userConfig.setQuota(0);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setReady(filter.optBoolean(StringHelper.lookup("")));
            } else {
                MyApplication.userConfig.setReady(false);
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setExtra(filter.optInt(StringHelper.lookup("")));
            } else {
                MyApplication.userConfig.setExtra(0);
            }
        }

        if (!userData.isNull(StringHelper.lookup(""))) {
            JSONObject filter = userData.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setVersion(filter.optInt(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setTextOne(filter.optString(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setTextTwo(filter.optString(StringHelper.lookup("")));
            }
        }

        if (!userData.isNull(StringHelper.lookup(""))) {
            JSONObject filter = userData.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setTextThree(filter.optString(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setTextFour(filter.optString(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setTextFive(filter.optString(StringHelper.lookup("")));
            }
        }

        if (!userData.isNull(StringHelper.lookup(""))) {
            JSONObject filter = userData.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setTextSix(filter.optString(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setTextSeven(filter.optString(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setTextEight(filter.optString(StringHelper.lookup("")));
            }
        }

        if (!userData.isNull(StringHelper.lookup(""))) {
            JSONObject properties = userData
                    .optJSONObject(StringHelper.lookup(""));
            if (!properties.isNull(StringHelper.lookup(""))) {
                MyApplication.currentUser.setConstellation(properties
                        .optInt(StringHelper.lookup("")));
            }

            if (!properties.isNull(StringHelper.lookup(""))) {
                MyApplication.currentUser.setMarital(properties.optInt(StringHelper.lookup("")));
            }

            if (!properties.isNull(StringHelper.lookup(""))) {
                Logger.log(StringHelper.lookup(""), StringHelper.lookup("")
                        + properties.optString(StringHelper.lookup("")));
                MyApplication.currentUser.setNickname(properties.optString(StringHelper.lookup("")));
            }

            if (!properties.isNull(StringHelper.lookup(""))) {
                MyApplication.currentUser.setBalance(properties.optLong(
                        StringHelper.lookup("")));
            }
        }

        if (!userData.isNull(StringHelper.lookup(""))) {
            MyApplication.userConfig.setEnabled(true);
            JSONObject filter = userData
                    .optJSONObject(StringHelper.lookup(""));
            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setRemark(filter.optString(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setAmount(filter.optDouble(StringHelper.lookup("")));
            }

            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setCount(filter.optInt(StringHelper.lookup("")));
            }
        } else {
            MyApplication.userConfig.setEnabled(false);
        }

        if (!userData.isNull(StringHelper.lookup(""))) {
            JSONObject filter = userData.optJSONObject(StringHelper.lookup(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            if (!filter.isNull(StringHelper.lookup(""))) {
                MyApplication.userConfig.setLevelCap(filter.optInt(StringHelper.lookup("")));
            }
        }

        // Counts up by one per call, stopping at 2.
        if ((autoIncreaseOffset) && (MyApplication.userConfig != null) &&
            (MyApplication.userConfig.getMinLevel() < 2)) {
            MyApplication.userConfig.setMinLevel(MyApplication.userConfig.getMinLevel() + 1);
        }

        MyApplication.saveUserData();
    }

    public static LinkedList<String> parseStringList(JSONObject json) {
        LinkedList<String> objectList = new LinkedList<String>();
        if (!json.isNull(StringHelper.lookup(""))) {
            JSONArray objects = json.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < objects.length(); ++i) {
                objectList.add(objects.optString(i));
            }
        }

        return objectList;
    }

    public static Agora parseAgora(JSONObject properties) {
        Agora agora = new Agora();
        if (!properties.isNull(StringHelper.lookup(""))) {
            agora.setChannelName(properties.optString(StringHelper.lookup("")));
        }

        if (!properties.isNull(StringHelper.lookup(""))) {
            agora.setChannelKey(properties.optString(StringHelper.lookup("")));
        }

        if (!properties.isNull(StringHelper.lookup(""))) {
            agora.setAppId(properties.optString(StringHelper.lookup("")));
        }
        return agora;
    }

    public static Agora parseAgoraWithId(JSONObject properties) {
        Agora agora = new Agora();
        if (!properties.isNull(StringHelper.lookup(""))) {
            agora.setUid(properties.optInt(StringHelper.lookup("")));
        }

        if (!properties.isNull(StringHelper.lookup(""))) {
            agora.setChannelName(properties.optString(StringHelper.lookup("")));
        }

        if (!properties.isNull(StringHelper.lookup(""))) {
            agora.setChannelKey(properties.optString(StringHelper.lookup("")));
        }

        if (!properties.isNull(StringHelper.lookup(""))) {
            agora.setAppId(properties.optString(StringHelper.lookup("")));
        }
        return agora;
    }

    public static User parseUser(JSONObject properties) {
        User user = new User();
        if (!properties.isNull(StringHelper.lookup(""))) {
            user.setMode(properties.optInt(StringHelper.lookup("")));
        }
        if (!properties.isNull(StringHelper.lookup(""))) {
            user.setUserId(properties.optLong(StringHelper.lookup("")));
        }
        if (!properties.isNull(StringHelper.lookup(""))) {
            user.setSignature(properties.optString(StringHelper.lookup("")));
        }
        if (!properties.isNull(StringHelper.lookup(""))) {
            user.setStatus(properties.optInt(StringHelper.lookup("")));
        }
        if (!properties.isNull(StringHelper.lookup(""))) {
            user.setMatchCount(properties.optInt(StringHelper.lookup("")));
        }
        if (!properties.isNull(StringHelper.lookup(""))) {
            user.setTag(properties.optString(StringHelper.lookup("")));
        }
        if (!properties.isNull(StringHelper.lookup(""))) {
            user.setAddress(properties.optString(StringHelper.lookup("")));
        }

        return user;
    }

    public static List<Present> parsePresentList(JSONObject response) {
        List<Present> presents = null;

        if (!response.isNull(StringHelper.lookup(""))) {
            presents = new ArrayList<Present>();
            JSONArray presentArray = response
                    .optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < presentArray.length(); ++i) {
                JSONObject p = presentArray.optJSONObject(i);
                Present present = new Present();
                present.setId(p.optInt(StringHelper.lookup("")));
                present.setName(p.optString(StringHelper.lookup("")));
                present.setPrice(p.optInt(StringHelper.lookup("")));
                present.setImageUrl(p.optString(StringHelper.lookup("")));
                present.setQuantity(p.optInt(StringHelper.lookup("")));
                presents.add(present);
            }
        }

        return presents;
    }

    public static UserInfo parseUserInfo(JSONObject properties) {
        String userId = "";
        String name = "";
        String portraitUri = "";

        if (!properties.isNull(StringHelper.lookup(""))) {
            JSONObject json = properties
                    .optJSONObject(StringHelper.lookup(""));
            if (!json.isNull(StringHelper.lookup(""))) {
                userId = json.optString(StringHelper.lookup(""));
            }
            if (!json.isNull(StringHelper.lookup(""))) {
                name = json.optString(StringHelper.lookup(""));
            }
            if (!json.isNull(StringHelper.lookup(""))) {
                portraitUri = json.optString(StringHelper
                        .lookup(""));
            }
        }

        return new UserInfo(userId, name, Uri.parse(portraitUri));
    }
}
