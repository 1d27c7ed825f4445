package cn.pelderix.meetoftuhao.parser;

import static cn.meetoftuhao.StringHelper.lookup;

import cn.pelderix.meetoftuhao.bean.Comment;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {

	public static PageList<Dynamic> parseDynamicPage2(JSONObject json) {
		PageList<Dynamic> pageList = new PageList<>();
		Vector<Dynamic> d = new Vector<>();
		pageList.a(d);

		if (!json.isNull(lookup(""))) {
			JSONArray array = json.optJSONArray(lookup(""));
			if (array != null)
				for (int i = 0; i < array.length(); i++) {
					Dynamic dy = new Dynamic();

					JSONObject dyjsonObject = array.optJSONObject(i);

					dy.f(dyjsonObject.optInt(lookup("")));// id
					dy.c(Long.valueOf(dyjsonObject.optLong(lookup(""))));// 发布时间
					dy.e(dyjsonObject.optString(lookup("")));// 文本内容
					dy.b(dyjsonObject.optString(lookup("")));// 大图地址
					dy.a(Integer.valueOf(dyjsonObject.optInt(lookup(""))));// 评论数
					dy.f(dyjsonObject.optString(lookup("")));// 位置信息
					dy.g(dyjsonObject.optString(lookup("")));// 所属省
					if (!dyjsonObject.isNull(lookup("")))
						dy.a(dyjsonObject.optDouble(lookup("")));// 经度
					if (!dyjsonObject.isNull(lookup("")))
						dy.b(dyjsonObject.optDouble(lookup("")));// 纬度
					dy.d(dyjsonObject.optString(lookup("")));// 小图地址,
					// 取多图模式的第一张图片
					dy.c(dyjsonObject.optInt(lookup("")));// 图片宽
					dy.a(dyjsonObject.optInt(lookup("")));
					dy.d(dyjsonObject.optInt(lookup("")));// 点赞数

					dy.h(dyjsonObject.optString(lookup("")));// 点赞用户id
					dy.b(Boolean.valueOf(dyjsonObject.optBoolean(lookup(""))));// 当前登录用户有无点赞

					User u = new User();

					JSONObject conj = dyjsonObject
							.optJSONObject(lookup(""));

					if (conj != null) {

						u.i(Long.valueOf(conj.optLong(lookup(""))));

						u.q(conj.optString(lookup("")));

						u.j(Integer.valueOf(conj.optInt(lookup(""))));
						u.r(conj
								.optString(lookup("")));
						u.f(Integer.valueOf(conj.optInt(lookup(""))));

						u.g(Integer.valueOf(conj.optInt(lookup(""))));

						if (conj.isNull(lookup("")))
							u.e(Double.valueOf(lookup("")));
						else
							u.e(Double.valueOf(conj.optDouble(lookup(""))));

						u.d(Integer.valueOf(conj.optInt(lookup(""))));
						u.d(conj.optString(lookup("")));
						u.c(conj.optString(lookup("")));
						u.i(Integer.valueOf(conj.optInt(lookup(""))));
						u.k(Integer.valueOf(conj.optInt(lookup(""))));

					}

					dy.a(u);

					ArrayList<User> u_list = new ArrayList<>();
					JSONArray hArray = dyjsonObject
							.optJSONArray(lookup(""));

					if (hArray != null) {
						for (int j = 0; j < hArray.length(); j++) {
							JSONObject user = hArray.optJSONObject(j);
							User u1 = new User();
							u1.i(Long.valueOf(user.optLong(lookup(""))));
							u1.q(user.optString(lookup("")));
							u_list.add(u1);
						}
					}

					dy.a(u_list);
					ArrayList<Topics> topicsArrayList = new ArrayList<>();

					JSONArray topicsArray = dyjsonObject
							.optJSONArray(lookup(""));

					if (topicsArray != null) {
						for (int j = 0; j < topicsArray.length(); j++) {
							JSONObject jsonObject = topicsArray.optJSONObject(j);
							Topics topics = new Topics();
							topics.b(jsonObject.optString(lookup("")));
							topics.a(jsonObject.optLong(lookup("")));
							topicsArrayList.add(topics);
						}
					}

					dy.d(topicsArrayList);

					ArrayList<DynamicComment> d_list = new ArrayList<>();
					JSONArray cArray = dyjsonObject
							.optJSONArray(lookup(""));
					if (cArray != null) {
						for (int j = 0; j < cArray.length(); j++) {
							JSONObject comment = cArray.optJSONObject(j);

							DynamicComment dc = new DynamicComment();

							dc.a(Long.valueOf(comment.optLong(lookup(""))));

							dc.d(comment.optString(lookup("")));
							dc.e(comment.optString(lookup("")));
							dc.f(comment.optString(lookup("")));
							dc.b(comment.optString(lookup("")));

							if (!comment.isNull(lookup(""))) {
								dc.g(comment.optString(lookup("")));
								dc.h(comment.optString(lookup("")));
							}

							d_list.add(dc);
						}
					}
					dy.b(d_list);



					ArrayList<MultiPictureBean> picArrayList = new ArrayList<>();
					JSONArray picJSONArray = dyjsonObject.optJSONArray(lookup(""));
					if (picJSONArray != null) {
						for (int j = 0; j < picJSONArray.length(); j++) {
							JSONObject object = picJSONArray.optJSONObject(j);
							MultiPictureBean bean = new MultiPictureBean();
							bean.a(object.optString(lookup("")));
							bean.b(object.optString(lookup("")));
							bean.a(object.optDouble(lookup("")));
							bean.b(object.optDouble(lookup("")));
							bean.a(object.optInt(lookup("")));
							picArrayList.add(bean);
						}
					}

					dy.e(picArrayList);

					d.add(dy);

				}

			if (json.optBoolean(lookup(""), false)) {
				pageList.a(d.get(d.size() - 1).p() + "");
				pageList.a(true);
			}
		}

		return pageList;
	}


	public static Dynamic parseDynamic(JSONObject dobject) {
		Dynamic d = new Dynamic();
		d.b(Long.valueOf(dobject.optLong(lookup(""))));
		d.a(Boolean.valueOf(dobject.optBoolean(lookup(""))));

		JSONObject dyjsonObject = dobject.optJSONObject(lookup(""));

		d.f(dyjsonObject.optInt(lookup(""))); // id
		d.c(Long.valueOf(dyjsonObject.optLong(lookup(""))));// 发布时间
		d.e(dyjsonObject.optString(lookup("")));// 文本内容
		d.b(dyjsonObject.optString(lookup("")));// 大图地址
		d.a(Integer.valueOf(dyjsonObject.optInt(lookup(""))));// 评论数
		d.f(dyjsonObject.optString(lookup("")));// 位置信息
		d.g(dyjsonObject.optString(lookup("")));// 所属省
		if (!dyjsonObject.isNull(lookup("")))
			d.a(dyjsonObject.optDouble(lookup("")));// 经度
		if (!dyjsonObject.isNull(lookup("")))
			d.b(dyjsonObject.optDouble(lookup("")));// 纬度
		d.d(dyjsonObject.optString(lookup("")));// 小图地址
		// 取多图模式的第一张图片
		d.c(dyjsonObject.optInt(lookup("")));// 图片宽
		d.a(dyjsonObject.optInt(lookup("")));
		d.d(dyjsonObject.optInt(lookup("")));// 点赞数

		d.h(dyjsonObject.optString(lookup("")));// 点赞用户
		d.b(Boolean.valueOf(dyjsonObject.optBoolean(lookup(""))));

		User u = new User();

		JSONObject conj = dyjsonObject.optJSONObject(lookup(""));

		if (conj != null) {

			u.i(Long.valueOf(conj.optLong(lookup(""))));

			u.q(conj.optString(lookup("")));

			u.j(Integer.valueOf(conj.optInt(lookup(""))));
			u.r(conj.optString(lookup("")));
			u.f(Integer.valueOf(conj.optInt(lookup(""))));

			u.g(Integer.valueOf(conj.optInt(lookup(""))));

			if (conj.isNull(lookup("")))
				u.e(Double.valueOf(lookup("")));
			else
				u.e(Double.valueOf(conj.optDouble(lookup(""))));

			u.d(Integer.valueOf(conj.optInt(lookup(""))));
			u.m(Integer.valueOf(conj.optInt(lookup(""))));
			u.d(conj.optString(lookup("")));
			u.c(conj.optString(lookup("")));
			u.i(Integer.valueOf(conj.optInt(lookup(""))));
			u.k(Integer.valueOf(conj.optInt(lookup(""))));
		}

		d.a(u);

		ArrayList<User> u_list = new ArrayList<>();
		JSONArray hArray = dyjsonObject.optJSONArray(lookup(""));

		if (hArray != null) {
			for (int j = 0; j < hArray.length(); j++) {
				JSONObject jo = hArray.optJSONObject(j);

				User u1 = new User();

				u1.i(Long.valueOf(jo.optLong(lookup(""))));

				u1.q(jo.optString(lookup("")));

				u1.r(jo.optString(lookup("")));

				u_list.add(u1);
			}
		}

		d.a(u_list);

		ArrayList<Topics> topicsArrayList = new ArrayList<>();
		JSONArray topics = dyjsonObject.optJSONArray(lookup(""));
		if (topics!=null) {
			for (int j = 0; j < topics.length(); j++) {
				JSONObject object = topics.optJSONObject(j);
				Topics topics1 = new Topics();
				topics1.b(object.optString(lookup("")));
				topics1.a(object.optLong(lookup("")));
				topicsArrayList.add(topics1);
			}
		}

		d.d(topicsArrayList);

		ArrayList<DynamicComment> d_list = new ArrayList<>();
		JSONArray cArray = dyjsonObject.optJSONArray(lookup(""));
		if (cArray != null) {
			for (int j = 0; j < cArray.length(); j++) {
				JSONObject comment = cArray.optJSONObject(j);

				DynamicComment dc = new DynamicComment();

				dc.a(Long.valueOf(comment.optLong(lookup(""))));

				dc.d(comment.optString(lookup("")));
				dc.e(comment.optString(lookup("")));
				dc.f(comment.optString(lookup("")));
				dc.c(comment.optString(lookup("")));
				dc.b(comment.optString(lookup("")));
				dc.a(lookup(""));

				if (!comment.isNull(lookup(""))) {
					dc.g(comment.optString(lookup("")));
					dc.h(comment.optString(lookup("")));
				}

				d_list.add(dc);
			}
		}
		d.b(d_list);


		ArrayList<MultiPictureBean> picArrayList = new ArrayList<>();
		JSONArray picJSONArray = dyjsonObject.optJSONArray(lookup(""));
		if (picJSONArray != null) {
			for (int j = 0; j < picJSONArray.length(); j++) {
				JSONObject object = picJSONArray.optJSONObject(j);
				MultiPictureBean bean = new MultiPictureBean();
				bean.a(object.optString(lookup("")));
				bean.b(object.optString(lookup("")));
				bean.a(object.optDouble(lookup("")));
				bean.b(object.optDouble(lookup("")));
				bean.a(object.optInt(lookup("")));
				picArrayList.add(bean);
			}
		}

		d.e(picArrayList);

		JSONArray contentSections = dyjsonObject.optJSONArray(lookup(""));
		if (contentSections != null) {
			ArrayList<LongContentSection> contentSectionList = new ArrayList<>();
			for (int j = 0 ; j < contentSections.length();j++) {
				JSONObject object = contentSections.optJSONObject(j);
				LongContentSection longContentSection = new LongContentSection();
				longContentSection.a(object.optString(lookup("")));
				longContentSection.b(object.optString(lookup("")));
				if (!object.isNull(lookup(""))) {
					longContentSection.a(Double.valueOf(object.optDouble(lookup(""))));
				} else {
					longContentSection.a(Double.valueOf(0.0));
				}
				if (!object.isNull(lookup(""))) {
					longContentSection.b(Double.valueOf(object.optDouble(lookup(""))));
				} else {
					longContentSection.b(Double.valueOf(0.0));
				}
				contentSectionList.add(longContentSection);
			}
			d.c(contentSectionList);
		}
		return d;
	}

	public static Comment parseMetrics(JSONObject result) {
		Comment comment = new Comment();

		if (result.isNull(lookup("")))
			comment.a(null);
		else
			comment.a(Double.valueOf(result.optDouble(lookup(""))));

		if (result.isNull(lookup("")))
			comment.b(null);
		else
			comment.b(result.optDouble(lookup("")));

		if (result.isNull(lookup("")))
			comment.c(null);
		else
			comment.c(result.optDouble(lookup("")));

		if (result.isNull(lookup("")))
			comment.d(null);
		else
			comment.d(result.optDouble(lookup("")));

		if (result.isNull(lookup("")))
			comment.e(null);
		else
			comment.e(result.optDouble(lookup("")));

		if (result.isNull(lookup("")))
			comment.f(null);
		else
			comment.f(result.optDouble(lookup("")));

		return comment;
	}



	public static Vector<SignLog> parseSignLogs(JSONObject result) {
		Vector<SignLog> signLogs = new Vector<>();
		if (!result.isNull(lookup(""))) {
			JSONArray array = result.optJSONArray(lookup(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				SignLog signLog = new SignLog();
				signLog.a(object.optInt(lookup("")));
				signLog.b(object.optInt(lookup("")));
				signLog.c(object.optInt(lookup("")));
				signLog.a(object.optBoolean(lookup("")));
				signLogs.add(signLog);
			}
		}
		return signLogs;
	}

	public static Sign parseSign(JSONObject result) {
		Sign sign = new Sign();
		if (result!=null&&!result.isNull(lookup(""))) {
			JSONObject object = result.optJSONObject(lookup(""));
			sign.a(object.optString(lookup("")));
			sign.b(object.optString(lookup("")));
			sign.a(object.optDouble(lookup("")));
			sign.a(object.optInt(lookup("")));
		}
		return sign;
	}

	public static PageList<Topics> parseTopicPage(JSONObject result) {
		PageList<Topics> topicsPageList = new PageList<>();
		Vector<Topics> topicsVector = new Vector<>();
		if (!result.isNull(lookup(""))) {
			JSONArray array = result.optJSONArray(lookup(""));
			for (int i = 0 ; i < array.length();i ++) {
				Topics topics = new Topics();
				JSONObject object = array.optJSONObject(i);
				topics.a(object.optLong(lookup("")));
				topics.a(object.optString(lookup("")));
				topics.b(object.optString(lookup("")));
				topics.a(Boolean.valueOf(object.optBoolean(lookup(""))));
				topicsVector.add(topics);
			}
		}
		topicsPageList.a(topicsVector);
		topicsPageList.a(result.optBoolean(lookup("")));
		int page = result.optInt(lookup(""));
		page = page + 1;
		topicsPageList.c(page);
		return topicsPageList;
	}


	public static TopicList parseTopicList(JSONObject result) {
		TopicList topicsPageList = new TopicList();
		List<Topic> list = new ArrayList<>();
		if (!result.isNull(lookup(""))) {
			JSONArray array = result.optJSONArray(lookup(""));
			for (int i = 0 ; i < array.length();i ++) {
				Topic topic = new Topic();
				JSONObject object = array.optJSONObject(i);
				topic.a(Long.valueOf(object.optLong(lookup(""))));
				topic.a(object.optString(lookup("")));
				topic.b(object.optString(lookup("")));
				list.add(topic);
			}
		}
		topicsPageList.a(list);
		topicsPageList.a(result.optBoolean(lookup("")));
		int page = result.optInt(lookup(""));
		page = page + 1;
		topicsPageList.a(page);
		return topicsPageList;
	}

}
