/*
 * Lets the signed-in user pick one user from a paged list and hands the pick back to the caller
 * through setResult. An optional title and Goods object come from the intent. When Goods is
 * present, a prompt built from its limit and limit type is shown, and users whose constellation
 * value exceeds that limit are refused. The list is a GoodsUserList fragment wrapping a
 * ChoiceFollowAdapter over an initially empty PageList. The adapter reports a pick by sending
 * message 111 with the user to the handler, while the id returned comes from the adapter's
 * selectedUserId.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.user.follow.ChoiceFollowAdapter;
import cn.pelderix.meetoftuhao.module.user.lists.GoodsUserList;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.upload.ApiResponse;

import org.json.JSONObject;

public class ChoiceFollowActivity extends BaseActivity {


    private ChoiceFollowAdapter adapter;
    /**
     * Created empty here and shared with the adapter and, through it, with the fragment.
     */
    private PageList<User> users;
    private GoodsUserList followFragment;
    private String title;
    private LinearLayout promptLayout;
    private TextView promptText;
    private Goods goods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.getCurrentUserId() == null) {
            ActivityLauncher.startLogin(getHostActivity(), ChoiceFollowActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_user_myfollows);
            title = getIntent().getStringExtra(StringHelper.lookup(""));
            // Null when the extra is absent, which hides the prompt and turns off the limit check.
            this.goods = (Goods) getIntent().getSerializableExtra(StringHelper.lookup(""));
            // Needs goods to be read first, since the prompt depends on that field.
            checkDailyReset();
            // Falls back to a default title when the extra is missing or empty.
            if (TextUtils.isEmpty(title)) {
                title = StringHelper.lookup("");
            }
            TitleBar titleBar = new TitleBar(getHostActivity(), findViewById(R.id.yh_top));
            titleBar.setBackAndTitle(Integer.valueOf(R.drawable.x_yh_top_back), title);
            titleBar.leftLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });


            users = new PageList<User>();
            adapter = new ChoiceFollowAdapter(getHostActivity(), users, handler);
            // This branch runs only when getCurrentUserId is non-null, so unboxing it here cannot
            // hit null.
            followFragment = new GoodsUserList(adapter,MyApplication.getCurrentUserId().longValue(),goods);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Adds the fragment into the choice_myfollows_rl container of the layout set above.
            ft.add(R.id.choice_myfollows_rl, followFragment);
            ft.commit();
        }
    }

    /**
     * Despite its name, sets up the prompt: it is shown with text assembled around the limit and
     * unit, or hidden when there is no Goods.
     */
    private void checkDailyReset() {
        promptLayout = (LinearLayout) findViewById(R.id.choice_promt_ll);
        promptText = (TextView) findViewById(R.id.choice_promt_tx);
        if (goods != null) {
            String unitText = getUnitText();
            int restrict = goods.getLimit();
            promptText.setText(StringHelper.lookup("") + restrict + StringHelper.lookup("")
                    + unitText + StringHelper.lookup(""));
            promptLayout.setVisibility(View.VISIBLE);
        } else {
            promptLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps limit types 0 and 1 to a unit word; any other value yields an empty string, so the
     * prompt leaves out the unit.
     */
    private String getUnitText() {
        String unitText = "";
        switch (goods.getLimitType()) {
            case 0:
                unitText = StringHelper.lookup("");
                break;
            case 1:
                unitText = StringHelper.lookup("");
                break;
        }
        return unitText;
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    User selectedUser = (User) msg.obj;
                    // A null goods or null constellation skips the check. With a limit of 3, a
                    // user whose value is 5 is refused with a toast and the screen stays open,
                    // while a value of 3 passes, since only values greater than the limit are
                    // refused.
                    if (goods != null && selectedUser.getConstellation() != null && selectedUser.getConstellation() > goods.getLimit()) {
                        showToast(StringHelper.lookup(""));
                        return;
                    }
                    Intent intent = new Intent();
                    // Returns the adapter's selectedUserId, not the id of the User carried in the
                    // message.
                    intent.putExtra(StringHelper.lookup(""), adapter.selectedUserId);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onDataReceived(ApiResponse resp, int requestingCode) {
        JSONObject data = resp.getJson();
        int responseCode = data.optInt(StringHelper.lookup(""));

        if (responseCode != 0) {
            showToast(data.optString(StringHelper.lookup("")));
        }
        // A zero reply to request 662 closes the screen with RESULT_OK and an intent carrying no
        // extras.
        if (responseCode == 0 && requestingCode == 662) {
            showToast(StringHelper.lookup(""));
            Intent lu = new Intent();
            setResult(Activity.RESULT_OK, lu);
            finish();
        }
    }

}
