/*
 * Drives one post to the server and reports its end as a broadcast that carries the sync status.
 * run picks a path by type. A plain post is sent at once. A picture post is compressed on a
 * background thread, each picture is then uploaded by an ImageUploadTask, and the handler counts
 * the results and sends the post after the last one. A video post uploads the file first, copies
 * the returned address and location into the state, then sends the post. A successful reply builds
 * a local Dynamic in MyApplication.selectedDynamic and marks the state succeeded; every failure
 * marks it failed.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.callback.Listener;
import frame.image.BitmapUtils;
import frame.upload.ApiResponse;
import frame.storage.Logger;
import frame.storage.SharedPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishTask extends RequestTask {

	private PublishStateBean state;
	private Context context;
	/**
	 * Counts only successful picture results and is compared with the image count to tell when
	 * every picture has an address.
	 */
	private int uploadedCount = 0;
	/**
	 * Bound to the looper of the thread that builds the task. Message 114 means compression has
	 * finished, and 201 carries one picture's upload result.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 114:
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				uploadPictures();
				break;
			case 201:
				Boolean result = (Boolean) msg.obj;
				// Because only true results are counted, one failure keeps the count below the
				// image count and the post is never sent. With 3 pictures and results true, false,
				// true, the count stops at 2.
				if (result == null || !result) {
					markFailed();
					return;
				}
				uploadedCount++;
				// Pictures that already have an address also send true from uploadPictures, so a
				// retried post counts them without uploading them again.
				if (uploadedCount >= state.getImages().size()) {
					publish();
				}
				break;
			default:
				break;
			}
		}
	};

	// 上传进度监听
	Listener progressListener = new Listener() {
		@Override
		public void onProgress(int per) {
		}
	};

	public PublishTask(PublishStateBean state) {
		this.state = state;
		this.context = MyApplication.getInstance();
	}

	@Override
	public void run() {
		Logger.log(StringHelper.lookup(""), state.toString());
		switch (state.getType()) {
		case 0:
			publish();
			break;
		case 1:
			compressImages();
			break;
		case 2:
			uploadThenPublish();
			break;
		default:
			markFailed();
			break;
		}
		Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
	}

	private void publish() {
		// Sends the post with flag 333. Picture posts carry the addresses set by ImageUploadTask,
		// and video posts carry the video address taken from the 202 reply.
		RequestFactory
				.publishDynamic(state.getContent(), state.getType(), state.getVideoUrl(), state.getTopicId(),
						state.getTopics(), state.getLatitude(), state.getLongitude(), null, state.getImages())
				.send(this, 333, StringHelper.lookup(""));
	}

	private void uploadThenPublish() {
		// A video address from an earlier successful upload means the file is not sent again.
		if (!TextUtils.isEmpty(state.getVideoUrl())) {
			publish();
			return;
		}

		try {
			// Unlike the picture upload, this call passes 1 with the duration and the cover, and
			// zero for quality and size.
			RequestFactory
					.uploadMediaWithLocation(new File(state.getFilePath()), 1, state.getDuration(), state.getCover(),
							progressListener, 0, 0.0, 0.0)
					.send(this, 202, StringHelper.lookup(""));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			markFailed();
		}
	}

	private void uploadPictures() {
		// Each ImageUploadTask runs on this thread as the loop goes, and its result comes back
		// through the handler as message 201.
		for (PublishImgFileBean bean : state.getImages()) {
			if (!TextUtils.isEmpty(bean.getUrl())) {
				handler.obtainMessage(201, true).sendToTarget();
				continue;
			}

			ImageUploadTask task = new ImageUploadTask(handler, bean);
			task.run();
		}
	}

	/**
	 * 压缩图片
	 */
	private void compressImages() {

		// Decoding and writing files happen on a new thread. Message 114 is sent even when some
		// pictures failed to compress, and such a picture keeps no compressed path and is uploaded
		// from its original file.
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (PublishImgFileBean image : state.getImages()) {
					// Uploaded pictures and those whose compressed file still exists are skipped,
					// so a retry does not repeat the work.
					if (!TextUtils.isEmpty(image.getUrl())) {
						continue;
					}

					if (!TextUtils.isEmpty(image.getCompressedPath()) && new File(image.getCompressedPath()).exists()) {
						continue;
					}

					String compressedPath = compressImage(image);
					if (compressedPath != null) {
						image.setCompressedPath(compressedPath);
					}
				}
				handler.obtainMessage(114).sendToTarget();
			}
		}).start();
	}

	/**
	 * 压缩图片（质量压缩、尺寸和质量压缩）
	 * 
	 * @param imageFile 待压缩的图片
	 * @return 压缩后的图片路径，不压缩或压缩失败时为null
	 */
	private String compressImage(PublishImgFileBean imageFile) {
		Logger.log(StringHelper.lookup(""), "" + imageFile.getLocalPath());
		File f = new File(imageFile.getLocalPath());
		int desFileSize;
		// 取得图片大小
		int size = (int) ((f.length() - 1) / 1024 + 1);
		Logger.log(StringHelper.lookup(""), size + StringHelper.lookup(""));
		if (size < 100) {
			// 小于100K的图片不处理
			return null;
		}

		// 设置压缩质量
		if (size < 200) {
			desFileSize = 80;
		} else if (size < 400) {
			desFileSize = 50;
		} else {
			desFileSize = 30;
		}

		// The output file sits in MyApplication.externalDir, and its name is built around the
		// current time in milliseconds.
		File desFile = new File(MyApplication.externalDir, StringHelper.lookup("") + String.valueOf(System.currentTimeMillis())
				+ StringHelper.lookup(""));
		Bitmap bitmap = null;
		int compressedSize = 0;
		try {
			if (!desFile.exists()) {
				desFile.getParentFile().mkdirs();
				desFile.createNewFile();
			}

			// 读取图片
			bitmap = BitmapUtils.decodeFile(f, 0);
			if (bitmap != null) {
				Logger.log(StringHelper.lookup(""), "" + desFileSize);
				// 按质量压缩
				bitmap.compress(Bitmap.CompressFormat.JPEG, desFileSize, new FileOutputStream(desFile));
				// 压缩后的大小
				compressedSize = (int) ((desFile.length() - 1) / 1024 + 1);
				Logger.log(StringHelper.lookup(""), compressedSize + StringHelper.lookup(""));
			}
			// 压缩失败或压缩后大于原图
			if (compressedSize == 0 || compressedSize > size) {
				// 尺寸和质量压缩
				Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
				// Decodes scaled toward 720 by 1280, then rewrites the output file at quality 80
				// in place of the first attempt.
				bitmap = BitmapUtils.decodeScaled(imageFile.getLocalPath(), 720, 1280);
				if (desFile.exists()) {
					desFile.delete();
				}
				desFile.createNewFile();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(desFile));
				compressedSize = (int) ((desFile.length() - 1) / 1024 + 1);
				Logger.log(StringHelper.lookup(""), compressedSize + StringHelper.lookup(""));
				Logger.log(StringHelper.lookup(""), "" + imageFile.getWidth());
				Logger.log(StringHelper.lookup(""), "" + imageFile.getHeight());
				Logger.log(StringHelper.lookup(""), "" + bitmap.getWidth());
				Logger.log(StringHelper.lookup(""), "" + bitmap.getHeight());
				// 放弃压缩
				if (compressedSize == 0 || compressedSize > size) {
					Logger.log(StringHelper.lookup(""), StringHelper.lookup(""));
					return null;
				}

				// 更新尺寸
				imageFile.setWidth(bitmap.getWidth());
				imageFile.setHeight(bitmap.getHeight());
			} else {
				// Only the path that used quality compression alone records the quality it used.
				imageFile.setQuality(desFileSize);
			}
		} catch (Exception e) {
			Logger.log("", StringHelper.lookup(""));
			return null;
		} finally {
			recycleBitmap(bitmap);
		}

		return desFile.getPath();
	}

	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	@Override
	public void onResponse(ApiResponse response, int flag) {
		JSONObject json = response.getJson();
		Logger.log(StringHelper.lookup(""), json + "");
		if (json == null) {
			markFailed();
			return;
		}

		// optInt gives 0 when the key is missing, and 0 is treated as success.
		int error = json.optInt(StringHelper.lookup(""));
		JSONObject data = null;
		switch (flag) {
		case 202:
			if (error == 0) {
				data = json.optJSONObject(StringHelper.lookup(""));
				// 服务器返回的视频上传路径
				state.setVideoUrl(data.optString(StringHelper.lookup("")));
				// 服务器返回的位置
				state.setProvince(data.optString(StringHelper.lookup("")));
				state.setCity(data.optString(StringHelper.lookup("")));
				// 服务器返回的详细地址
				state.setAddress(data.optString(StringHelper.lookup("")));
				// The post is sent only after the video address is stored, because publish reads
				// it from the state.
				publish();
			} else {
				markFailed();
			}
			break;
		case 333:
			// 有话题时保存标记
			if (state.getTopics() != null && !state.getTopics().isEmpty()) {
				SharedPrefs.saveBoolean(StringHelper.lookup(""), true);
			}

			// 0 succeeds without a message, 3 shows the server's message and still succeeds, 1 and
			// 2 show a message and fail, and any other code fails without a message.
			switch (error) {
			case 0:
				break;
			case 1:
				Toast.makeText(context, json.optString(StringHelper.lookup("")),
						Toast.LENGTH_SHORT).show();
				markFailed();
				return;
			case 2:
				Toast.makeText(context, StringHelper.lookup(""),
						Toast.LENGTH_SHORT).show();
				markFailed();
				return;
			case 3:
				Toast.makeText(context, json.optString(StringHelper.lookup("")),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				markFailed();
				return;
			}

			// The tip appears only when the user's config exists and has tips enabled; which
			// message is shown depends on permission.
			if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isTipsEnabled()) {
				if (state.getPermission() == 2) {
					Toast.makeText(context, StringHelper.lookup(""),
							Toast.LENGTH_SHORT).show();
				} else if (state.getPermission() == 1) {
					Toast.makeText(context, StringHelper.lookup(""),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, StringHelper.lookup(""),
							Toast.LENGTH_SHORT).show();
				}
			}

			// 添加到本地
			Dynamic nowDyn = new Dynamic();
			nowDyn.setContent(state.getContent());
			nowDyn.setId(json.optLong(StringHelper.lookup("")));
			// Province is copied only together with city, when city is set; after a video upload
			// both come from the server reply.
			if (state.getCity() != null) {
				nowDyn.setProvince(state.getProvince());
				nowDyn.setCity(state.getCity());
			}
			if (state.getAddress() != null) {
				nowDyn.setAddress(state.getAddress());
			}

			if (state.getImages() != null && !state.getImages().isEmpty()) {
				// 多图
				JSONArray urls = json.optJSONArray(StringHelper.lookup(""));
				ArrayList<MultiPictureBean> pictures = new ArrayList<>();
				for (int i = 0; i < state.getImages().size(); i++) {
					MultiPictureBean multiPic = new MultiPictureBean();
					PublishImgFileBean imgFileBean = state.getImages().get(i);
					// Picture ids are matched to images by position; if the reply has fewer ids,
					// the remaining pictures keep their default id.
					if (urls != null && urls.length() > i) {
						multiPic.setId(urls.optLong(i));
					}

					multiPic.setThumbUrl(imgFileBean.getThumbUrl());
					multiPic.setPreviewUrl(imgFileBean.getPreviewUrl());
					multiPic.setWidth(imgFileBean.getWidth());
					multiPic.setHeight(imgFileBean.getHeight());
					multiPic.setOrder(i);
					pictures.add(multiPic);
				}
				nowDyn.setPictures(pictures);
			}
			// 发布类型转换为动态类型
			int type = -1;
			// Post type maps to dynamic type in reverse: 0 becomes 2, 1 stays 1 and 2 becomes 0.
			// Other values never reach here, because run fails them before any request.
			switch (state.getType()) {
			case 0:
				type = 2;
				break;
			case 1:
				type = 1;
				break;
			case 2:
				type = 0;
				break;
			default:
				break;
			}
			nowDyn.setType(type);

			nowDyn.setPublishTime(json.optLong(StringHelper.lookup("")));
			nowDyn.setUser(MyApplication.currentUser);
			nowDyn.getUser().setAvatarUrl(MyApplication.getSavedAvatarUrl());
			nowDyn.getUser().setNickname(MyApplication.getSavedNickname());
			nowDyn.setDisplayText(StringHelper.lookup(""));
			nowDyn.setCommentCount(0);
			nowDyn.setComments(new ArrayList<DynamicComment>());
			// 话题
			ArrayList<Topics> topics = new ArrayList<>();
			JSONArray titles = json.optJSONArray(StringHelper.lookup(""));
			JSONArray ids = json.optJSONArray(StringHelper.lookup(""));
			if (titles != null && ids != null) {
				// Topics are paired by index up to the shorter array, so 3 titles and 2 ids give 2
				// topics.
				int size = titles.length() <= ids.length() ? titles.length() : ids.length();
				for (int i = 0; i < size; i++) {
					Topics topic = new Topics();
					topic.setTitle(titles.optString(i));
					topic.setId(ids.optLong(i));
					topics.add(topic);
				}
			}
			nowDyn.setTopics(topics);
			nowDyn.setLiked(false);
			nowDyn.setLikeCount(0);
			nowDyn.setLikeUsers(new ArrayList<User>());
			// The dynamic is stored before markSucceeded sends its broadcast.
			MyApplication.selectedDynamic = nowDyn;
			markSucceeded();
			break;
		default:
			markFailed();
			break;
		}
	}

	@Override
	public void onError(int flag) {
		markFailed();
	}

	/**
	 * A failed state stays in PublishManager's list with status 2.
	 */
	private void markFailed() {
		state.setSyncStatus(2);
		broadcastStatus(2);
	}

	private void markSucceeded() {
		state.setSyncStatus(1);
		// remove relies on equals, which PublishStateBean does not override, so it removes the
		// same instance that submit added.
		PublishManager.pendingPublishes.remove(state);

		broadcastStatus(1);
	}

	/**
	 * Every end of the task, success or failure, ends here, with the status sent as an extra.
	 */
	private void broadcastStatus(int syncStatus) {
		Intent intent = new Intent();
		intent.setAction(StringHelper.lookup(""));
		intent.putExtra(StringHelper.lookup(""), syncStatus);
		context.sendBroadcast(intent);
	}
}
