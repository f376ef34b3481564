/*
 * Static device helpers for camera and crop intents, screen metrics and orientation, dp/px/sp
 * conversion, connectivity checks and status or action bar heights. Most methods read from the
 * static MusicApplication.CONTEXT instead of a passed-in context, so that context has to be set
 * before they are called. The picture helpers only start activities, and the results come back in
 * the caller's onActivityResult under the request code given.
 */
package com.music.kuxuanmusic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.application.MusicApplication;

import java.io.File;

public class DeviceUtil {

    /** 请求裁剪 */
    public static void startPhotoZoom(Activity activity, Uri pic_uri, int reqCode) {
        // If no installed activity handles this crop action, startActivityForResult throws
        // ActivityNotFoundException, which is not caught here.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(pic_uri, "image/*");

        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("return-data", true); //  true将剪切好的结果以BitMap返回
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * 状态栏高度
     * 
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system dimen is not found, so the height stays 0
        // instead of throwing.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /** 打开相机 */
    public static void takePictureByCamera(Activity activity, Uri output, int reqCode) {
        Intent tempIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When EXTRA_OUTPUT is set, the camera writes the picture to that Uri and the result
        // Intent may carry no data, so the caller reads the image from output.
        tempIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(tempIntent, reqCode);
    }

    /** 打开相机 */
    public static void takePictureByCamera(Fragment fragment, Uri output, int reqCode) {
        Intent tempIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        tempIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Started from the fragment, so the result arrives in the fragment's onActivityResult.
        fragment.startActivityForResult(tempIntent, reqCode);
    }

    public static String getCacheDir() {
        File file = MusicApplication.CONTEXT.getExternalCacheDir();
        // The external cache is null when shared storage is unavailable, and the internal cache
        // directory is used in that case.
        return file != null ? file.getAbsolutePath() : MusicApplication.CONTEXT.getCacheDir().getAbsolutePath();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager mConnectMgr = (ConnectivityManager) MusicApplication.CONTEXT.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo mNetInfo = mConnectMgr.getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable.
        return mNetInfo != null && mNetInfo.isAvailable();
    }

    public static boolean isWifi() {
        ConnectivityManager mConnectMgr = (ConnectivityManager) MusicApplication.CONTEXT.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo mNetInfo = mConnectMgr.getActiveNetworkInfo();
        // Only the active network's type is checked, so false covers both having no network and
        // being on a non-Wi-Fi connection.
        return mNetInfo != null && mNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int getScreenHeight() {
        return MusicApplication.CONTEXT.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return MusicApplication.CONTEXT.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthDp() {
        DisplayMetrics dm = MusicApplication.CONTEXT.getResources().getDisplayMetrics();
        // Pixels are divided by density and then truncated; e.g. 1080 px at density 2.75 is 392.7,
        // which gives 392.
        return (int) (dm.widthPixels / dm.density);
    }

    public static boolean isPortrait() {
        return Configuration.ORIENTATION_PORTRAIT ==
                MusicApplication.CONTEXT.getResources().getConfiguration().orientation;
    }

    public static boolean isLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE ==
                MusicApplication.CONTEXT.getResources().getConfiguration().orientation;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dpToPx(int dp) {
        final float scale = MusicApplication.CONTEXT.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel; e.g. 15
        // dp at density 1.5 is 22.5, which becomes 23 instead of 22.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dpToPx(double dpValue) {
        final float scale = MusicApplication.CONTEXT.getResources().getDisplayMetrics().density;
        // Same rounding in double arithmetic, so fractional dp work too; e.g. 0.5 dp at density
        // 3.0 is 1.5, plus 0.5 gives 2.
        return (int) (scale * dpValue + 0.5);
    }

    /** 根据手机的分辨率从 px 的单位 转成为 dp */
    public static int pxTodp(int px) {
        final float scale = MusicApplication.CONTEXT.getResources().getDisplayMetrics().density;
        // Same half-up rounding in the other direction; e.g. 100 px at density 3.0 is 33.3, which
        // gives 33.
        return (int) (px / scale + 0.5f);
    }

    public static int spTopx(float dispx) {
        // applyDimension includes the user's font scale, and the cast truncates instead of
        // rounding; e.g. 14 sp at density 2.0 with font scale 1.0 gives 28.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dispx, MusicApplication.CONTEXT.getResources().getDisplayMetrics());
    }

    /**
     * 打印屏幕信息
     */
    public static void printInfo() {

        // Logs under the tag "Test"; the dp values go through pxTodp and are therefore rounded.
        Resources resources = MusicApplication.CONTEXT.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        Log.i("Test", "widthPx:" + dm.widthPixels); // 屏幕宽度 px
        Log.i("Test", "heightPx:" + dm.heightPixels);// 屏幕高度 px
        Log.i("Test", "widthDp:" + pxTodp(dm.widthPixels)); // 屏幕宽度 dp
        Log.i("Test", "heightDp:" + pxTodp(dm.heightPixels));// 屏幕高度 dp
        Log.i("Test", "desity:" + dm.density);// 屏幕密度比例因子
    }

    /**
     * 判断屏幕方向是否是竖屏
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static double getScreenSize() {
        // 物理尺寸计算公式 d = sqrt(pow(像素宽度,2)+pow(像素高度,2)) / (160 * density)
        int w = MusicApplication.CONTEXT.getResources().getDisplayMetrics().widthPixels;// 横向点的个数
        int h = MusicApplication.CONTEXT.getResources().getDisplayMetrics().heightPixels;// 纵向点的个数
        DisplayMetrics dm = MusicApplication.CONTEXT.getResources().getDisplayMetrics();
        // e.g. 1080 x 1920 at density 3.0: sqrt(1080² + 1920²) ≈ 2202.9, and dividing by 480 gives
        // about 4.59 inches. Density is a bucketed factor, so this is an estimate of the physical
        // diagonal.
        return Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2)) / (160.0f * dm.density);
    }

    public static String getVersionName() {
        // If the package lookup throws, this empty string is what gets returned.
        String version = "";
        try {
            PackageManager pm = MusicApplication.CONTEXT.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(MusicApplication.CONTEXT.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static int getActionBarHeight(Context context) {
        // The cast requires the context to be an ActionBarActivity. A measured height of 0, as
        // before layout, falls through to the theme's actionBarSize attribute.
        int actionBarHeight = ((ActionBarActivity) context).getSupportActionBar()
                .getHeight();
        if (actionBarHeight != 0)
            return actionBarHeight;
        final TypedValue tv = new TypedValue();
        // From Honeycomb on, the platform attribute is resolved, and on older releases the app's
        // R.attr.actionBarSize. If neither resolves, 0 is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (((ActionBarActivity) context).getTheme().resolveAttribute(
                    android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(
                        tv.data, context.getResources().getDisplayMetrics());
        } else {
            if (((ActionBarActivity) context).getTheme().resolveAttribute(
                    R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(
                        tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }
}
