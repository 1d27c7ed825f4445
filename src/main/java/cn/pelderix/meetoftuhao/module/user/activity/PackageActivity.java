/*
 * Shows the signed-in user's owned goods in a list fragment and lets the user filter them by
 * category, switch an item's use state, give an item to another user, and sell the whole list
 * back. The list adapter and the filter popup's adapter both receive the activity's handler, which
 * turns their messages (codes 661, 662, 663, 443) into requests. Each request's reply comes back
 * to onDataReceived with the same task code. The handler sets currentGoods and targetUser before
 * it sends a request, and the reply branches read them, so those fields link each request to its
 * reply.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Comment;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog3;
import cn.pelderix.meetoftuhao.module.market.adapter.MarketPopAdapter;
import cn.pelderix.meetoftuhao.module.user.follow.GiftListAdapter;
import cn.pelderix.meetoftuhao.module.user.lists.PackageGoodsPage;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.upload.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageActivity extends BaseActivity {

    private ScreenInfo myInfo;

    private LinearLayout titleLayout;
    private ImageView titleArrow;
    private TextView titleText;
    private LinearLayout returnLayout;
    private Button sellButton;

    private ListView goodsListView;
    private PackageGoodsPage listFragment;

    /**
     * Goods item from the most recent handler action; the reply branches and sendGoodsMessage read
     * it, so it must be set before its request goes out.
     */
    private Goods currentGoods;
    /**
     * Recipient chosen in the 663 handler case; the reply uses it to check against the viewed user
     * and as the chat target.
     */
    private User targetUser;
    /**
     * Starts empty and is filled by getFilterNames, so case 443 can only index it after the filter
     * popup has been built once.
     */
    private int[] categoryIds = {}; // 输入到列表里面去数据的 id
    /**
     * Shared by every adapter that showListFragment creates; the 444 reply replaces it with a
     * freshly parsed page.
     */
    private PageList<Goods> goodsPage = new PageList<Goods>();
    private GiftListAdapter adapter;
    private View popupView;
    private PopupWindow filterPopup;
    private List<String> filterNames;

    /**
     * Zero makes refreshGoodsList show every item, and any other value keeps only goods of that
     * type; no shown code changes it from zero.
     */
    private int filterId = 0;
    private int currentCategoryId = 0;
    /**
     * -1 means no category has been picked, and the popup's dismiss listener then shows the
     * default title.
     */
    private int selectedIndex = -1;

    /**
     * Receives messages posted by the list adapter and the filter popup adapter; each goods case
     * shows a loading dialog and sends a request whose reply is handled under the same code.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                // Sends the item id with state 1; the 661 reply marks the item not in use and
                // removes its type from the user's goods map.
                case 661:
                    currentGoods = (Goods) msg.obj;
                    showLoadingDialog(StringHelper.lookup(""));
                    RequestFactory.submitIdAndState(currentGoods.getId(), 1).execute(getHostActivity(), 661, StringHelper.lookup(""));
                    break;
                // Sends the item id with state 0; the 662 reply marks this item in use and clears
                // use on the other items of its type.
                case 662:
                    currentGoods = (Goods) msg.obj;
                    showLoadingDialog(StringHelper.lookup(""));
                    RequestFactory.submitIdAndState(currentGoods.getId(), 0).execute(getHostActivity(), 662, StringHelper.lookup(""));
                    break;
                // arg1 is the item's position in the adapter's page and arg2 is sent along with
                // the item id and the recipient's id.
                case 663:
                    showLoadingDialog(StringHelper.lookup(""));
                    targetUser = ((User) msg.obj);
                    currentGoods = adapter.getPageItem(msg.arg1);
                    RequestFactory.submitIdPairWithType(currentGoods.getId(), msg.arg2, targetUser.getUserId()).execute(getHostActivity(), 663, StringHelper.lookup(""));
                    break;
                // arg1 is the chosen popup row. Dismissing the popup runs its listener, which
                // updates the title, and then the list fragment is rebuilt for that category.
                case 443:
                    selectedIndex = msg.arg1;
                    currentCategoryId = categoryIds[selectedIndex];
                    filterPopup.dismiss();
                    showListFragment(currentCategoryId);
                    break;




            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a current user the screen goes to login and finishes, and the content view is
        // never set.
        if(MyApplication.getCurrentUserId() ==null){
            ActivityLauncher.toLogin(getHostActivity(), getClass());
            finish();
        }
        else  {
            setContentView(R.layout.yh_user_package);
            myInfo = MyApplication.deviceInfo;

            // Binds the title bar, the back button and the sell button, and attaches their
            // listeners.
            checkDailyReset();

            goodsListView = (ListView) findViewById(R.id.package_gridview);
            // showListFragment, called just below, replaces this field with a new adapter over the
            // same goodsPage and handler, while the ListView keeps this first instance.
            adapter = new GiftListAdapter(getHostActivity(), goodsPage, handler);

            goodsListView.setAdapter(adapter);

            currentCategoryId = 0;
            showListFragment(currentCategoryId);
        }
    }

    private void checkDailyReset()
    {
        returnLayout = (LinearLayout) findViewById(R.id.package_black_main_return_ll);

        titleLayout = (LinearLayout) findViewById(R.id.package_black_main_title_ll);

        titleText = (TextView) findViewById(R.id.package_black_main_title_tx);
        titleText.setText(StringHelper.lookup(""));
        titleArrow = (ImageView) findViewById(R.id.package_black_main_title_img);
        titleArrow.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);

        // Rebuilds the popup contents on each open and shows it under the title; the dismiss
        // listener turns the arrow back down.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildFilterPopup().showAsDropDown(titleLayout);
                titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
            }
        });

        returnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sellButton = (Button) findViewById(R.id.package_sell_btn);
        // Only a non-empty list starts a sale: it asks for the recycle rate under code 601, and
        // that reply computes the payout and asks for confirmation.
        sellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getPageList().getCount() > 0) {
                    showLoadingDialog(null);
                    RequestFactory.getRecycleRate().execute(getHostActivity(), 601, StringHelper.lookup(""));
                } else {
                    showToast(StringHelper.lookup(""));
                }
            }
        });
    }


    /**
     * Replaces the stored intent so that onResume reads the extras of the latest launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.appSettings.setHasNew(Boolean.valueOf(false));

        // A non-empty extra is parsed as a long goods id, and a non-numeric value throws
        // NumberFormatException. Only the first item whose id matches is removed.
        String nodeIds = getIntent().getStringExtra(StringHelper.lookup(""));

        if(!TextUtils.isEmpty(nodeIds)){
            long nodeId = Long.parseLong(nodeIds);
            for (int i =0; i<adapter.getPageList().getList().size();i++)
            {
                //根据 id 比对完以后 删除；
                if(nodeId == adapter.getPageList().getList().get(i).getId()){
                    adapter.getPageList().removeAt(i);
                    break ;
                }
            }

            adapter.notifyDataSetChanged();
            // Relies on listFragment having been set by showListFragment during onCreate.
            listFragment.onLoadFinished();
        }
    }

    /**
     * Each call builds a new adapter and a new fragment for catId and swaps the fragment into the
     * container, so the list is reloaded for that category.
     */
    protected void showListFragment(int catId)
    {
        adapter = new GiftListAdapter(getHostActivity(), goodsPage, handler);
        listFragment = new PackageGoodsPage(adapter, MyApplication.getCurrentUserId(), catId);
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        manager.replace(R.id.package_listview_rl, listFragment);
        manager.commit();
    }

    @Override
    public void onDataReceived(ApiResponse apiResponse, int taskCode)
    {
        // Runs for every reply. A nonzero result code shows the server's message and skips every
        // task branch.
        dismissLoadingDialog();
        JSONObject container = apiResponse.getJson();
        int responseCode = container.optInt(StringHelper.lookup(""));
        if (responseCode != 0)
        {
            showToast("" + container.optString(StringHelper.lookup("")));
        }
        // 获取 礼品栏的 数据
        else if (taskCode == 444)
        {
            // Keeps only items with use state 1 in a map keyed by type, where a later item of the
            // same type overwrites an earlier one, then stores the map on the current user and
            // saves.
            this.goodsPage = ResponseParser.parseGoodsPage2(container);
            ConcurrentHashMap goodsMap = new ConcurrentHashMap();
            Iterator iterator = this.goodsPage.getList().iterator();

            while (iterator.hasNext())
            {
                Goods goods = (Goods)iterator.next();
                if (goods.getUseState() == 1)
                {
                    goodsMap.put(Integer.valueOf(goods.getType()), goods);
                }
            }

            MyApplication.currentUser.setGoods(goodsMap);
            MyApplication.saveUserData();
            refreshGoodsList();
        }
        else if (taskCode == 601) {
            // Adds up the prices of all listed items and subtracts the rounded-down rate share.
            // For example, a total of 250 at rate 0.15 gives floor(37.5) = 37, so 213 is offered.
            final Comment metrics = ResponseParser.parseMetrics(apiResponse.getJson());
            double price = 0;
            for (Goods goods : adapter.getPageList().getList()) {
                price += goods.getPrice();
            }
            price = price - Math.floor(metrics.getRate() * price);

            final ConfirmDialog3 dialog = new ConfirmDialog3(PackageActivity.this, R.style.Dialog);
            dialog.messageText.setText(StringHelper.lookup("")
                    + new DecimalFormat(StringHelper.lookup("")).format(price)
                    + StringHelper.lookup(""));
            // Confirming submits the whole listed page under code 602.
            dialog.confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showLoadingDialog(null);
                    RequestFactory.submitGoodsList(adapter.getPageList().getList()).execute(getHostActivity(), 602, StringHelper.lookup(""));
                }
            });
            dialog.cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else if (taskCode == 602) {
            // Shows the returned amount, passes the returned value to the application, saves the
            // user data and reloads the current category.
            showToast(StringHelper.lookup("") + AppHelper.formatDecimal(container.optDouble(StringHelper.lookup("")))
                    + StringHelper.lookup(""));

            MyApplication.updateLocation(null, container.optDouble(StringHelper.lookup("")));
            MyApplication.saveUserData();
            showListFragment(currentCategoryId);
        }
        else
        {
            // The 661, 662 and 663 replies all continue into the shared check at the end of this
            // branch.
            if (taskCode == 661) {
                currentGoods.setUseState(0);
                MyApplication.currentUser.goods.remove(currentGoods.getType());
                refreshGoodsList();
                showToast(StringHelper.lookup(""));
            }
            else if (taskCode == 662)
            {
                currentGoods.setUseState(1);
                MyApplication.currentUser.goods.put(currentGoods.getType(), currentGoods);
                // 同一类型只保留当前这一件为使用状态
                for (int i = 0; i < this.goodsPage.getCount(); i++)
                {
                    if ((currentGoods.getType() != this.goodsPage.getItem(i).getType()) ||
                            (currentGoods.getId() == this.goodsPage.getItem(i).getId()))
                        continue;
                    this.goodsPage.getItem(i).setUseState(0);
                }

                refreshGoodsList();
                showToast(StringHelper.lookup(""));
            }
            else if (taskCode == 663)
            {
                // A gift to the user currently being viewed is also added to the shared goods
                // list, which is created on first use.
                if ((targetUser != null) && (MyApplication.viewedUser != null) && (targetUser.getUserId().longValue() == MyApplication.viewedUser.getUserId().longValue()))
                {
                    if (MyApplication.goodsList == null)
                    {
                        MyApplication.goodsList = new Vector();
                    }

                    MyApplication.goodsList.add(currentGoods);
                }

                showToast(StringHelper.lookup(""));
                // Both values from the reply are placed into the chat message's extra JSON.
                sendGoodsMessage(container.optLong(StringHelper.lookup("")), container.optLong(StringHelper.lookup("")));

                // Finds the given item by id and removes it from the adapter's page; if it is not
                // found, the list is left unchanged.
                int itemIdx = -1;
                for (int i = 0; i < adapter.getPageList().getList().size(); i++) {
                    long itemId = adapter.getPageList().getItem(i).getId();
                    if (itemId == currentGoods.getId()) {
                        itemIdx = i;
                        break;
                    }
                }

                if (itemIdx != -1) {
                    adapter.getPageList().removeAt(itemIdx);
                }

                refreshGoodsList();
                listFragment.onLoadFinished();
            }

            // Applies to the 661, 662 and 663 replies: a positive value is stored on the current
            // user and saved, while zero or a missing value leaves the user unchanged.
            int realLove = container.optInt(StringHelper.lookup(""));
            if (realLove > 0)
            {
                MyApplication.currentUser.setConstellation(Integer.valueOf(realLove));
                MyApplication.saveUserData();
            }
        }
    }

    /**
     * Sends a private chat message carrying the goods name, image and extra JSON. It sends nothing
     * when the chat client is not connected or when no recipient is set, and the callback shows a
     * toast for success or error.
     */
    protected void sendGoodsMessage(long payload, long flowerId)
    {
        String extra = buildMessageExtra(currentGoods, payload, flowerId);
        String addition = StringHelper.lookup("");
        RichContentMessage message = RichContentMessage.obtain(this.currentGoods.getName(), addition, this.currentGoods.getImageUrl());
        message.setExtra(extra);
        RongIM rcInstance = RongIM.getInstance();
        if ((rcInstance.getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) && (targetUser != null))
        {
            rcInstance.sendMessage(Conversation.ConversationType.PRIVATE, targetUser.getUserId() + "", message, "", "", new RongIMClient.SendMessageCallback()
            {
                public void onSuccess(Object obj)
                {
                    // The success path passes the returned object on as the message id.
                    onSent((Integer)obj);
                }

                public void onSent(Integer messageId)
                {
                    showToast(StringHelper.lookup(""));
                }

                public void onError(Integer messageId, RongIMClient.ErrorCode e)
                {
                    showToast(StringHelper.lookup(""));
                }
            }
                    , null);
        }
    }

    /**
     * Builds the JSON string for the message: sender signature, the two reply values, and the
     * goods name, description and image. Pay type 1 puts the price in the first price key and zero
     * in the second, and any other pay type does the reverse. A JSONException is only printed, so
     * the fields added up to that point are still returned.
     */
    private String buildMessageExtra(Goods goods, long giftCount, long customerId)
    {
        JSONObject container = new JSONObject();
        try
        {
            container.put(StringHelper.lookup(""), StringHelper.lookup(""));
            container.put(StringHelper.lookup(""), MyApplication.currentUser.getSignature());
            container.put(StringHelper.lookup(""), giftCount);
            container.put(StringHelper.lookup(""), customerId);
            container.put(StringHelper.lookup(""), goods.getName());
            container.put(StringHelper.lookup(""), goods.getDescription());
            container.put(StringHelper.lookup(""), goods.getImageUrl());

            if (goods.getPayType() == 1)
            {
                container.put(StringHelper.lookup(""), goods.getPrice());
                container.put(StringHelper.lookup(""), 0);
            }
            else
            {
                container.put(StringHelper.lookup(""), 0);
                container.put(StringHelper.lookup(""), goods.getPrice());
            }
        }
        catch (JSONException exception)
        {
            exception.printStackTrace();
        }
        return container.toString();
    }

    /**
     * Filters in memory from goodsPage and does not send a request; the adapter gets either the
     * whole page or a new page holding only the matching type.
     */
    private void refreshGoodsList()
    {
        if (filterId == 0)
        {
            adapter.setPageList(this.goodsPage);
        }
        else
        {
            PageList viewingPage = new PageList();
            Iterator iterator = this.goodsPage.getList().iterator();

            while (iterator.hasNext())
            {
                Goods goods = (Goods)iterator.next();
                if (goods.getType() == filterId)
                {
                    viewingPage.getList().add(goods);
                }
            }
            this.adapter.setPageList(viewingPage);
        }
    }

    private PopupWindow buildFilterPopup()
    {
        // Created once and reused. Both size arguments are -2, which is wrap_content, and the
        // popup takes focus. Setting a background drawable lets it close on an outside touch.
        if (filterPopup == null)
        {
            this.popupView = ((LayoutInflater)getHostActivity().getSystemService("layout_inflater")).inflate(R.layout.yh_tradingmarket_blackmarket_pop, null, false);
            this.filterPopup = new PopupWindow(popupView, -2, -2, true);
            this.filterPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        // The new list is always empty here, so every open reloads names and category ids from
        // getFilterNames.
        List items = new ArrayList();
        if (items.size() == 0) {
            items = this.getFilterNames();
        }

        ListView filterListView = (ListView)popupView.findViewById(R.id.yh_market_main_pop_lv);
        filterListView.setAdapter(new MarketPopAdapter(getHostActivity(), handler, items));
        this.filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            public void onDismiss()
            {
                // Shows the name at the chosen index, or the default title when nothing has been
                // chosen.
                if (selectedIndex > -1)
                    titleText.setText(filterNames.get(selectedIndex));
                else if (selectedIndex == -1) {
                    titleText.setText(StringHelper.lookup(""));
                }
                titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
            }
        });
        return filterPopup;
    }

    /**
     * Copies the shared tab titles into a mutable list and maps each row to its own index. For
     * example, three titles give categoryIds {0, 1, 2}.
     */
    private List<String> getFilterNames()
    {
        String[] arrays = MyApplication.tabTitles;
        List result = Arrays.asList(arrays);
        filterNames = new ArrayList(result);
        categoryIds = new int[filterNames.size()];
        for (int i = 0; i < categoryIds.length; i++) {
            categoryIds[i] = i;
        }
        return filterNames;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // -1 is Activity.RESULT_OK; any other result is ignored, so data is only read on success.
        if (resultCode != -1)
        {
            return;
        }
        boolean refreshRequired;
        switch (requestCode)
        {
            case 333 :
                // A true flag from the returning screen reloads the list for the current category.
                refreshRequired = data.getBooleanExtra(StringHelper.lookup(""), false);
                if (refreshRequired) {
                    showListFragment(currentCategoryId);
                }
                break;
        }
    }
}
