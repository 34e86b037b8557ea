/*
 * Shows the news headline list with a swipeable banner above it. onCreate records the screen size
 * in the galobalData singleton; only when the network is up does it show a progress dialog and
 * call Init and then InitListener, and onResume repeats those two calls while the singleton's
 * getNewesFail flag is set. Init builds five banner ImageViews, asks NewsPagerService to fill
 * them, and has it load page 1 of the news into the list with the banner view as header.
 * InitListener wires up pull-to-refresh, load-more at the end of the list, item clicks and banner
 * page changes. Banner news, indicator views, the list data and the load-idle flag all live in the
 * singleton, which the service shares.
 */
package jz.yd.view.main;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;

import jz.nfzx.R;
import jz.yd.adapter.NewsPagerAdapter;
import jz.yd.entity.NewsForList;
import jz.yd.service.NewsPagerService;
import jz.yd.util.NetUtlis;
import jz.yd.util.galobalData;
import jz.yd.view.NewDetailActivity;
import jz.yd.view.defineView.myViewPager;

/**
 * 新闻头条显示界面
 */
public class newsPageActivity extends ListActivity {

    /**
     * The pull-to-refresh wrapper; actualListView is the ListView inside it, which the service
     * fills.
     */
    private PullToRefreshListView mPullRefreshListView;
    private myViewPager viewPager;
    private NewsPagerAdapter pagerAdapter;

    /**
     * Banner height, computed in onCreate before Init uses it to size the ViewPager.
     */
    private int bannerHeight;
    /**
     * Passed to the service on every page load; item clicks read the singleton's mylistNews
     * instead.
     */
    private LinkedList<NewsForList> mylistNews;
    private View footer;
    private ListView actualListView;
    /** 加载进度框 **/
    private ProgressDialog dialog;
    static final int MENU_MANUAL_REFRESH = 0;
    static final int MENU_DISABLE_SCROLL = 1;
    static final int MENU_SET_MODE = 2;
    static final int MENU_DEMO = 3;
    /** 页面headerview **/
    private View topView;

    /**
     * The last page requested. Init loads page 1 and each load-more pre-increments, so the first
     * load-more asks for page 2, then 3.
     */
    private int page = 1;

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptr_list);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Stores the screen size in the singleton, where other code can read it.
        galobalData.getInstance().screenWidth = wm.getDefaultDisplay().getWidth();
        galobalData.getInstance().screenHeight = wm.getDefaultDisplay().getHeight();
        Log.v("ceshi", "width=" + wm.getDefaultDisplay().getWidth() + ";;;height==" + wm.getDefaultDisplay().getHeight());

        if (!NetUtlis.isNetOpen(this)) {
            Toast.makeText(getApplicationContext(), "请打开网络连接!!!!", Toast.LENGTH_LONG).show();
        }
        else {
            // The banner height is 0.5625 (9/16) of the screen width, e.g. width 1080 gives (int)
            // 607.5 = 607.
            bannerHeight = (int) (wm.getDefaultDisplay().getWidth() * 0.5625);
            Log.v("ceshi", "bili---" + (1.0 * bannerHeight / wm.getDefaultDisplay().getWidth()));
            // Not indeterminate and cancelable; it is handed to getNews together with the page-1
            // request.
            dialog = ProgressDialog.show(isChild() ? getParent() : newsPageActivity.this, null, "正在加载数据，请稍后...", false, true);
            Init();
            InitListener();
        }

    }

    @Override
    protected void onResume() {
        // Reruns Init and InitListener while the singleton reports a failed news load, so
        // returning to this screen retries.
        JPushInterface.onResume(this);
        if (galobalData.getInstance().getNewesFail) {
            Init();
            InitListener();
        }
        super.onResume();
    }

    private void InitListener() {
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Builds an abbreviated date and time label for the refresh header before the
                // background refresh starts.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Do work to refresh the list here.
                new GetDataTask().execute();
            }
        });

        // Add an end-of-list listener
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // A new footer view is inflated at every end-of-list event, even when no load
                // starts.
                footer = LayoutInflater.from(newsPageActivity.this).inflate(R.layout.news_load_footer, null);
                // The singleton's loadfinished flag allows only one load-more at a time; it is
                // cleared here and this class never sets it back to true.
                if (galobalData.getInstance().loadfinished) {// 如果加载完毕处于空闲状态
                    galobalData.getInstance().loadfinished = false;// 设置加载数据状态 不是空闲
                    pagerService.getMoreData(++page, 10, "", actualListView, footer, mylistNews, newsPageActivity.this);
                }
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                Log.v("ceshi", "position====" + position);
                // List positions below 3 are ignored; position 3 maps to index 0 of the
                // singleton's news list, e.g. position 5 opens the item at index 2.
                if (position - 3 >= 0) {
                    galobalData.getInstance().newsId = galobalData.getInstance().mylistNews.get(position - 3).getNewId();
                    bundle.putInt("newsId", galobalData.getInstance().mylistNews.get(position - 3).getNewId());
                    bundle.putStringArray("newUrl", galobalData.getInstance().mylistNews.get(position - 3).getNewImg());
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(newsPageActivity.this, NewDetailActivity.class);
                    startActivity(intent);
                }
            }
        });

        // banner image 切换监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.v("ceshi", galobalData.getInstance().getImages() + "----");
                // The page number is shown as "0" plus the one-based position, e.g. position 0
                // shows "01" and position 4 shows "05".
                galobalData.getInstance().getNewstv_tv().setText("0" + (position + 1));
                galobalData.getInstance().getNewslvheadtitlt_tv().setText(galobalData.getInstance().getBanNews().get(position).getNewTitle());
                // The dot of the previously current page gets the unselected image and the new
                // page's dot gets the selected one; this relies on oldBannerCurr, which Init sets.
                galobalData.getInstance().getImages().get(galobalData.getInstance().getOldBannerCurr()).setImageResource(R.drawable.new_qh_y_h);
                galobalData.getInstance().getImages().get(position).setImageResource(R.drawable.new_qh_y);
                galobalData.getInstance().setOldBannerCurr(position);
            }

        });
    }

    private ArrayList<ImageView> imageViews;

    private NewsPagerService pagerService;

    private void Init() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        actualListView = mPullRefreshListView.getRefreshableView();// 实例化实际运用的listview

        // 头部布局
        TextView headBak = (TextView) findViewById(R.id.head_left);
        headBak.setBackgroundResource(R.drawable.head_my);// 我的布局
        headBak.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("南方论坛");
        TextView headSetUp = (TextView) findViewById(R.id.head_right);
        headSetUp.setText("");
        headSetUp.setBackgroundResource(R.drawable.head_setup);
        /*------------新闻ListView-------------banner---------****************************************/
        imageViews = new ArrayList<ImageView>();
        // 添加banner图片并设置点击事件
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Five banner views are created, and the click listeners and the page listener index the
        // banner news by the same positions, so that list needs at least five entries.
        for (int i = 0; i < 5; i++) {
            ImageView image = new ImageView(this);
            image.setLayoutParams(params);
            imageViews.add(image);
        }
        for (int i = 0; i < 5; i++) {
            imageViews.get(i).setOnClickListener(new ImageClickListener(i));
        }
        pagerService = NewsPagerService.getInstance();
        // The service fills the image views before they are handed to the adapter below.
        pagerService.getTopView(getApplicationContext(), imageViews);
        topView = LayoutInflater.from(this).inflate(R.layout.view_pager, null);
        viewPager = (myViewPager) topView.findViewById(R.id.HeheMyVP);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight));
        pagerAdapter = new NewsPagerAdapter(imageViews);
        viewPager.setAdapter(pagerAdapter);

        // Starts the indicator state from the pager's current item, normally 0, so that
        // onPageSelected knows which dot to reset.
        galobalData.getInstance().setOldBannerCurr(viewPager.getCurrentItem());

        // Stores the adapter in the singleton, where code outside this class can reach it.
        galobalData.getInstance().pagerAdapter = pagerAdapter;
        /*---------新闻ListView-------------***--run----***************************************/
        pagerService.getNews(1, 10, "", mylistNews, actualListView, newsPageActivity.this, topView, dialog);
    }

    /** 下拉刷新 **/
    private class GetDataTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // Waits 4 seconds on the background thread, then asks the service to reload 10
                // items into the list.
                Thread.sleep(4 * 1000);
                pagerService.refrushingGetData(10, "", actualListView, newsPageActivity.this);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Always returns 0; any exception is only printed, so onPostExecute still runs and
            // ends the refresh animation.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Call onRefreshComplete when the list has been refreshed.
            mPullRefreshListView.onRefreshComplete();

            // onPostExecute runs on the UI thread, after onRefreshComplete has closed the
            // pull-to-refresh header.
            super.onPostExecute(result);
        }
    }

    // 头部banner图区域的点击事件
    private final class ImageClickListener implements View.OnClickListener {
        /**
         * The banner slot, 0 to 4, that this listener was created for.
         */
        private int index;

        public ImageClickListener(int i) {
            this.index = i;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            int newID = 0;
            Log.v("ceshi", "dianjiaID=====" + index);
            // Each index reads the banner news entry at the same position; any other index leaves
            // the news id at 0.
            switch (index) {
                case 0:
                    newID = galobalData.getInstance().getBanNews().get(0).getNewId();
                    Log.v("ceshi", "****=====" + newID);
                    break;

                case 1:
                    newID = galobalData.getInstance().getBanNews().get(1).getNewId();
                    break;
                case 2:
                    newID = galobalData.getInstance().getBanNews().get(2).getNewId();
                    break;
                case 3:
                    newID = galobalData.getInstance().getBanNews().get(3).getNewId();
                    break;
                case 4:
                    newID = galobalData.getInstance().getBanNews().get(4).getNewId();
                    break;

            }
            intent.putExtra("newsId", newID);
            intent.setClass(newsPageActivity.this, NewDetailActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        Log.v("ceshi", "退出");
        // The dialog is built on the parent when this screen is embedded as a child activity.
        AlertDialog.Builder dialog = new AlertDialog.Builder(isChild() ? getParent() : newsPageActivity.this);
        dialog.setTitle("安全退出");
        dialog.setMessage("你确定要退出吗?");
        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("确定", new ExitListener());
        dialog.show();
    }

    private final class ExitListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // The home intent is prepared first and launched only after the caches are
                // cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // 清理imageloader
                Log.v("ceshi", "---------------------------------------");
                ImageLoader.getInstance().clearMemoryCache();// 清理imageloader 内存缓存
                ImageLoader.getInstance().clearDiskCache();// 清理磁盘

                // Reads the disk cache directory only for logging; it comes after ImageLoader's
                // caches are cleared.
                String s = ImageLoader.getInstance().getDiskCache().getDirectory().getAbsolutePath();
                Log.v("ceshi", "lujing=====" + s);
                BitmapUtils bit = galobalData.getInstance().bitmapUtils;
                if (bit != null) {
                    // The explicit cache path is cleared first, then the default caches, and
                    // closeCache runs last.
                    bit.clearDiskCache("/sdcard/jz.nfzx/cache/xBitmapCache");// (删除指定路径)
                    bit.clearCache();// 清理图片指定缓存。
                    bit.clearDiskCache();// 清理硬盘缓存
                    bit.clearMemoryCache();// 清理内存缓存
                    bit.closeCache();// 关闭缓存
                }
                newsPageActivity.this.startActivity(intent);
                // The process is killed right after the home screen is launched; an exception in
                // any earlier step skips both.
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
