/*
 * Settings screen: onCreate loads the layout and header bar, then initview binds the settings rows
 * and the logout button to this activity, so onClick dispatches on the view id to other screens,
 * cache clearing, the update check or logout. The galobalData singleton supplies the theNewest
 * flag, which both hides the new-version icon and decides whether update() only shows a toast or
 * offers a download through UpdateService. Logging out clears the LoginInfor preferences and, when
 * a main activity is registered in the singleton, finishes it and opens the login screen. Back
 * press asks for confirmation, and ExitListener clears the image caches and kills the process.
 */
package jz.yd.view.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import jz.nfzx.R;
import jz.yd.service.UpdateService;
import jz.yd.util.galobalData;
import jz.yd.view.AboutAppActivity;
import jz.yd.view.AccountmanagerActivity;
import jz.yd.view.AdviseActivity;
import jz.yd.view.NewsManageActivity;
import jz.yd.view.PushsetActivity;
import jz.yd.view.befmain.loginActivity;

public class myInfoActivity extends Activity implements View.OnClickListener {
    /**
     * Rows of the settings layout that initview looks up and binds to this activity; font_ll,
     * questions_ll and aboutus_ll match no case in onClick, so tapping them does nothing.
     */
    private RelativeLayout unmanager_ll, newspush_ll, updatvision_ll, aboutapp_ll, questions_ll, font_ll, aboutus_ll, advice_ll,
            clearCache, newsManage, myNews;

    private Button salfexit_btn;

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the JPush SDK; it is paired with the JPushInterface.onResume call
        // in onResume.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);

    }

    private TextView vision_tv;
    /**
     * share is the LoginInfor preferences file, which the update dialog writes to; shareprefece is
     * the separate login file opened in onCreate.
     */
    private SharedPreferences share, shareprefece;
    private ImageView newestIco;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintablemy_activity);
        shareprefece = getSharedPreferences("login", MODE_PRIVATE);
        TextView headBak = (TextView) findViewById(R.id.head_left);
        headBak.setBackgroundResource(R.drawable.head_b);
        TextView headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("设置");
        TextView headSetUp = (TextView) findViewById(R.id.head_right);
        headSetUp.setText("");
        headSetUp.setBackgroundResource(R.drawable.head_b);
        // initview relies on findViewById, so it must run after setContentView has inflated the
        // layout.
        initview();
    }

    private void initview() {
        // Preferences are keyed by file name, so any other code that opens LoginInfor sees the
        // same data.
        share = getApplicationContext().getSharedPreferences("LoginInfor", MODE_PRIVATE);
        clearCache = (RelativeLayout) findViewById(R.id.clearCache);
        newsManage = (RelativeLayout) findViewById(R.id.newsManage);

        newestIco = (ImageView) findViewById(R.id.newestIco);

        unmanager_ll = (RelativeLayout) findViewById(R.id.unmanager_ll);
        unmanager_ll.setOnClickListener(this);
        newspush_ll = (RelativeLayout) findViewById(R.id.newspush_ll);
        newspush_ll.setOnClickListener(this);
        font_ll = (RelativeLayout) findViewById(R.id.font_ll);
        font_ll.setOnClickListener(this);
        updatvision_ll = (RelativeLayout) findViewById(R.id.updatvision_ll);
        updatvision_ll.setOnClickListener(this);
        aboutapp_ll = (RelativeLayout) findViewById(R.id.aboutapp_ll);
        aboutapp_ll.setOnClickListener(this);
        questions_ll = (RelativeLayout) findViewById(R.id.questions_ll);
        questions_ll.setOnClickListener(this);
        aboutus_ll = (RelativeLayout) findViewById(R.id.aboutus_ll);
        aboutus_ll.setOnClickListener(this);
        advice_ll = (RelativeLayout) findViewById(R.id.advice_ll);
        advice_ll.setOnClickListener(this);
        salfexit_btn = (Button) findViewById(R.id.salfexit_btn);
        salfexit_btn.setOnClickListener(this);
        vision_tv = (TextView) findViewById(R.id.mainsetvision_tv);
        vision_tv.setText(getsysvision());
        newsManage.setOnClickListener(this);
        clearCache.setOnClickListener(this);

        // INVISIBLE rather than GONE hides the new-version marker but keeps its space, so the row
        // layout does not shift.
        if (galobalData.getInstance().theNewest) {
            newestIco.setVisibility(View.INVISIBLE);
        }
    }

    // 处理页面点击事件的方法
    @Override
    public void onClick(View v) {
        // Each branch matches one row id; an id with no case falls through without any action.
        switch (v.getId()) {
            case R.id.unmanager_ll:// 账号管理
                Intent intent1 = new Intent();
                intent1.setClass(myInfoActivity.this, AccountmanagerActivity.class);
                startActivity(intent1);
                break;
            case R.id.newsManage:// 新闻管理
                startActivity(new Intent(myInfoActivity.this, NewsManageActivity.class));
                break;
            case R.id.newspush_ll:// 新闻推送
                Intent intent = new Intent();
                intent.setClass(myInfoActivity.this, PushsetActivity.class);
                startActivity(intent);
                break;
            // Clears the memory and disk caches of the shared ImageLoader, with no feedback to the
            // user.
            case R.id.clearCache:
                ImageLoader.getInstance().clearMemoryCache();// 清理imageloader
                ImageLoader.getInstance().clearDiskCache();// 清理磁盘
                break;
            case R.id.updatvision_ll:
                update();
                break;
            case R.id.aboutapp_ll:// 关于应用
                Intent intent2 = new Intent();
                intent2.setClass(myInfoActivity.this, AboutAppActivity.class);
                startActivity(intent2);
                break;
            case R.id.advice_ll:// 用户反馈

                Intent intent3 = new Intent();
                intent3.setClass(myInfoActivity.this, AdviseActivity.class);
                startActivity(intent3);
                break;
            case R.id.salfexit_btn:// 注销按钮
                // This local shadows the share field but opens the same LoginInfor file, so
                // clear() removes every key, including the hasDown mark set by update().
                SharedPreferences share = getApplicationContext().getSharedPreferences("LoginInfor", MODE_PRIVATE);
                share.edit().clear().commit();
                // Without a registered main activity, the preferences are still cleared but this
                // screen stays and no login screen opens.
                if (galobalData.getInstance().mainActivity != null) {
                    galobalData.getInstance().mainActivity.finish();// 结束首页
                    startActivity(new Intent(myInfoActivity.this, loginActivity.class));
                }
                break;
        }
    }

    /**
     * Uses only the singleton's theNewest flag: when it is true, a toast is shown; otherwise a
     * dialog asks whether to download the new version.
     */
    private void update() {

        if (galobalData.getInstance().theNewest) {
            Toast.makeText(myInfoActivity.this, "您已经是最新版本!!", Toast.LENGTH_LONG).show();

        }
        else {
            // When this activity runs embedded as a child, the dialog is built on the parent
            // activity, which owns the window.
            AlertDialog.Builder mydialog = new AlertDialog.Builder(isChild() ? getParent() : myInfoActivity.this);
            mydialog.setTitle("提示");
            mydialog.setMessage("发现新版本，是否更新?");
            mydialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The confirm action records hasDown = yes in LoginInfor before it starts the download
            // service.
            mydialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 下载最新版本
                    share.edit().putString("hasDown", "yes").commit();

                    // The app name and download URL are passed as extras under the keys shown, for
                    // UpdateService to read.
                    Intent updateIntent = new Intent(myInfoActivity.this, UpdateService.class);
                    updateIntent.putExtra("Key_App_Name", "南方e家");
                    updateIntent.putExtra("Key_Down_Url", "http://www.app-download.example/app.apk");
                    startService(updateIntent);
                }
            });
            mydialog.show();
        }

    }

    private void salfexit() {
    }

    // 得到系统版本信息
    private String getsysvision() {
        // Prefixes this package's versionName with "v", e.g. versionName 2.1 gives "v2.1"; if the
        // package lookup throws NameNotFoundException, the label is just "v".
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        String version = "";
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
            version = "v" + version;

        } catch (PackageManager.NameNotFoundException e) {
            version = "v";
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void onBackPressed() {
        Log.v("ceshi", "退出");
        // Replaces the default back behaviour, so back never simply finishes this screen; only the
        // confirm button leads to exit.
        AlertDialog.Builder dialog = new AlertDialog.Builder(isChild() ? getParent() : myInfoActivity.this);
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

    /**
     * Confirm handler for the exit dialog: it clears the caches, sends the user to the home
     * screen, then ends the process.
     */
    private final class ExitListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // 清理imageloader
                ImageLoader.getInstance().clearMemoryCache();// 清理imageloader 内存缓存
                ImageLoader.getInstance().clearDiskCache();// 清理磁盘
                BitmapUtils bit = galobalData.getInstance().bitmapUtils;
                if (bit != null) {
                    // The explicit cache path is cleared first, then the default caches;
                    // closeCache comes last because the cache is closed after it.
                    bit.clearDiskCache("/sdcard/jz.yd.youdao/cache/xBitmapCache");// (删除指定路径)
                    bit.clearCache();// 清理图片指定缓存。
                    bit.clearDiskCache();// 清理硬盘缓存
                    bit.clearMemoryCache();// 清理内存缓存
                    bit.closeCache();// 关闭缓存
                }
                myInfoActivity.this.startActivity(intent);
                // The process is killed right after the home screen is launched, so no further
                // lifecycle callbacks of this app run.
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
