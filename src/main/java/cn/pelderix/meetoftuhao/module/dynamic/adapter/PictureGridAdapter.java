/*
 * Shows the pictures of a multi-picture dynamic as a strip of square thumbnails linked to one
 * shared large image. Each bean's selected flag controls two things during binding: the
 * thumbnail's opacity, and whether that picture's full URL is loaded into the large image. A tap
 * keeps exactly one bean selected and refreshes the strip. The rebind then loads the newly
 * selected picture into the large image.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 多图动态的缩略图条：点中的一张显示在大图上
 */
public class PictureGridAdapter extends BaseAdapter {

	private Context context;
	private SimpleDraweeView mainImage;
	private List<MultiPictureBean> pictures;
	/**
	 * Width and height in pixels of each thumbnail; the right margin is one twentieth of it.
	 */
	private int itemSize;

	public PictureGridAdapter(Context context, SimpleDraweeView mainImage, List<MultiPictureBean> pictures, int itemSize) {
		this.context = context;
		this.mainImage = mainImage;
		this.pictures = pictures;
		this.itemSize = itemSize;
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cast assumes recycled views are the SimpleDraweeViews this adapter created.
		SimpleDraweeView image = (SimpleDraweeView) convertView;
		if (image == null) {
			image = new SimpleDraweeView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
			// Integer division: 200 gives a 10-pixel margin, and any size below 20 gives 0.
			params.rightMargin = itemSize / 20;
			image.setLayoutParams(params);
		}
		final MultiPictureBean picture = pictures.get(position);
		// The thumbnail URL is used when it is non-null; otherwise the full URL is used.
		image.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(picture.getThumbUrl() != null ? picture.getThumbUrl() : picture.getUrl())));
		image.setAlpha(picture.isSelected() ? 1f : 0.5f);
		// The large image changes only while the selected row is being bound; if no bean is
		// selected, it keeps whatever it showed before.
		if (picture.isSelected()) {
			mainImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(picture.getUrl())));
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing every flag first keeps selection single; then notifyDataSetChanged
				// rebinds so opacities and the large image update.
				for (MultiPictureBean p : pictures) {
					p.setSelected(false);
				}
				picture.setSelected(true);
				notifyDataSetChanged();
			}
		});
		return image;
	}
}
