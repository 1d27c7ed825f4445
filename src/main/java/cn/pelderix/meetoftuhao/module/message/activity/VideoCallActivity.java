package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.message.view.CVideoView;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.EventTracker;
import frame.listener.ClickGuard;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCallActivity extends BaseActivity implements View.OnClickListener
{

    private static final String RING_ASSET = StringHelper.lookup("");
    private static final String HANGUP_ASSET = StringHelper.lookup("");

    private CVideoView bgVideoView;
    private SimpleDraweeView headerImage;
    private SimpleDraweeView headerBgImage;
    private TextView titleView;
    private TextView refuseView;
    private TextView receiveView;
    private TextView videoTipsView;


    private MediaPlayer ringtonePlayer;
    private Timer timer;
    private TimerTask timerTask;

    private String userId;
    private String userName;
    private String targetUserId;
    private String extraData;
    private String videoPath;
    private long startTime;
    private long currentTime;



    private int timeoutSeconds;
    private int callType;
    private int savedPosition;


    private long pauseTimestamp;

    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case 444:
                    currentTime = System.currentTimeMillis();
                    long msec = currentTime - startTime;
                    long sec = msec / 1000;

                    if (sec >= timeoutSeconds)
                    {
                        if (!bgVideoView.isPlaying())
                        {
                            endCall(false, true);
                        }
                    }
                    break;
            }

            ;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yh_conversation_video_call);

        readIntentExtras(getIntent());

        initViews();

        setupHeader();

        startCall(callType, videoPath);

        startTimer();

        registerHangupReceiver();
    }




    private void readIntentExtras(Intent intent)
    {
        userId = intent.getStringExtra(StringHelper.lookup(""));
        userName = intent.getStringExtra(StringHelper.lookup(""));
        targetUserId = intent.getStringExtra(StringHelper.lookup(""));

        timeoutSeconds = intent.getIntExtra(StringHelper.lookup(""), 45);
        callType = intent.getIntExtra(StringHelper.lookup(""), 1);
        extraData = intent.getStringExtra(StringHelper.lookup(""));

        videoPath = intent.getStringExtra(StringHelper.lookup(""));
    }

    private void initViews()
    {
        headerImage = (SimpleDraweeView) findViewById(R.id.yh_message_video_call_header_img);
        headerBgImage = (SimpleDraweeView) findViewById(R.id.yh_message_video_call_header_bg_img);
        bgVideoView = (CVideoView) findViewById(R.id.yh_message_video_call_header_bg_video);
        titleView = (TextView) findViewById(R.id.yh_message_video_call_header_title);
        videoTipsView = (TextView) findViewById(R.id.yh_message_video_call_video_tips_tv);

        refuseView = (TextView) findViewById(R.id.yh_conversation_video_call_refuse_tv);
        receiveView = (TextView) findViewById(R.id.yh_conversation_video_call_receive_tv);
        refuseView.setOnClickListener(new ClickGuard(this, 1500));
        receiveView.setOnClickListener(this);
    }

    /**
     * 设置头像信息
     */
    private void setupHeader()
    {
        headerImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(userId)));
        headerBgImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(userId)));
        titleView.setText(userName);
    }

    // 开始视频或声音拨叫
    private void startCall(int type, String path)
    {
        EventTracker.onCallShown();
        videoTipsView.setVisibility(View.GONE);

        // 播放来电铃声
        playSound(RING_ASSET, true, null);
        if (type == 2 && !TextUtils.isEmpty(path) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            EventTracker.onVideoCallShown();
            // 5秒后播放视频
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    bgVideoView.setVisibility(View.VISIBLE);
                    videoTipsView.setVisibility(View.VISIBLE);
                    startVideo();
                }
            }, 5000);
        }
    }

    // 开始播放视频
    private void startVideo()
    {
        // 停铃声
        stopSound();

        bgVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1)
            {
                stopVideo();
                startCall(1, null);
                return false;
            }
        });

        bgVideoView.setVideoPath(videoPath);
        bgVideoView.requestFocus();
        bgVideoView.start();
    }

    // 停止播放视频
    private void stopVideo()
    {
        if (bgVideoView.isPlaying() || bgVideoView.canPause())
        {
            bgVideoView.stopPlayback();
            bgVideoView.suspend();// 释放缓存资源
        }
    }

    private void playSound(String path, boolean loop, MediaPlayer.OnCompletionListener onCompletionListener)
    {
        stopSound();

        ringtonePlayer = new MediaPlayer();
        try
        {
            AssetFileDescriptor afd = getAssets().openFd(path);
            ringtonePlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            ringtonePlayer.setLooping(loop);
            ringtonePlayer.setOnCompletionListener(onCompletionListener);
            ringtonePlayer.prepare();
            ringtonePlayer.start();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private void stopSound()
    {
        if (ringtonePlayer != null)
        {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }


    private void startTimer()
    {
        startTime = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                handler.sendEmptyMessage(444);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private void stopTimer()
    {
        if (timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.yh_conversation_video_call_refuse_tv:
                endCall(true, true);
                EventTracker.onCallRefused();
                if (callType == 2 && !TextUtils.isEmpty(videoPath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                {
                    EventTracker.onVideoCallRefused();
                }
                break;
            case R.id.yh_conversation_video_call_receive_tv:
                // 判断是否VIP
                if (MyApplication.hasMembership())
                {
                    endCall(false, false);
                } else
                {
                    openActivity(VipActivity.class);
                    EventTracker.onCallReceiveNeedsVip();
                    if (callType == 2 && !TextUtils.isEmpty(videoPath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    {
                        EventTracker.onVideoCallReceiveNeedsVip();
                    }
                    showToast(StringHelper.lookup(""));
                }
                break;
        }
    }

    private void endCall(final boolean selfHangup, boolean sendRequest)
    {
        stopVideo();

        if (sendRequest)
        {
            RequestFactory.submitTextLookup(targetUserId).send(this, 0, StringHelper.lookup(""));
        }

        // 播放挂断铃声
        playSound(HANGUP_ASSET, false, new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer)
            {
                finish();
            }
        });

        stopTimer();
        handler.removeCallbacksAndMessages(null);
        showToastCentered(selfHangup ? StringHelper.lookup("") : StringHelper.lookup(""));

        sendCallMessage(selfHangup);
    }

    /**
     * 发送通话相关消息
     *
     * @param selfHangup
     */
    private void sendCallMessage(boolean selfHangup)
    {
        String am = null;
        try
        {
            JSONObject object = new JSONObject();
            object.put(StringHelper.lookup(""), StringHelper.lookup(""));
            am = object.toString();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        String content = null;
        if (selfHangup)
        {
            content = StringHelper.lookup("");

            TextMessage message = TextMessage.obtain(content);
            message.setExtra(am);
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetUserId, targetUserId, message, null);
        } else
        {
            // 插入一条通话的消息
            content = StringHelper.lookup("");

            TextMessage message = TextMessage.obtain(content);
            message.setExtra(am);
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetUserId, targetUserId, message, null);
        }
    }


    private void registerHangupReceiver()
    {
        IntentFilter hangupFilter = new IntentFilter();
        hangupFilter.addAction(StringHelper.lookup(""));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(hangupReceiver, hangupFilter, Context.RECEIVER_NOT_EXPORTED);
        } else
        {
            registerReceiver(hangupReceiver, hangupFilter);
        }
    }

    private BroadcastReceiver hangupReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent hangupIntent)
        {
            String action = hangupIntent.getAction();
            if (action.equals(StringHelper.lookup("")))
            {
                endCall(false, false);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // 禁用返回键
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // 当前正在播放中
        if (bgVideoView.isPlaying() || bgVideoView.canPause())
        {
            this.savedPosition = bgVideoView.getCurrentPosition();
            this.pauseTimestamp = System.currentTimeMillis();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (this.savedPosition > 0)
        {
            int seekTo = savedPosition + ((int) (System.currentTimeMillis() - this.pauseTimestamp)) + 1000/* 加1秒 */;
            bgVideoView.seekTo(seekTo);
            bgVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener()
                    {
                        @Override
                        public void onSeekComplete(MediaPlayer mp)
                        {
                            bgVideoView.start();
                            savedPosition = 0;
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        stopSound();
        stopTimer();

        unregisterReceiver(hangupReceiver);
    }
}
