package cn.pelderix.meetoftuhao.parser;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;
import frame.storage.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser
{
    public static PageList<Dynamic> parseDynamicPage(JSONObject jobject) {
        PageList<Dynamic> localPageList = new PageList<>();

        Vector<Dynamic> localVector = new Vector<>();
        localPageList.setList(localVector);

        if (!jobject.isNull(StringHelper.lookup("")))
        {
            JSONArray localJSONArray1 = jobject.optJSONArray(StringHelper.lookup(""));

            if (localJSONArray1 != null) {
                for (int i = 0; i < localJSONArray1.length(); i++) {
                    Dynamic localObject1 = new Dynamic();

                    JSONObject localJSONObject1 = localJSONArray1.optJSONObject(i);

                    ((Dynamic)localObject1).setId(Long.valueOf(localJSONObject1.optLong(StringHelper.lookup(""))));
                    ((Dynamic)localObject1).setContent(localJSONObject1.optString(StringHelper.lookup("")));
                    ((Dynamic)localObject1).setCreateTime(localJSONObject1.optString(StringHelper.lookup("")));
                    ((Dynamic)localObject1).setStatus(Integer.valueOf(localJSONObject1.optInt(StringHelper.lookup(""))));
                    ((Dynamic)localObject1).setImageUrl(localJSONObject1.optString(StringHelper.lookup("")));
                    ((Dynamic)localObject1).setThumbUrl(localJSONObject1.optString(StringHelper.lookup("")));

                    if (!localJSONObject1.isNull(StringHelper.lookup(""))) {
                        ((Dynamic)localObject1).setLongitude(localJSONObject1.optDouble(StringHelper.lookup("")));
                    }

                    if (!localJSONObject1.isNull(StringHelper.lookup(""))) {
                        ((Dynamic)localObject1).setLatitude(localJSONObject1.optDouble(StringHelper.lookup("")));
                    }

                    ((Dynamic)localObject1).setAddress(localJSONObject1.optString(StringHelper.lookup("")));

                    ((Dynamic)localObject1).setCommentCount(localJSONObject1.optInt(StringHelper.lookup("")));
                    ((Dynamic)localObject1).setPraiseCount(localJSONObject1.optInt(StringHelper.lookup("")));
                    ((Dynamic)localObject1).setViewCount(localJSONObject1.optInt(StringHelper.lookup("")));

                    ((Dynamic)localObject1).setShareUrl(localJSONObject1.optString(StringHelper.lookup("")));
                    ((Dynamic)localObject1).setPraised(Boolean.valueOf(localJSONObject1.optBoolean(StringHelper.lookup(""))));

                    User localObject2 = new User();

                    JSONObject localJSONObject2 = localJSONObject1.optJSONObject(StringHelper.lookup(""));

                    // the author object may be missing; an empty user is set then
                    if (localJSONObject2 != null) {
                        ((User)localObject2).setId(Long.valueOf(localJSONObject2.optLong(StringHelper.lookup(""))));
                        ((User)localObject2).setNickname(localJSONObject2.optString(StringHelper.lookup("")));

                        ((User)localObject2).setSex(Integer.valueOf(localJSONObject2.optInt(StringHelper.lookup(""))));
                        ((User)localObject2).setAge(Integer.valueOf(localJSONObject2.optInt(StringHelper.lookup(""))));
                        ((User)localObject2).setVipLevel(Integer.valueOf(localJSONObject2.optInt(StringHelper.lookup(""))));

                        ((User)localObject2).setAvatarUrl(localJSONObject2.optString(StringHelper.lookup("")));

                        ((User)localObject2).setCharmLevel(Integer.valueOf(localJSONObject2.optInt(StringHelper.lookup(""))));
                        ((User)localObject2).setWealthLevel(Integer.valueOf(localJSONObject2.optInt(StringHelper.lookup(""))));

                        if (localJSONObject2.isNull(StringHelper.lookup("")))
                            ((User)localObject2).setDistance(Double.valueOf(StringHelper.lookup("")));
                        else {
                            ((User)localObject2).setDistance(Double.valueOf(localJSONObject2.optDouble(StringHelper.lookup(""))));
                        }
                        ((User)localObject2).setOnlineState(Integer.valueOf(localJSONObject2.optInt(StringHelper.lookup(""))));

                        ((User)localObject2).setSignature(localJSONObject2.optString(StringHelper.lookup("")));


                        ((User)localObject2).setCity(localJSONObject2.optString(StringHelper.lookup("")));
                    }

                    ((Dynamic)localObject1).setUser((User)localObject2);

                    ArrayList<Topics> localTopicsList = new ArrayList<>();

                    JSONArray localJSONArray3 = localJSONObject1.optJSONArray(StringHelper.lookup(""));

                    if (localJSONArray3 != null) {
                        for (int k = 0; k < localJSONArray3.length(); k++) {
                            JSONObject localJSONObject4 = localJSONArray3.optJSONObject(k);

                            Topics localTopics = new Topics();

                            localTopics.setName(localJSONObject4.optString(StringHelper.lookup("")));

                            localTopics.setId(localJSONObject4.optLong(StringHelper.lookup("")));

                            localTopicsList.add(localTopics);
                        }
                    }

                    ((Dynamic)localObject1).setTopicsList(localTopicsList);

                    ArrayList<User> localArrayList = new ArrayList<>();

                    JSONArray localJSONArray4 = localJSONObject1.optJSONArray(StringHelper.lookup(""));

                    if (localJSONArray4 != null) {
                        for (int j = 0; j < localJSONArray4.length(); j++) {
                            JSONObject localJSONObject5 = localJSONArray4.optJSONObject(j);


                            User user = new User();

                            user.setId(Long.valueOf(localJSONObject5.optLong(StringHelper.lookup(""))));
                            user.setNickname(localJSONObject5.optString(StringHelper.lookup("")));

                            localArrayList.add(user);
                        }

                    }

                    ((Dynamic)localObject1).setPraiseUsers(localArrayList);
                    ArrayList<DynamicComment> localList = new ArrayList<>();

                    JSONArray localJSONArray5 = localJSONObject1.optJSONArray(StringHelper.lookup(""));

                    if (localJSONArray5 != null) {
                        for (int l = 0; l < localJSONArray5.length(); l++) {
                            JSONObject localJSONObject6 = localJSONArray5.optJSONObject(l);

                            DynamicComment localDynamicComment = new DynamicComment();

                            localDynamicComment.setId(Long.valueOf(localJSONObject6.optLong(StringHelper.lookup(""))));

                            localDynamicComment.setContent(localJSONObject6.optString(StringHelper.lookup("")));
                            localDynamicComment.setNickname(localJSONObject6.optString(StringHelper.lookup("")));
                            localDynamicComment.setCreateTime(localJSONObject6.optString(StringHelper.lookup("")));

                            // reply target, only present on replies
                            if (!localJSONObject6.isNull(StringHelper.lookup("")))
                            {
                                localDynamicComment.setReplyToId(localJSONObject6.optString(StringHelper.lookup("")));
                                localDynamicComment.setReplyToName(localJSONObject6.optString(StringHelper.lookup("")));
                            }
                            localList.add(localDynamicComment);
                        }
                    }

                    ((Dynamic)localObject1).setComments(localList);

                    ArrayList<MultiPictureBean> localList1 = new ArrayList<>();

                    JSONArray localJSONArray6 = localJSONObject1.optJSONArray(StringHelper.lookup(""));

                    if (localJSONArray6 != null) {
                        for (int i1 = 0; i1 < localJSONArray6.length(); i1++) {
                            JSONObject localJSONObject7 = localJSONArray6.optJSONObject(i1);

                            MultiPictureBean localMultiPictureBean = new MultiPictureBean();

                            localMultiPictureBean.setUrl(localJSONObject7.optString(StringHelper.lookup("")));
                            localMultiPictureBean.setThumbUrl(localJSONObject7.optString(StringHelper.lookup("")));
                            localMultiPictureBean.setWidth(localJSONObject7.optDouble(StringHelper.lookup("")));
                            localMultiPictureBean.setHeight(localJSONObject7.optDouble(StringHelper.lookup("")));
                            localMultiPictureBean.setType(localJSONObject7.optInt(StringHelper.lookup("")));

                            localList1.add(localMultiPictureBean);
                        }

                    }

                    ((Dynamic)localObject1).setPictures(localList1);

                    localVector.add(localObject1);
                }
            }

            if (jobject.optBoolean(StringHelper.lookup(""), false)) {
                localPageList.setNextPage(1 + jobject.optInt(StringHelper.lookup("")));
                localPageList.setHasMore(true);
            }
        }

        return localPageList;
    }


    public static Home parseHome(JSONObject jobject) {
        Home locald = new Home();
        locald.setTitle(jobject.optString(StringHelper.lookup("")));
        locald.setSubTitle(jobject.optString(StringHelper.lookup("")));
        locald.setUnreadCount(jobject.optInt(StringHelper.lookup("")));
        List<Topic> localObject1 = new ArrayList<>();


        if (!jobject.isNull(StringHelper.lookup("")))
        {
            JSONArray localJSONArray = jobject.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < localJSONArray.length(); i++) {
                JSONObject localJSONObject1 = localJSONArray.optJSONObject(i);

                Topic localObject2 = new Topic();
                ((Topic)localObject2).setId(Long.valueOf(localJSONObject1.optLong(StringHelper.lookup(""))));
                ((Topic)localObject2).setName(localJSONObject1.optString(StringHelper.lookup("")));
                ((Topic)localObject2).setIconUrl(localJSONObject1.optString(StringHelper.lookup("")));
                ((Topic)localObject2).setCount(localJSONObject1.optInt(StringHelper.lookup("")));

                localObject1.add(localObject2);
            }

        }

        locald.setTopics(localObject1);

        Notice notice = new Notice();

        if (!jobject.isNull(StringHelper.lookup("")))
        {
            JSONObject localJSONObject3 = jobject.optJSONObject(StringHelper.lookup(""));

            notice.setContent(localJSONObject3.optString(StringHelper.lookup("")));
            notice.setUrl(localJSONObject3.optString(StringHelper.lookup("")));
            notice.setType(localJSONObject3.optInt(StringHelper.lookup("")));
        }



        locald.setNotice(notice);
        List<Ad> localArrayList = new ArrayList<>();


        if (!jobject.isNull(StringHelper.lookup("")))
        {
            JSONArray localJSONArray1 = jobject.optJSONArray(StringHelper.lookup(""));

            for (int j = 0; j < localJSONArray1.length(); j++) {
                Ad localAd = new Ad();
                JSONObject localJSONObject5 = localJSONArray1.optJSONObject(j);

                localAd.setId(localJSONObject5.optInt(StringHelper.lookup("")));
                localAd.setImageUrl(localJSONObject5.optString(StringHelper.lookup("")));
                localAd.setTitle(localJSONObject5.optString(StringHelper.lookup("")));
                localAd.setType(localJSONObject5.optInt(StringHelper.lookup("")));
                localAd.setLinkUrl(localJSONObject5.optString(StringHelper.lookup("")));
                localAd.setSort(localJSONObject5.optInt(StringHelper.lookup("")));
                localArrayList.add(localAd);
            }

        }
        locald.setAds(localArrayList);


        HomeDynamicList homeDynamicList = new HomeDynamicList();
        List<Dynamic> localList = new ArrayList<>();

        if (!jobject.isNull(StringHelper.lookup("")))
        {
            JSONArray localJSONArray2 = jobject.optJSONArray(StringHelper.lookup(""));
            for (int k = 0; k < localJSONArray2.length(); k++) {
                JSONObject localJSONObject6 = localJSONArray2.optJSONObject(k);

                Dynamic localDynamic = new Dynamic();
                localDynamic.setId(Long.valueOf(localJSONObject6.optLong(StringHelper.lookup(""))));
                localDynamic.setContent(localJSONObject6.optString(StringHelper.lookup("")));
                localDynamic.setCreateTime(localJSONObject6.optString(StringHelper.lookup("")));

                if (!localJSONObject6.isNull(StringHelper.lookup("")))
                    localDynamic.setStatus(Integer.valueOf(localJSONObject6.optInt(StringHelper.lookup(""))));
                List<Topic> topicList = new ArrayList<>();

                if (!localJSONObject6.isNull(StringHelper.lookup("")))
                {
                    JSONArray localJSONArray7 = localJSONObject6.optJSONArray(StringHelper.lookup(""));


                    for (int l = 0; l < localJSONArray7.length(); l++)
                    {
                        JSONObject localJSONObject9 = localJSONArray7.optJSONObject(l);
                        Topic localTopic = new Topic();
                        localTopic.setId(Long.valueOf( localJSONObject9.optLong(StringHelper.lookup(""))));
                        localTopic.setName(localJSONObject9.optString(StringHelper.lookup("")));

                        topicList.add(localTopic);
                    }



                }

                localDynamic.setTopics(topicList);

                localDynamic.setImageUrl(localJSONObject6.optString(StringHelper.lookup("")));
                localDynamic.setType(localJSONObject6.optInt(StringHelper.lookup("")));
                localDynamic.setThumbUrl(localJSONObject6.optString(StringHelper.lookup("")));
                localDynamic.setTitle(localJSONObject6.optString(StringHelper.lookup("")));

                if (!localJSONObject6.isNull(StringHelper.lookup("")))
                    localDynamic.setLongitude(localJSONObject6.optDouble(StringHelper.lookup("")));
                if (!localJSONObject6.isNull(StringHelper.lookup("")))
                    localDynamic.setLatitude(localJSONObject6.optDouble(StringHelper.lookup("")));

                if (!localJSONObject6.isNull(StringHelper.lookup("")))
                    localDynamic.setUserLongitude(Double.valueOf(localJSONObject6.optDouble(StringHelper.lookup(""))));
                else {
                    localDynamic.setUserLongitude(Double.valueOf(0.0D));
                }

                if (!localJSONObject6.isNull(StringHelper.lookup("")))
                    localDynamic.setUserLatitude(Double.valueOf(localJSONObject6.optDouble(StringHelper.lookup(""))));
                else {
                    localDynamic.setUserLatitude(Double.valueOf(0.0D));
                }

                localDynamic.setAddress(localJSONObject6.optString(StringHelper.lookup("")));

                localDynamic.setPraiseCount(localJSONObject6.optInt(StringHelper.lookup("")));
                localDynamic.setCommentCount(localJSONObject6.optInt(StringHelper.lookup("")));
                localDynamic.setViewCount(localJSONObject6.optInt(StringHelper.lookup("")));

                localDynamic.setPraised(Boolean.valueOf(localJSONObject6.optBoolean(StringHelper.lookup(""))));

                localDynamic.setShareUrl(localJSONObject6.optString(StringHelper.lookup("")));

                User user = new User();

                if (!localJSONObject6.isNull(StringHelper.lookup("")))
                {

                    JSONObject JObject = localJSONObject6.optJSONObject(StringHelper.lookup(""));

                    user.setId(Long.valueOf(JObject.optLong(StringHelper.lookup(""))));
                    user.setNickname(JObject.optString(StringHelper.lookup("")));

                    user.setSex(Integer.valueOf(JObject.optInt(StringHelper.lookup(""))));
                    user.setAge(Integer.valueOf(JObject.optInt(StringHelper.lookup(""))));
                    user.setVipLevel(Integer.valueOf(JObject.optInt(StringHelper.lookup(""))));

                    user.setAvatarUrl(JObject.optString(StringHelper.lookup("")));

                    user.setCharmLevel(Integer.valueOf(JObject.optInt(StringHelper.lookup(""))));
                    user.setWealthLevel(Integer.valueOf(JObject.optInt(StringHelper.lookup(""))));

                    user.setDistance(Double.valueOf(JObject.optDouble(StringHelper.lookup(""))));

                    user.setProvince(JObject.optString(StringHelper.lookup("")));

                    user.setHometown(JObject.optString(StringHelper.lookup("")));

                    user.setVerifyState(Integer.valueOf(JObject.optInt(StringHelper.lookup(""))));


                }

                localDynamic.setUser(user);

                localList.add(localDynamic);
            }

        }

        homeDynamicList.setDynamics(localList);
        homeDynamicList.setNextPage((1 + jobject.optInt(StringHelper.lookup(""))));
        homeDynamicList.setHasMore(jobject.optBoolean(StringHelper.lookup("")));

        Logger.log(StringHelper.lookup(""), StringHelper.lookup("") + jobject.optBoolean(StringHelper.lookup("")));

        locald.setDynamicList(homeDynamicList);

        return locald;
    }


    public static PageList<DateTheme> parseDateThemePage(JSONObject jobject) {
        PageList<DateTheme> localPageList = new PageList<>();

        Vector<DateTheme> localVector = new Vector<>();

        if (!jobject.isNull(StringHelper.lookup("")))
        {
            JSONArray localJSONArray = jobject.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < localJSONArray.length(); i++) {
                DateTheme locald = new DateTheme();

                JSONObject localJSONObject1 = localJSONArray.optJSONObject(i);

                locald.setId(localJSONObject1.optLong(StringHelper.lookup("")));
                locald.setName(localJSONObject1.optString(StringHelper.lookup("")));
                locald.setIconUrl(localJSONObject1.optString(StringHelper.lookup("")));
                locald.setSelected(Boolean.valueOf(localJSONObject1.optBoolean(StringHelper.lookup(""))));
                locald.setHot(Boolean.valueOf(localJSONObject1.optBoolean(StringHelper.lookup(""))));
                locald.setNew(Boolean.valueOf(localJSONObject1.optBoolean(StringHelper.lookup(""))));
                locald.setSort(localJSONObject1.optInt(StringHelper.lookup("")));
                localVector.add(locald);
            }
        }

        localPageList.setList(localVector);
        localPageList.setHasMore(jobject.optBoolean(StringHelper.lookup("")));
        localPageList.setNextPage(1 + jobject.optInt(StringHelper.lookup("")));

        return localPageList;
    }


    public static ThemeList parseThemeList(JSONObject jobject) {
        ThemeList localThemeList = new ThemeList();
        List<DateTheme> localList = new ArrayList<>();

        if (!jobject.isNull(StringHelper.lookup("")))
        {
            JSONArray localJSONArray = jobject.optJSONArray(StringHelper.lookup(""));
            for (int i = 0; i < localJSONArray.length(); i++) {
                DateTheme localDateTheme = new DateTheme();

                JSONObject localJSONObject1 = localJSONArray.optJSONObject(i);

                localDateTheme.setId(localJSONObject1.optLong(StringHelper.lookup("")));
                localDateTheme.setName(localJSONObject1.optString(StringHelper.lookup("")));
                localDateTheme.setIconUrl(localJSONObject1.optString(StringHelper.lookup("")));
                localDateTheme.setSelected(Boolean.valueOf(localJSONObject1.optBoolean(StringHelper.lookup(""))));
                localDateTheme.setHot(Boolean.valueOf(localJSONObject1.optBoolean(StringHelper.lookup(""))));
                localDateTheme.setNew(Boolean.valueOf(localJSONObject1.optBoolean(StringHelper.lookup(""))));
                localDateTheme.setSort(localJSONObject1.optInt(StringHelper.lookup("")));
                localList.add(localDateTheme);
            }
        }

        localThemeList.setThemes(localList);
        localThemeList.setHasMore(jobject.optBoolean(StringHelper.lookup("")));
        localThemeList.setNextPage((1 + jobject.optInt(StringHelper.lookup(""))));

        return localThemeList;
    }

}
