/*
 * Uploads one picture of a post and reports the outcome to the caller's handler as a message with
 * what 201 and a Boolean. run sends the compressed copy if it still exists and the original file
 * otherwise. On a successful reply, onResponse stores the three returned addresses in the shared
 * bean, deletes the compressed copy and reports true. A missing file, an empty reply, a nonzero
 * error code, an unexpected flag or a request error each report false.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.os.Handler;
import android.text.TextUtils;

import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.callback.Listener;
import frame.upload.ApiResponse;
import frame.storage.Logger;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class ImageUploadTask extends RequestTask {

    private PublishImgFileBean image;
    private Handler handler;

    public ImageUploadTask(Handler handler, PublishImgFileBean image) {
        this.handler = handler;
        this.image = image;
    }

    @Override
    public void run() {
        super.run();

        try {
            File file = null;
            if (!TextUtils.isEmpty(image.getCompressedPath())) {
                file = new File(image.getCompressedPath());
            }

            // Falls back to the local path when there is no compressed path or that file is gone.
            // Where PublishTask's video upload passes 1, the duration and the cover, this call
            // passes 0 and two nulls, then adds the bean's quality and size. Flag 201 routes the
            // reply to the matching case below.
            RequestFactory
                    .uploadMediaWithLocation(file == null || !file.exists() ? new File(image.getLocalPath()) : file, 0,
                            null, null, progressListener, image.getQuality(), image.getWidth(), image.getHeight())
                    .send(this, 201, StringHelper.lookup(""));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            sendResult(false);
        }
    }

    @Override
    public void onResponse(ApiResponse response, int flag) {
        JSONObject json = response.getJson();
        Logger.log(StringHelper.lookup(""), json + "");
        if (json == null) {
            sendResult(false);
            return;
        }

        // optInt gives 0 when the key is missing, and 0 is treated as success.
        int error = json.optInt(StringHelper.lookup(""));
        JSONObject resJson = null;
        switch (flag) {
        case 201:
            if (error == 0) {
                resJson = json.optJSONObject(StringHelper.lookup(""));
                // 服务器返回的媒体地址(原图)
                image.setUrl(resJson.optString(StringHelper.lookup("")));
                // 服务器返回的媒体地址（缩略图）
                image.setThumbUrl(resJson.optString(StringHelper.lookup("")));
                // 服务器返回的尺寸图片地址
                image.setPreviewUrl(resJson.optString(StringHelper.lookup("")));
                // The compressed copy is deleted only after success, so a failed picture keeps it
                // and a retried post skips compressing it again.
                if (!TextUtils.isEmpty(image.getCompressedPath())) {
                    File file = new File(image.getCompressedPath());
                    if (file.exists()) {
                        file.delete();
                    }
                }
                sendResult(true);
            } else {
                sendResult(false);
            }
            break;
        default:
            sendResult(false);
            break;
        }
    }

    private void sendResult(boolean result) {
        // Uses the same what value 201 that PublishTask's handler counts upload results with.
        handler.obtainMessage(201, result).sendToTarget();
    }

    @Override
    public void onError(int flag) {
        sendResult(false);
    }

    // 上传进度监听
    Listener progressListener = new Listener() {
        @Override
        public void onProgress(int per) {
        }
    };

}
