/*
 * Offers tappable rows for taking a photo and picking from the album, plus a video row once
 * showVideoOption is called. Each row sends a looked-up key to MediaPickListener and then closes
 * the dialog. initViews also shows a warning row when a stored boolean preference is set or the
 * app's user data config enables it.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.storage.SharedPrefs;

public class MediaPickerDialog extends Dialog {
    private Window window = null;
    private MediaPickListener listener;
    private RelativeLayout photographLayout;
    private RelativeLayout albumLayout;
    private RelativeLayout videoLayout;
    private LinearLayout cancelLayout;
    private LinearLayout warningLayout;
    private View videoView;
    private View contentView;

    public MediaPickerDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = context
                .getSystemService(LayoutInflater.class);
        contentView = inflater.inflate(
                R.layout.yh_user_personaldetail_headdialog, null);
        setContentView(contentView);
        window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
        photographLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The looked-up string is the only thing that tells the listener which row was
                // tapped.
                listener.onSelected(StringHelper.lookup(""));
                dismiss();
            }
        });
        albumLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onSelected(StringHelper.lookup(""));
                dismiss();
            }
        });

        // Cancel only closes the dialog and never calls the listener.
        cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    void initViews() {
        photographLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_photograph_rl);
        albumLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_album_rl);
        cancelLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_headdialog_cancel_ll);
        videoView = findViewById(R.id.personaldetail_editor_headdialog_video_vw);
        videoLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_video_rl);
        warningLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_headdialog_warning_ll);
        // The warning shows if either condition holds. The null check means an unset
        // userDataConfig falls back to the stored preference alone.
        if(SharedPrefs.getBoolean2(StringHelper.lookup(""))||(MyApplication.userDataConfig!=null&&MyApplication.userDataConfig.isWarningEnabled())){
            warningLayout.setVisibility(View.VISIBLE);
        }else{
            warningLayout.setVisibility(View.GONE);
        }
    }

    public void setListener(MediaPickListener listener) {
        this.listener = listener;
    }

    /**
     * The video row gets its click listener only here, and this can be called at any time after
     * construction, because initViews ran in the constructor.
     */
    public void showVideoOption() {
        videoView.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.VISIBLE);
        videoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onSelected(StringHelper.lookup(""));
                dismiss();
            }
        });
    }

    /**
     * This hides only videoLayout. videoView keeps its visibility, and any click listener already
     * attached stays on the hidden row.
     */
    public void hideVideoOption() {
        videoLayout.setVisibility(View.GONE);
    }

    /**
     * Receives the looked-up key of the chosen row.
     */
    public interface MediaPickListener {
        void onSelected(String reason);
    }
}
