/*
 * Lets the user pick one image, or several when the starting intent asks for it, from the device's
 * images grouped by album, and returns the chosen paths as the activity result. onCreate wires the
 * views and configures the image loader. It then asks PhotoLoader for all photos and for the album
 * list, whose results arrive through photoCallback and albumCallback and fill the grid and folder
 * adapters. Grid taps reach resultHandler as messages that update selectedPaths and the count
 * label. The folder list slides down from the title bar, and folderShowing records whether it is
 * open so the title, back button, background and back key can close it.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.base.photoselector.loader.PhotoLoader;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.Album;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    /**
     * This name is the title shown at start. onItemClick compares album names against it to choose
     * between loading every photo and loading one album.
     */
    public static final String ALL_ALBUM_NAME = StringHelper.lookup("");

    private RelativeLayout folderPopupBg;
    private RelativeLayout folderPopup;
    private TextView nullTx;

    private LinearLayout backLayout;
    private LinearLayout titleLayout;
    private TextView titleText;
    private ImageView titleArrow;
    private GridView photoGrid;

    private RelativeLayout bottomBar;
    private LinearLayout finishLayout;
    private TextView selectedCountText;

    private ListView folderList;
    private PhotoAdapter photoAdapter;
    private AlbumAdapter albumAdapter;

    private PhotoLoader photoLoader;
    private TranslateAnimation slideInAnim;
    private TranslateAnimation slideOutAnim;

    /**
     * Paths chosen so far. In multi-select mode they are seeded from the intent, and the finish
     * button returns the whole list.
     */
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    private boolean multiSelect;
    /**
     * True while the folder list is open. showFolderList sets it, and hideFolderList clears it as
     * soon as the slide-out starts.
     */
    private boolean folderShowing = false;
    /**
     * Side length of one grid cell in pixels. The image loader also uses it as its cache size
     * limit.
     */
    private int itemSize;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_base_choice_photo);

        ScreenInfo screenInfo = MyApplication.deviceInfo;
        // Three columns share the width left after 20 dp. Example: on a 1080-pixel screen where
        // dpToPx(20) gives 60, the result is (1080 - 60) / 3 = 340. This must run before
        // initImageLoader, which reads itemSize.
        itemSize = (screenInfo.width - screenInfo.dpToPx(20)) / 3;
        initImageLoader();
        photoLoader = new PhotoLoader(getApplicationContext());

        nullTx = (TextView) findViewById(R.id.nullTx);
        this.backLayout = (LinearLayout) findViewById(R.id.top_default_back_ll);
        this.titleLayout = (LinearLayout) findViewById(R.id.top_default_center_ly);
        this.titleText = (TextView) findViewById(R.id.top_default_center_tx);
        this.titleArrow = (ImageView) findViewById(R.id.top_default_center_img);
        this.photoGrid = (GridView) findViewById(R.id.photo_choice_girdview);
        this.bottomBar = (RelativeLayout) findViewById(R.id.photo_choice_bottom_rl);
        this.finishLayout = (LinearLayout) findViewById(R.id.photo_choice_finish_ly);
        this.selectedCountText = (TextView) findViewById(R.id.photo_choice_choice_num_tx);
        this.folderPopup = (RelativeLayout) findViewById(R.id.photo_folder_float_rl);
        this.folderPopupBg = (RelativeLayout) findViewById(R.id.photo_folder_float_bg_rl);
        this.folderList = (ListView) findViewById(R.id.photo_folder_listview);
        // The folder list takes 4/7 of the screen height using integer division, for example 1920
        // * 4 / 7 = 1097.
        this.folderList.getLayoutParams().height = MyApplication.deviceInfo.height * 4 / 7;

        initAnimations();
        titleText.setMaxWidth(MyApplication.deviceInfo.width / 2);
        titleText.setText(ALL_ALBUM_NAME);

        // Without the looked-up boolean extra the activity is single-select and the bottom bar
        // stays hidden.
        multiSelect = getIntent().getBooleanExtra(StringHelper.lookup(""), false);
        if (multiSelect)
        {
            bottomBar.setVisibility(View.VISIBLE);

            List<String> list = getIntent().getStringArrayListExtra(StringHelper.lookup(""));
            if (list != null && !list.isEmpty())
            {
                // Preselected paths are copied in as given. The four-path cap in resultHandler
                // only limits later additions.
                selectedPaths.addAll(list);
            }
            selectedCountText.setText(selectedPaths.size() + StringHelper.lookup("") + "");

            finishLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // An empty selection ends the activity as cancelled with no data. Otherwise
                    // the full path list is returned under the looked-up key.
                    if (selectedPaths.isEmpty())
                    {
                        setResult(RESULT_CANCELED);
                    }
                    else
                    {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra(StringHelper.lookup(""), selectedPaths);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }
            });
        }
        else
        {
            bottomBar.setVisibility(View.GONE);
        }

        folderPopupBg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (folderShowing)
                {
                    hideFolderList(folderList);
                }
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (folderShowing)
                {
                    hideFolderList(folderList);
                }
                else
                {
                    finish();
                }
            }
        });

        titleLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!folderShowing)
                {
                    showFolderList(folderList);
                }
                else
                {
                    hideFolderList(folderList);
                }
            }
        });

        folderList.setOnItemClickListener(this);
        // resultHandler is set by a field initializer, so it already exists when the adapter is
        // built here.
        photoAdapter = new PhotoAdapter(getApplicationContext(), new ArrayList<PhotoModel>(), resultHandler, itemSize);
        photoGrid.setAdapter(photoAdapter);
        albumAdapter = new AlbumAdapter(getApplicationContext(), new ArrayList<Album>());
        folderList.setAdapter(albumAdapter);
        folderList.setOnItemClickListener(this);

        // Both loads are started here. Each result goes to its own callback, which fills the
        // matching adapter.
        photoLoader.loadAllPhotos(photoCallback);
        photoLoader.loadAlbums(albumCallback);
    }

    private void initImageLoader()
    {
        // Images decode as ARGB_8888 and are cached in memory and on disk. Each view is reset
        // before a new load, so a reused cell does not keep its previous picture while loading.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_picture_loading)
                .showImageOnFail(R.drawable.ic_picture_loadfailed)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();

        // Cached decodes are limited to itemSize on each side. LIFO processing serves the most
        // recently requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(itemSize, itemSize)
                .diskCacheExtraOptions(itemSize, itemSize, null)
                .threadPoolSize(5)
                .threadPriority(5)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(this, true)))
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(
                        new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator())
                .imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(this))
                .imageDecoder(new com.nostra13.universalimageloader.core.decode.BaseImageDecoder(false))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .defaultDisplayImageOptions(options).build();
        // Initialises the process-wide ImageLoader singleton each time this activity is created.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Receives the grid's check and uncheck messages through the handler given to PhotoAdapter.
     * The PhotoModel travels in the message bundle under a looked-up key.
     */
    private Handler resultHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 333:// photo checked
                PhotoModel photo = (PhotoModel) msg.getData().get(StringHelper.lookup(""));
                // In single-select mode, the first checked photo ends the activity at once with
                // its path as the result.
                if (!multiSelect)
                {
                    Intent intent = new Intent();
                    intent.putExtra(StringHelper.lookup(""), photo.getPath());
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }

                // At most four paths can be held. Example: with four already chosen, a fifth tap
                // shows a toast and leaves that photo unchecked.
                if (selectedPaths.size() >= 4)
                {
                    showToastCentered(StringHelper.lookup(""));
                    return;
                }

                // For a check message, msg.obj is the cell's LinearLayout, which is made visible
                // to mark the photo as chosen.
                LinearLayout llItem = (LinearLayout)msg.obj;
                photo.setSelected(true);
                llItem.setVisibility(View.VISIBLE);
                selectedPaths.add(photo.getPath());
                selectedCountText.setText(selectedPaths.size() + StringHelper.lookup("") + "");
                break;
            case 444:// photo unchecked
                // For an uncheck message, msg.obj is the path string itself. remove deletes its
                // first match and does nothing if the path is absent.
                String path = (String) msg.obj;
                selectedPaths.remove(path);
                selectedCountText.setText(selectedPaths.size() + StringHelper.lookup("") + "");
                break;
            default:
                break;
            }
        }
    };

    private AlbumCallback albumCallback = new AlbumCallback()
    {
        @Override
        public void onAlbumsLoaded(List<Album> albums)
        {
            // Replaces the folder list data with the loaded albums.
            albumAdapter.setData(albums);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The list closes before the selection check, so tapping the album that is already
        // selected only closes the list and reloads nothing.
        if (folderShowing)
        {
            hideFolderList(folderList);
        }

        Album album = (Album) parent.getItemAtPosition(position);
        if (!album.isSelected())
        {
            // Exactly one album ends up selected: the tapped one is set, every other one is
            // cleared, and then the adapter redraws.
            for (int i = 0; i < parent.getCount(); i++)
            {
                Album temp = (Album) parent.getItemAtPosition(i);
                if (i == position)
                {
                    temp.setSelected(true);
                }
                else
                {
                    temp.setSelected(false);
                }
            }
            albumAdapter.notifyDataSetChanged();
            titleText.setText(album.getName());

            // An album named like ALL_ALBUM_NAME reloads every photo. Any other name loads that
            // album's photos by name.
            if (album.getName().equals(ALL_ALBUM_NAME))
            {
                photoLoader.loadAllPhotos(photoCallback);
            }
            else
            {
                photoLoader.loadAlbumPhotos(album.getName(), photoCallback);
            }
        }
    }

    private PhotoCallback photoCallback = new PhotoCallback()
    {
        @Override
        public void onPhotosLoaded(List<PhotoModel> photos)
        {
            // A null or empty result shows the empty-state text and leaves the grid's previous
            // data in place.
            if (photos == null || photos.isEmpty())
            {
                nullTx.setVisibility(View.VISIBLE);
                return;
            }

            // Photos whose paths are already in selectedPaths are flagged before display, so a
            // selection stays marked after switching albums.
            for (PhotoModel photo : photos)
            {
                if (selectedPaths.contains(photo.getPath()))
                {
                    photo.setSelected(true);
                }
            }
            photoAdapter.setData(photos);
            // Scrolls back to the top, since the grid may still sit at the position it had for the
            // previous album.
            photoGrid.smoothScrollToPosition(0);
        }
    };

    private void showFolderList(View folderList)
    {
        // The popup is made visible before the slide-in starts so the animation can be seen.
        folderShowing = true;
        titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
        folderPopup.setVisibility(View.VISIBLE);
        folderList.startAnimation(slideInAnim);
    }

    private void hideFolderList(View folderList)
    {
        folderShowing = false;
        titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
        // The popup stays visible until slideOutAnim's listener hides it at the end of the 200 ms
        // slide.
        folderList.startAnimation(slideOutAnim);
    }

    private void initAnimations()
    {
        // Slides from one parent height above into place, moving down into view. slideOutAnim runs
        // the reverse path.
        slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0);
        slideInAnim.setDuration(200);

        slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1);
        slideOutAnim.setDuration(200);
        slideOutAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                folderPopup.setVisibility(View.GONE);
            }
        });
    }

    /**
     * albumCallback implements this and passes the loaded album list to albumAdapter.
     */
    public interface AlbumCallback
    {
        void onAlbumsLoaded(List<Album> albums);
    }

    /**
     * photoCallback implements this; it marks already-chosen paths and fills the grid.
     */
    public interface PhotoCallback
    {
        void onPhotosLoaded(List<PhotoModel> photos);
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event)
    {
        // While the folder list is open, back only closes it and returns false instead of passing
        // the key to the base class handling.
        if (folderShowing)
        {
            hideFolderList(folderList);
            return false;
        }
        return super.handleBackKey(keyCode, event);
    }
}
