/*
 * Shows the hot places of one theme as a paged list under a header image and subtitle. Before each
 * request, sendRequest reads the image URL and subtitle cached for this theme id. If an image URL
 * is cached, onPreLoad fills the header at once. parsePage replaces those values with ones from
 * the response, and onDataReceived saves them again for request codes 1 and 2.
 */
package cn.pelderix.meetoftuhao.module.date.views;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.HotPlaceAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.bean.PageList;
import frame.list.PageListFragment;
import frame.upload.ApiResponse;
import frame.upload.RequestParams;
import frame.storage.Logger;
import frame.storage.ObjectStore;

public class SingleThemeFragment extends PageListFragment<HotPlace> {

    private SingleTheme theme;

    /**
     * Theme id as decimal text; createRequest parses it with Long.parseLong, so non-numeric text
     * throws NumberFormatException.
     */
    private String themeIdText;

    private SimpleDraweeView headerImage;

    private TextView titleView;

    private String imageUrl;
    private String subtitle;

    private String themeId;

    private ObjectStore<String> cache;

    private ScreenInfo screenConfig;


    private int headerHeight;
    private View headerView2;

    public SingleThemeFragment() {
    }


    @SuppressLint("ValidFragment")
    public SingleThemeFragment(HotPlaceAdapter hotPlaceAdapter, String id, String key) {
        super(hotPlaceAdapter, key);
        this.themeIdText = id;
        screenConfig = MyApplication.deviceInfo;//获取手机配置
        // The header keeps a 720:450 ratio to the screen width. For example, width 1080 gives 1080
        // * 450 / 720 = 675 px. Multiplying first keeps the integer division exact here.
        headerHeight = screenConfig.width * 450 / 720;

    }

    @Override
    public int getListViewId() {
        return R.id.date_lv;
    }

    @Override
    public int getHeaderViewId() {
        return R.id.date_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_datelist_nearby_listview;
    }

    @Override
    public RequestParams createRequest(String pageNo) {
        // pageNo must also be numeric, since Integer.parseInt throws on anything else.
        return RequestFactory.submitSignedId(Long.parseLong(themeIdText), Integer.parseInt(pageNo));
    }

    @Override
    public PageList<HotPlace> parsePage(ApiResponse response) {
        // As a side effect imageUrl, subtitle and themeId are updated; onDataReceived saves the
        // first two after calling super.
        theme = ResponseParser.parseSingleTheme(response.getJson());
        imageUrl = theme.getImageUrl();
        subtitle = theme.getSubtitle();
        themeId = theme.getId();
        return theme.getPlaces();
    }


    // 初始化界面组件，通过listView.addHeaderView()添加头布局

    @Override
    public void initViews() {
        headerView2 = LayoutInflater.from(getActivity()).inflate(R.layout.yh_date_single_theme_header, null);
        headerImage = (SimpleDraweeView) headerView2.findViewById(R.id.yh_date_single_theme_header_img);
        // The height is set before the header is added to the list, so the image appears at the
        // fixed ratio.
        headerImage.getLayoutParams().height = headerHeight;
        titleView = (TextView) headerView2.findViewById(R.id.yh_date_single_theme_header_titledesc_tx);
        listView.addHeaderView(headerView2);
    }

    @Override
    public void initRefresh() {
        listView.setOnRefreshListener(refreshListener);
        listView.setCanRefresh(true);
        // Only pull-to-refresh is enabled; load-more stays off.
        listView.setCanLoadMore(false);
    }

    @Override
    public void sendRequest(String action, final String pageNo, final int requestType) {
        // The cache keys are a looked-up prefix plus themeIdText, so each theme has its own cached
        // header.
        cache = new ObjectStore<String>();
        imageUrl = cache.read(StringHelper.lookup("") + themeIdText);
        subtitle = cache.read(StringHelper.lookup("") + themeIdText);
        // Preload runs only when an image URL is cached; a cached subtitle alone does not trigger
        // it.
        if (!TextUtils.isEmpty(imageUrl)) {
            onPreLoad();
        }
        // The dialog opens for every request and closes first thing in onDataReceived.
        showLoadingDialog(pageNo);
        super.sendRequest(action, pageNo, requestType);
    }

    @Override
    public void onDataReceived(ApiResponse response, int requestCode) {
        dismissLoadingDialog();
        super.onDataReceived(response, requestCode);
        switch (requestCode) {
            case 1:
            case 2:
                // Only request codes 1 and 2 save the header values; any other code skips caching.
                ObjectStore.save(StringHelper.lookup("") + themeIdText, imageUrl);
                ObjectStore.save(StringHelper.lookup("") + themeIdText, subtitle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPreLoad() {
        // With neither an image nor a subtitle, the image collapses to zero height.
        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(subtitle)) {
            headerImage.getLayoutParams().height = 0;
        } else {
            // The URL is passed through AppHelper.prefixedOrDefault before it becomes a Uri.
            headerImage.setImageURI(Uri.parse(AppHelper.prefixedOrDefault(imageUrl)));
            Logger.log(StringHelper.lookup(""), themeId + "");
            // The subtitle is shown after a looked-up prefix.
            titleView.setText(StringHelper.lookup("") + subtitle);
        }
    }
}
