/*
 * Shows one album row: a cover image, the name, an image count and a highlighted background when
 * the album is selected. bind copies these values from an Album. The cover is drawn either by a
 * Fresco SimpleDraweeView, when isSmallPicture accepts the path, or by a Universal Image Loader
 * ImageView otherwise. The view that is not in use is set to GONE.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.Album;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import frame.image.BitmapUtils;

public class AlbumItem extends LinearLayout
{
    private LinearLayout itemLayout;
    private ImageView localImage;
    private SimpleDraweeView thumbnailView;
    private TextView nameText;
    private TextView countText;

    public AlbumItem(Context context)
    {
        // Both shorter constructors lead to the two-argument one, so the layout is inflated and
        // the child views are found in a single place.
        this(context, null);
    }

    public AlbumItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_album, this, true);

        itemLayout = (LinearLayout) findViewById(R.id.photo_album_item_ly);
        thumbnailView = (SimpleDraweeView) findViewById(R.id.photo_album_item_sdview);
        localImage = (ImageView) findViewById(R.id.photo_album_item_img);
        nameText = (TextView) findViewById(R.id.photo_album_item_name);
        countText = (TextView) findViewById(R.id.photo_album_item_num);
        // The name may take up to 0.618 of the screen width. A 1080-pixel-wide screen gives 1080 *
        // 0.618 = 667.44, which the cast truncates to 667.
        nameText.setMaxWidth((int) (MyApplication.deviceInfo.width * 0.618));
    }

    public AlbumItem(Context context, AttributeSet attrs, int defStyle)
    {
        // defStyle is not passed on; the view is built exactly as with the two-argument
        // constructor.
        this(context, attrs);
    }

    public void loadImage(String path, int size)
    {
        // The string concatenation hands isSmallPicture a non-null string even when path is null.
        if (isSmallPicture("" + path))
        {
            localImage.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.VISIBLE);
            // The controller asks for a size-by-size load of the looked-up URI prefix joined to
            // the path. It only takes effect once it is set on the view.
            com.facebook.drawee.interfaces.DraweeController controller = frame.image.ImageLoader.loadImage(thumbnailView,
                    Uri.parse(StringHelper.lookup("") + path), size, size);
            thumbnailView.setController(controller);
        }
        else
        {
            thumbnailView.setVisibility(View.GONE);
            localImage.setVisibility(View.VISIBLE);
            // All other images go through the shared Universal Image Loader singleton, which must
            // be initialised before this call.
            ImageLoader.getInstance().displayImage(StringHelper.lookup("") + path, localImage);
        }
    }

    private boolean isSmallPicture(String path)
    {
        boolean result = false;
        String lowerPath = path.toLowerCase();
        // The result is true only when the lowercased path ends with one of the two looked-up
        // suffixes and its bounds either cannot be read or fit within maxSide on both sides.
        // Example: with maxSide 2048, a 2048x1536 image qualifies but a 4000x3000 image does not.
        if (lowerPath.endsWith(StringHelper.lookup("")) || lowerPath.endsWith(StringHelper.lookup("")))
        {
            BitmapFactory.Options option = BitmapUtils.getImageBounds(path);

            if (option == null
                    || (option.outWidth <= MyApplication.deviceInfo.maxSide && option.outHeight <= MyApplication.deviceInfo.maxSide))
            {
                result = true;
            }
        }
        return result;
    }

    public void bind(Album album, int size)
    {
        loadImage(album.getCoverPath(), size);
        this.setName(album.getName());
        this.setCount(album.getCount());
        this.setChecked(album.isSelected());
    }

    public void setName(CharSequence text)
    {
        nameText.setText(text);
    }

    public void setCount(int count)
    {
        countText.setText(StringHelper.lookup("") + count + StringHelper.lookup(""));
    }

    public void setChecked(boolean checked)
    {
        if (checked)
        {
            itemLayout.setBackgroundColor(getContext().getResources().getColor(R.color.listview_selector));
        }
        else
        {
            // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
            itemLayout.setBackgroundColor(-1);
        }
    }
}
