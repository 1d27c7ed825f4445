/*
 * Lists the pending publish jobs held in PublishManager.pendingPublishes and lets the user retry
 * or delete a failed one. The activity and its adapter share that one list object, so refreshList
 * only toggles the empty label and tells the adapter to redraw. A broadcast receiver triggers the
 * same refresh while the screen is visible. Tapping an item with sync status 2 opens a dialog:
 * confirm starts PublishDynamicActivity with the item's index, and cancel removes the item from
 * the shared list.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishManager;
import cn.pelderix.meetoftuhao.utils.ImageLoader2;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态发布状态列表
 */

public class DynamicUploadStateActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private PublishStateAdapter adapter = null;
    /**
     * Holds the same list object as PublishManager.pendingPublishes, so removals made here change
     * the list PublishManager holds.
     */
    private List<PublishStateBean> states;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_upload_state_list);

        //Title Bar
        TitleBar topBar = new TitleBar(getHostActivity(), findViewById(R.id.yh_top));
        topBar.setBackAndTitle(R.drawable.x_yh_top_back, StringHelper.lookup(""));
        topBar.leftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DynamicUploadStateActivity.this.finish();
            }
        });
        // Only looks up views and listeners; the adapter is not created until refreshList runs
        // from onResume.
        checkDailyReset();
    }

    /**
     * Binds the shared list, the empty label and the list view, and routes row taps to
     * onItemClick; no data is reset here.
     */
    private void checkDailyReset() {
        states = PublishManager.pendingPublishes;
        emptyView = (TextView) findViewById(R.id.nullTx);
        listView = (ListView) findViewById(R.id.dynamic_upload_state_listview);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Only status 2, which getView draws as failed, goes on to the dialog; status 0 and every
        // other value return without a dialog.
        if (states.get(position).getSyncStatus() == 0) {
            return;
        }
        if (states.get(position).getSyncStatus() != 2) {
            return;
        }
        //上传失败的初始化Dialog
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.Dialog);
        dialog.setContentText(StringHelper.lookup(""));
        dialog.setConfirmText(StringHelper.lookup(""));
        dialog.setCancelText(StringHelper.lookup(""));
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                //重试
                Intent intent = new Intent(DynamicUploadStateActivity.this, PublishDynamicActivity.class);
                intent.putExtra(StringHelper.lookup(""), StringHelper.lookup(""));
                //修改的索引
                intent.putExtra(StringHelper.lookup(""), position);
                startActivity(intent);
            }
        });
        dialog.setCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onCancel() {
                //删除
                states.remove(position);
                refreshList();
            }
        });
        dialog.show();
    }

    /**
     * 动态状态变更广播接收者
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the action added to the filter in onResume triggers a redraw; any other action
            // is ignored.
            if (action.equals(StringHelper.lookup(""))) {
                refreshList();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringHelper.lookup(""));
        // Paired with unregisterReceiver in onPause, so broadcasts are handled only while the
        // screen is in front. The refresh below picks up any changes made while it was paused.
        registerReceiver(refreshReceiver, filter);
        refreshList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(refreshReceiver);
    }

    private void refreshList() {
        // The empty label depends only on the shared list, which other code may have changed since
        // the last draw.
        if (states.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // The first call, from onResume, creates the adapter; later calls only redraw, because the
        // adapter already holds the same list object.
        if (adapter == null) {
            adapter = new PublishStateAdapter(DynamicUploadStateActivity.this, states);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 状态列表Adapter
     */
    class PublishStateAdapter extends BaseAdapter {
        private Context context;
        private List<PublishStateBean> items;

        public PublishStateAdapter(Context context, List<PublishStateBean> items) {
            this.context = context;
            // A null list becomes a new empty list, so getCount returns 0; a non-null list is kept
            // by reference.
            this.items = items == null ? new ArrayList<PublishStateBean>() : items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so ids shift when an item is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and their child views are cached in a ViewHolder stored as the
            // tag. Recycled rows reuse that holder, so each branch below sets the visibility of
            // the layouts it shows.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_upload_state_item, null);
                holder = new ViewHolder();
                //图片视频
                holder.picLayout = (LinearLayout) convertView.findViewById(R.id.upload_state_item_pv_ly);
                holder.picView = (SimpleDraweeView) convertView.findViewById(R.id.upload_state_item_pv_img);
                holder.picPlayIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_pv_play);
                holder.picCountText = (TextView) convertView.findViewById(R.id.upload_state_item_pv_num_tx);
                holder.picStateIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_pv_icon);
                holder.picStateText = (TextView) convertView.findViewById(R.id.upload_state_item_pv_state_tx);
                //文本
                holder.textLayout = (RelativeLayout) convertView.findViewById(R.id.upload_state_item_text_rl);
                holder.textContent = (TextView) convertView.findViewById(R.id.upload_state_item_text_tx);
                holder.textStateIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_text_icon);
                holder.textStateText = (TextView) convertView.findViewById(R.id.upload_state_item_text_state_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PublishStateBean publish = items.get(position);
            // Type 0 uses the text layout; any other type uses the picture layout, where 1 means
            // images and 2 means video.
            if (publish.getType() == 0) {//文本
                holder.picLayout.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.textContent.setText(StringHelper.lookup("") + publish.getContent());
                //状态
                if (publish.getSyncStatus() == 2) {//上传失败
                    holder.textStateIcon.setVisibility(View.VISIBLE);
                    holder.textStateText.setText(StringHelper.lookup(""));
                } else {
                    holder.textStateIcon.setVisibility(View.GONE);
                    holder.textStateText.setText(StringHelper.lookup(""));
                }
            } else {//图片或视频
                holder.textLayout.setVisibility(View.GONE);
                holder.picLayout.setVisibility(View.VISIBLE);
                if (publish.getType() == 1) {//图片
                    holder.picPlayIcon.setVisibility(View.GONE);
                    holder.picCountText.setVisibility(View.VISIBLE);
                    // Shows only the first image, loaded from a looked-up prefix plus its local
                    // path; the count shows the number of images, so three images show "3".
                    if (publish.getImages() != null && !publish.getImages().isEmpty()) {
                        holder.picView.setImageURI(Uri.parse(StringHelper.lookup("")
                                + publish.getImages().get(0).getLocalPath()));
                        holder.picCountText.setText("" + publish.getImages().size());
                    }
                } else if (publish.getType() == 2) {//视频
                    holder.picPlayIcon.setVisibility(View.VISIBLE);
                    holder.picCountText.setVisibility(View.GONE);

                    // The video thumbnail is drawn by ImageLoader2, which is given the file path
                    // for both arguments.
                    new ImageLoader2(publish.getFilePath(), publish.getFilePath()).load(holder.picView, -1);
                }
                //状态
                if (publish.getSyncStatus() == 2) {//上传失败
                    holder.picStateIcon.setVisibility(View.VISIBLE);
                    holder.picStateText.setText(StringHelper.lookup(""));
                } else {
                    holder.picStateIcon.setVisibility(View.GONE);
                    holder.picStateText.setText(StringHelper.lookup(""));
                }
            }
            return convertView;
        }

        /**
         * Keeps the child views of one inflated row so getView does not repeat findViewById calls
         * for recycled rows.
         */
        class ViewHolder {
            //图片视频
            private LinearLayout picLayout;
            private SimpleDraweeView picView;
            private ImageView picPlayIcon;
            private TextView picCountText;
            private ImageView picStateIcon;
            private TextView picStateText;

            //文本
            private RelativeLayout textLayout;
            private TextView textContent;
            private ImageView textStateIcon;
            private TextView textStateText;
        }
    }
}
