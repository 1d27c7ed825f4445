/*
 * Shows an image chosen elsewhere and, on confirm, returns a path to it as the activity result.
 * onCreate inflates the layout and calls checkDailyReset, which binds the views, reads the source
 * path from the launching intent and starts a background thread. That thread runs compressImage,
 * which may replace imageFile with a smaller JPEG copy, and then messages the handler. The handler
 * hides the progress bar and decodes imageFile again for the PhotoView.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.BitmapUtils;
import frame.storage.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class SelectImgActivity extends BaseActivity {
    private LinearLayout backLayout;
    private Button cancelButton  ;
    private Button confirmButton ;
    private PhotoView photoView ;
    private Bitmap bitmap;
    private File imageFile ;
    String imagePath ;
    private ProgressBar progressBar ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(StringHelper.decode("") , StringHelper.decode(""));
        setContentView(R.layout.yh_user_selectimg);
        checkDailyReset();
    }
    /**
     * Must run after setContentView, because every findViewById here looks up views in the
     * inflated layout.
     */
    void checkDailyReset(){
        progressBar = (ProgressBar)findViewById(R.id.select_img_pb);
        backLayout = (LinearLayout) findViewById(R.id.user_selectimg_back_ly);
        cancelButton = (Button) findViewById(R.id.selectimg_btn1) ;
        confirmButton = (Button) findViewById(R.id.selectimg_btn2) ;
        photoView = (PhotoView) findViewById(R.id.select_img_img);
        imagePath = getIntent().getStringExtra(StringHelper.decode(""));
        Logger.log(StringHelper.decode("") , "" + imagePath);
        // compressImage does file I/O and bitmap decoding, so it runs off the main thread; the
        // message is sent only after it returns, so the display step sees the final imageFile.
        new Thread(){
            @Override
            public void run() {
                compressImage();
                handler.sendEmptyMessage(11);
            }
        }.start();
       backLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
              finish();
           }
       });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageFile stays null until the worker thread starts compressImage; confirming
                // before then finishes without calling setResult, so the caller gets the default
                // canceled result.
                if(imageFile != null){
                    Intent intent = new Intent();
                    intent.putExtra(StringHelper.decode("") , imageFile.getAbsolutePath());
                    setResult(RESULT_OK , intent);
                }
                Logger.log(StringHelper.decode("") ,StringHelper.decode(""));
                finish();
            }
        });
    }
    /**
     * The guard lets both the success and failure paths of compressImage call this without
     * recycling twice.
     */
    private void recycleBitmap() {
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
    private void compressImage(){
        imageFile = new File(imagePath);
        // size in KB, rounded up
        int fileSize = (int)((imageFile.length() - 1) / 1024 + 1);
        Logger.log(StringHelper.decode("") , "" + imageFile.length());
        // images over 200 KB are downscaled and re-encoded as JPEG
        if(fileSize > 200) {
            Logger.log(StringHelper.decode("") , imageFile.getAbsolutePath() );
            try {
                bitmap = BitmapUtils.decodeScaled(imageFile, 720);
                File file = new File(MyApplication.externalDir, StringHelper.decode("") + String.valueOf(System.currentTimeMillis()) + StringHelper.decode(""));
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                outputStream.close();
                // imageFile moves to the copy only after the write completes, so an exception
                // before this line leaves it on the original file, which is then shown and
                // returned.
                imageFile = file;
                recycleBitmap();
            } catch (Exception e) {
                Logger.log(StringHelper.decode("") , StringHelper.decode(""));
                recycleBitmap();
            }
        }
        Logger.log(StringHelper.decode("") , imageFile.getAbsolutePath());
    }
    /**
     * The field initializer runs on the main thread, so this Handler is bound to the main looper
     * and may touch views; msg.what is not checked.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressBar.setVisibility(View.GONE);
            // Decodes again because compressImage recycles its own bitmap; a null result leaves
            // the view empty.
            Bitmap bitmap = BitmapUtils.decodeScaled(imageFile,720);
            if (bitmap!= null){
                photoView.setImageBitmap(bitmap);
            }
        }
    };

}
