/*
 * Shows a list of users fetched from the server and lets the current user open a profile or remove
 * an entry. A visitor who is not signed in is sent to login, and this screen closes. The adapter
 * posts messages to the handler: 110 opens the tapped user's home, and 1111 opens a one-item
 * dialog whose choice sends request 99. An entry leaves the list either when request 99 returns
 * zero or when the profile screen returns RESULT_OK with a true boolean extra. Both paths remove
 * selectedUser, so it must still be the tapped entry when the reply arrives.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.user.follow.BlackListAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.storage.SharedPrefs;
import frame.upload.ApiResponse;

import java.util.Vector;

import org.json.JSONObject;

public class BlackListActivity extends BaseActivity {

    private ListView listView;
    private BlackListAdapter adapter;
    /**
     * Set by the handler from the message payload and reused later by the dialog, the reply to
     * request 99 and onActivityResult.
     */
    private User selectedUser;
    /**
     * Request code for the profile screen; onActivityResult ignores results that carry any other
     * code.
     */
    private final int REQUEST_CODE = 114;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.getCurrentUserId() == null) {
            ActivityLauncher.startLogin(getHostActivity(), BlackListActivity.class);
            // Finishing here skips the rest of setup, so this instance never gets a layout or an
            // adapter.
            finish();
        } else {

            setContentView(R.layout.yh_user_blacklist);
            TitleBar titleBar = new TitleBar(getHostActivity(), findViewById(R.id.yh_top));
            titleBar.setBackAndTitle(Integer.valueOf(R.drawable.x_yh_top_back),
                    StringHelper.lookup(""));
            titleBar.leftLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });

            listView = (ListView) findViewById(R.id.user_blacklist_listview);
            // Starts with no data until the reply to request 1111 fills it; the handler is passed
            // so row actions reach this activity.
            adapter = new BlackListAdapter(getHostActivity(), null, handler);
            listView.setAdapter(adapter);

            showLoadingDialog(null);
            RequestFactory.submitRefresh().execute(getHostActivity(), 1111);
        }
    }

    @Override
    public void onDataReceived(ApiResponse resp, int requestingCode) {
        // Dismissed for every reply, since requests 1111 and 99 both show a loading dialog first.
        dismissLoadingDialog();
        JSONObject data = resp.getJson();

        int code = data.optInt(StringHelper.lookup(""));

        // A nonzero code shows the server message for any request and skips both branches below.
        if (code != 0) {
            showToast(data.optString(StringHelper.lookup("")));
        }

        if (requestingCode == 1111 && code == 0) {
            Vector<User> users = ResponseParser.parseUsers(data);
            adapter.setData(users);
        }

        if (requestingCode == 99 && code == 0) {
            // Removes by object from the adapter's backing data, which relies on selectedUser
            // being the same element that was tapped.
            adapter.data.remove(selectedUser);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The message what values come from the adapter and are separate from request codes; here 1111
     * is a message type, not the list request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 110:
                    selectedUser = (User) msg.obj;
                    if (MyApplication.currentUser != null) {
                        // Compares ids as primitive longs, so tapping one's own entry opens the
                        // user's own home instead; with no current user loaded, nothing happens.
                        if (selectedUser.getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
                            openActivity(MeHomeActivity.class);
                        } else {
                            // The chosen id goes to shared preferences before launch, so the
                            // profile screen can read it from there rather than from the intent.
                            SharedPrefs.saveLong(StringHelper.lookup(""), selectedUser.getUserId().longValue());
                            Intent it = new Intent(BlackListActivity.this, OthersHomeActivity.class);
                            startActivityForResult(it, REQUEST_CODE);
                        }
                    }
                    break;
                case 1111:
                    selectedUser = (User) msg.obj;
                    checkDailyReset();
                    break;
            }
        }

        ;
    };

    /**
     * Despite its name, builds and shows a dialog titled with the selected user's signature and
     * holding one item.
     */
    private void checkDailyReset() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity());
        builder.setTitle(selectedUser.getSignature());
        builder.setItems(new String[]{
                StringHelper.lookup("")}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the only item; choosing it shows a loading dialog and sends request
                // 99 with the selected user's id.
                switch (which) {
                    case 0:
                        showLoadingDialog(StringHelper.lookup(""));
                        RequestFactory.submitIdWithOne(selectedUser.getUserId().longValue()).execute(
                                getHostActivity(), 99,
                                StringHelper.lookup(""));
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The null check avoids reading an extra when the profile screen returns without an
        // intent.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE
                && data != null) {
            boolean addBlackList = data.getBooleanExtra(
                    StringHelper.lookup(""), false);
            if (addBlackList) {
                adapter.data.remove(selectedUser);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
