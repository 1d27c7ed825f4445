/*
 * One photo cell that shows its image in one of two views and reports taps to a Handler. bind uses
 * isSmallImage to choose the path: if it returns true, the Fresco SimpleDraweeView loads a resized
 * image; otherwise the ImageView loads through Universal Image Loader. setOnClick does nothing
 * until a photo is bound, so it must run after bind. The shared click listener reads the bound
 * photo and the stored handler. A tap on either image view sends message 333, and a tap on the
 * shadow overlay clears the selection and sends message 444.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.ImageLoader;
import frame.image.BitmapUtils;

public class PhotoItemView extends LinearLayout {

    /**
     * Set only by setOnClick and read only by clickListener, so it stays null until a photo has
     * been bound and a handler passed in.
     */
    private Handler handler;
    private SimpleDraweeView sdView;
    private ImageView imageView;
    private LinearLayout shadowLayout;
    /**
     * The last model bound here; binding null returns early and leaves the previous model in
     * place.
     */
    private PhotoModel photo;

    public PhotoItemView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_item, this, true);

        sdView = (SimpleDraweeView) findViewById(R.id.item_photo_sdview);
        imageView = (ImageView) findViewById(R.id.item_photo_img);
        shadowLayout = (LinearLayout) findViewById(R.id.item_photo_shadow_ly);
    }

    public void bind(PhotoModel photo, int imageSize) {
        if (photo == null) {
            return;
        }
        this.photo = photo;
        // Prefixing with an empty literal turns a null path into the text "null", so isSmallImage
        // never receives null.
        if (isSmallImage("" + photo.getPath())) {
            imageView.setVisibility(GONE);
            sdView.setVisibility(VISIBLE);
            // Fresco is asked for an imageSize by imageSize decode of the prefixed path.
            DraweeController controller = ImageLoader.loadImage(sdView, Uri.parse(StringHelper.lookup("") + photo.getPath()), imageSize, imageSize);
            sdView.setController(controller);
        } else {
            sdView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(StringHelper.lookup("") + photo.getPath(), imageView);
        }

    }

    /**
     * Returns true only when the path ends with one of two suffixes and either its bounds cannot
     * be read or both sides are within the device maximum; with a maximum of 4096, a 3000 by 5000
     * image fails on height.
     */
    private boolean isSmallImage(String path) {
        // Lowercasing makes the suffix test ignore case, while getImageOptions still receives the
        // path unchanged.
        String extension = path.toLowerCase();
        // 仅对指定后缀的图片检查尺寸
        if (!extension.endsWith(StringHelper.lookup("")) && !extension.endsWith(StringHelper.lookup(""))) {
            return false;
        }
        BitmapFactory.Options options = BitmapUtils.getImageOptions(path);

        // A null options result counts as small, so an image whose bounds cannot be read takes the
        // Drawee branch.
        return options == null || (options.outWidth <= MyApplication.deviceInfo.maxImageSize && options.outHeight <= MyApplication.deviceInfo.maxImageSize);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            shadowLayout.setVisibility(VISIBLE);
        } else {
            shadowLayout.setVisibility(GONE);
        }
    }

    public void setOnClick(Handler handler) {
        // With no bound photo or no handler, nothing is attached, and any listeners set earlier on
        // a recycled view stay in place.
        if (photo == null || handler == null) {
            return;
        }

        this.handler = handler;

        sdView.setOnClickListener(clickListener);
        imageView.setOnClickListener(clickListener);
        shadowLayout.setOnClickListener(clickListener);
    }

    /**
     * One listener serves all three child views and tells them apart by the clicked view's id.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_photo_sdview:
                case R.id.item_photo_img:
                    //点击图片,将图片信息发送到handler
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(StringHelper.lookup(""), photo);
                    Message uiMsg = handler.obtainMessage();
                    uiMsg.what = 333;
                    // The overlay view travels as obj along with the photo in the Bundle, so the
                    // receiver can show or hide it.
                    uiMsg.obj = shadowLayout;
                    uiMsg.setData(bundle);
                    uiMsg.sendToTarget();
                    break;
                case R.id.item_photo_shadow_ly:
                    //点击移除图片
                    photo.setSelected(false);
                    shadowLayout.setVisibility(GONE);

                    // Only the path is sent here, not the model.
                    Message uiMsg1 = handler.obtainMessage(444, photo.getPath());
                    uiMsg1.sendToTarget();
                    break;
            }
        }
    };
}
