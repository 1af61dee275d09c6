/*
 * Application subclass that sets up process-wide services and holds global app state. On start it
 * installs multidex, initializes analytics, sharing platform keys, an OCR token request and
 * OpenCV, then loads the saved user profile. It keeps several static activity collections that
 * callers fill (activity_list, activityStack, g_stackActivity). A lifecycle listener records the
 * resumed activity and reports foreground and background changes to one static listener. Static
 * helpers reach the Application instance, set in the constructor or found by reflection, to read
 * package, version, label, icon and channel data, and a nested Handler runs queued callback
 * objects on its Looper thread.
 */
package com.brabevia.shendoudou.printer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.brabevia.shendoudou.method.TUserInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.security.auth.x500.X500Principal;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;

/**
 * The framework creates one instance per process, and its constructor stores it in sApp, which the
 * static helpers below depend on.
 */
public class KMApplication extends Application {
    public boolean featureFlagC = false;
    public boolean featureFlagD = true;
    public boolean featureFlagE = true;
    public int state = 0;
    /**
     * Set when the last started activity stops while a task of this package still exists, and
     * cleared when an activity starts again. This keeps onBackground and onFront strictly
     * alternating.
     */
    private boolean isBackground = false;

    private static String currentActName;
    private static KMApplication m_App;
    private static Activity mainActivity;
    private static Activity currentActivity;
    /**
     * Created lazily by appAddActivity, so the methods that pop from or remove from it assume at
     * least one add has already happened.
     */
    private static Stack<Activity> activityStack;
    private static int resTitles;
    /**
     * Written only by the resume callback. Unlike currentActivity it does not keep the activity
     * alive, so getCurrentActivity can return null once that activity is collected.
     */
    private static WeakReference<Activity> sCurrentActivityWeakRef;
    private ExecutorService executor;

    public boolean flagH;
    public boolean flagI;
    public boolean m_logined;

    // 延时结束所有Activity，回到桌面后退出进程
    Runnable HaltSystemThread = new Runnable() {
        @Override
        public void run() {
            // Sleeps the running thread two seconds before and one second after launching home.
            // Run on the main thread, this would stall the UI for that whole time.
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            int count = activity_list.size();
            for (int index = 0; index < count; index++) {
                activity_list.get(index).finish();
            }
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK is required because the start comes from the Application context, not from
            // an Activity.
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Ends the process after the home screen has had a second to come up.
            System.exit(0);
        }
    };

    public KMApplication(){
        // Publishing the instance here, before onCreate, lets getApplication and the sApp-based
        // helpers work without the reflective lookup.
        sApp = this;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // This has to run in attachBaseContext, before any class from a secondary dex file is
        // loaded, including the classes onCreate uses.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        UMConfigure.init(this, "YOUR_UMENG_APPKEY","Umeng",UMConfigure.DEVICE_TYPE_PHONE, null);
        // 选用AUTO页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Registered during onCreate, so the started-activity counter begins at zero before the
        // first activity starts.
        doRegisterActivityLifeCycle();


        {
            //设置微信AppID、appSecret
            PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
            //设置QQ 的AppId和AppKey
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        }


        // The token is requested asynchronously and onCreate does not wait, so OCR calls made
        // right after startup may run before the callback arrives.
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
            }

            @Override
            public void onError(OCRError error) {
            }
        }, getApplicationContext(), "YOUR_BAIDU_OCR_API_KEY", "YOUR_BAIDU_OCR_SECRET_KEY");

        // Replaces the VM policy with one that has no detections enabled, so VM-wide StrictMode
        // checks set earlier are no longer applied.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());


        CaysnAutoMonitorThread.startThread();
        KMApplication.init(this);
        // reloadUserInfo opens storage named by getAppName, which needs sApp; the constructor has
        // already set it by this point.
        reloadUserInfo();
    }

    /**
     * Copies the stored fields into the existing m_userInfo in place rather than replacing it, so
     * code holding that object sees the new values. The fallbacks passed are "0" for score and an
     * empty string for the rest. It reads the field directly, so m_userInfo must not be null here.
     */
    public void reloadUserInfo() {
        KMini m_KMini = new KMini(getAppName());
        m_userInfo.setUid(m_KMini.getString("userid", ""));
        m_userInfo.mobile = m_KMini.getString("number", "");
        m_userInfo.setTitle(m_KMini.getString("name", ""));
        m_userInfo.setScore(m_KMini.getString("score", "0"));
        m_userInfo.setPhotoUrl(m_KMini.getString("img", ""));
    }

    /**
     * Creates one cached thread pool on first use and returns the same pool afterwards. A cached
     * pool starts threads on demand and reuses idle ones.
     */
    public ExecutorService getExecutor(){
        if (executor == null){
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
    protected TUserInfo m_userInfo = new TUserInfo();
    /**
     * Null is accepted here; getUserInfo then replaces it with a fresh empty TUserInfo on its next
     * call.
     */
    public void setUserInfo(TUserInfo userInfo) {
        this.m_userInfo = userInfo;
    }

    public TUserInfo getUserInfo() {
        if (m_userInfo == null) {
            m_userInfo = new TUserInfo();
        }
        return m_userInfo;
    }

    public String getUserId_2() {
        return getUserInfo().getUid();
    }

    public Object getSpotid() {
        return getUserInfo().getSpotid();
    }


    public static void init(Context context){
        BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(context){
            @Override
            public void onManagerConnected(int status){
                super.onManagerConnected(status);
                switch (status){
                    case LoaderCallbackInterface.SUCCESS:
                        break;
                    default:
                        super.onManagerConnected(status);
                        break;
                }
            }
        };

        // initDebug tries the OpenCV native libraries packaged with the app. Only if that fails
        // does it fall back to binding the OpenCV Manager asynchronously for version 4.3.0, and
        // both paths end in the callback.
        if(!OpenCVLoader.initDebug()){
            OpenCVLoader.initAsync("4.3.0", context, mLoaderCallback);
        }else {
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    private void doRegisterActivityLifeCycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

            }

            // Started-minus-stopped count held by this single listener. Example: A starts (1), B
            // starts (2), A stops (1), B stops (0), and that drop to zero triggers the background
            // check.
            int countActivity = 0;

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                countActivity++;
                // Only the 0 to 1 step after a reported background fires onFront; because
                // isBackground starts false, the first launch does not.
                if ((countActivity == 1) && isBackground) {
                    isBackground = false;
                    if (onApplicationBkg != null) {
                        onApplicationBkg.onFront();
                    }
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (activity != null) {
                    {
                        // Also updates the strong currentActivity and the class name, so
                        // getCurrentActName stays set even after the weak reference clears.
                        sCurrentActivityWeakRef = new WeakReference<>(activity);
                        currentActivity = sCurrentActivityWeakRef.get();
                        currentActName = currentActivity.getClass().getName();
                    }
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                countActivity--;
                // Reports background only when some running task still has this package at its top
                // or base, so a stop with no task left is not reported.
                if (countActivity <= 0 && !isBackground) {
                    if (isRun(activity)) {
                        isBackground = true;
                        if (onApplicationBkg != null) {
                            onApplicationBkg.onBackground();
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * 判断本应用是否有任务正在运行
     *
     * @param context
     * @return
     */
    private boolean isRun(Context context) {
        // Scans at most 100 running tasks and returns true on the first task whose top or base
        // activity belongs to this package.
        ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(100);
        // This is the static helper below. If it returns null, no package name equals it and the
        // result is false.
        String packageName = getPackageName(context);
        boolean run = false;
        for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfoList) {
            ComponentName topActivityName = taskInfo.topActivity;
            ComponentName baseActivityName = taskInfo.baseActivity;
            if (topActivityName.getPackageName().equals(packageName) || baseActivityName.getPackageName().equals(packageName)) {
                run = true;
                break;
            }
        }
        return run;
    }

    /**
     * A single listener slot. While it is null, transitions are still tracked but nobody is told.
     */
    protected static OnApplicationBkg onApplicationBkg;

    public interface OnApplicationBkg {
        void onBackground();    //程序切入后台

        void onFront();         //程序切入前台
    }

    /**
     * When set, onConfigurationChanged forces this locale back onto each new configuration, so a
     * system language change does not replace it. Null leaves the system locale alone.
     */
    public Locale m_locale = null;

    private static void setSystemLocale(Configuration config, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
    }

    private void updateConfiguration(Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The application's own resources take the locale only through updateConfiguration.
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        } else {
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());

        }
    }

    /**
     * One shared instance; getMywmParams returns this same object each time, so changes made by
     * one caller are seen by all.
     */
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (m_locale != null) {
            Locale.setDefault(m_locale);
            setSystemLocale(newConfig, m_locale);
            updateConfiguration(newConfig);
        }

    }

    public WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, which
     * is the main thread when the framework creates the application.
     */
    public static final ProcessIntent GlobalIntent = new ProcessIntent();

    protected static Application sApp = null;

    public static Application getApplication() {
        if (sApp == null) {
            try {
                Class appClazz = Class.forName("android.app.ActivityThread"); // 此类较特殊,使用反射直接获取
                // Null parameter types select the no-argument currentApplication. Any failure is
                // swallowed, which leaves sApp null and makes this method return null.
                Method method = KMClass.getMethod(appClazz, "currentApplication", (Class<?>[]) null);
                if (method != null) {
                    Object object = method.invoke(null, (Object[]) null);
                    if (object != null) {
                        sApp = (Application) object;
                    }
                }
            } catch (Throwable e) {
            }
        }
        return sApp;
    }

    public static Context getContext() {
        return getApplication();
    }

    /**
     * Every overload ends in getPackageInfo(Context, String). A null context falls back to the
     * application, an empty name or an unknown package gives null, and flag 0 requests no extra
     * sections such as activities or signatures.
     */
    public static PackageInfo getPackageInfo() {
        return getPackageInfo(getContext());
    }

    public static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }

        return getPackageInfo(context, context.getPackageName());
    }

    public static PackageInfo getPackageInfo(String packageName) {
        return getPackageInfo(null, packageName);
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        if (context == null) {
            context = getContext();

            if (context == null) {
                return null;
            }
        }

        PackageManager packageManager = context.getPackageManager();

        try {
            return packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    /**
     * Registered activities without duplicates. appAddActivity adds to it, appDestroyActivity and
     * popAllActivityExceptThe take out of it, and HaltSystemThread and exit finish everything in
     * it.
     */
    static public ArrayList<Activity> activity_list = new ArrayList<Activity>();

    /**
     * 向全局Activity管理器中添加ACTIVITY元素
     *
     * @param activity
     */
    static public void appAddActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        // activity_list keeps each activity once, but activityStack gets a new entry on every
        // call, so adding the same activity twice leaves two stack entries.
        if (activity_list.indexOf(activity) < 0) {
            activity_list.add(activity);
        }

        if (activityStack == null) {
            activityStack = new Stack<>();
        }

        activityStack.add(activity);
    }

    /**
     * 设置当前Activity
     *
     * @param activity
     */
    static public void appStartActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        // Updates only the strong reference and the name. getCurrentActivity reads the weak
        // reference set on resume, so it does not see this value.
        currentActivity = activity;
        currentActName = currentActivity.getClass().getName();
    }


    static public void appStopActivity(Activity activity) {
    }

    static public void appDestroyActivity(Activity activity) {
        // Stack.remove drops only the first matching entry, and activityStack must already exist,
        // meaning appAddActivity has run at least once.
        activity_list.remove(activity);
        activityStack.remove(activity);
    }

    /**
     * 弹出最上层的activity
     */
    static public void popActivity() {
        // Throws EmptyStackException when the stack is empty. The popped activity stays in
        // activity_list until appDestroyActivity removes it.
        Activity activity = activityStack.pop();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 设置主Activity
     *
     * @param activity
     */
    static public void setMain(Activity activity) {
        mainActivity = activity;
    }

    /**
     * 获得主Activity
     *
     * @return
     */
    static public Activity getMain() {
        return mainActivity;
    }

    /**
     * 获得当前Activity
     *
     * @return
     */
    static public Activity getCurrentActivity() {
        return sCurrentActivityWeakRef != null ? sCurrentActivityWeakRef.get() : null;
    }

    static public String getCurrentActName() {
        return currentActName;
    }


    static public void popAllActivityExceptThe(Class<?> cls) {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.peek();
            // The match is on the exact class, so a subclass of cls does not stop the loop, and if
            // nothing matches every registered activity is finished. Example: with the stack
            // [Main, List, Detail] and cls Main, Detail is finished, then List, and Main is kept.
            if (activity == null || activity.getClass().equals(cls)) {
                break;
            }
            activity_list.remove(activity);
            activityStack.pop();
            activity.finish();
        }
    }

    static public void setTitle(int resId) {
        resTitles = resId;
    }

    static public int getTitle() {
        return resTitles;
    }

    /**
     * 判断某个界面是否在前台
     *
     * @param context
     * @param className 界面的类名
     * @return 是否在前台显示
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top activity of the most recent task.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            // This is a substring test on the short class name: ".ui.MainActivity" matches
            // "MainActivity", and it matches "Main" as well.
            if (cpn.getShortClassName().contains(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 遍历所有Activity并finish
     */
    public void exit() {
        // finish only asks each activity to end, and System.exit runs right after, so their
        // onDestroy callbacks are not awaited.
        for (Activity activity : activity_list) {
            activity.finish();
        }
        System.exit(0);
    }

    /**
     * 获取应用名称
     *
     * @return
     */
    public static String getAppName() {
        // Calling getApplication may fill sApp by reflection. The result is "" when no application
        // is found and null when the label lookup throws.
        if (getApplication() == null) {
            return "";
        } else {
            PackageManager packageManager = sApp.getPackageManager();
            String appName = null;
            try {
                {
                    // getApplicationLabel returns a CharSequence. A label that is not a String
                    // makes this cast throw, and the catch then returns null.
                    appName = (String) packageManager.getApplicationLabel(sApp.getApplicationInfo());
                }
            } catch (Exception e) {
                return null;
            }

            return appName;
        }
    }

    /**
     * 获取版本名称
     *
     * @return
     */
    public synchronized String getVersionName() {
        try {
            // Synchronized on the application instance. Any lookup failure is printed and gives
            // null here, or 0 in getVersionCode.
            String versionName = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized int getVersionCode() {
        try {
            int versionCode = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionCode;
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取PackageName
     *
     * @param context
     * @return
     */
    public static synchronized String getPackageName(Context context) {
        try {
            // Returns the name PackageManager reports for the context's own package, which equals
            // context.getPackageName() when the lookup succeeds, and null otherwise.
            String packageName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).packageName;
            return packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取bitmap
     *
     * @return
     */
    public static synchronized Bitmap getBitmap() {
        ApplicationInfo info = null;
        PackageManager pm = null;
        try {
            pm = sApp.getApplicationContext()
                    .getPackageManager();
            info = pm.getApplicationInfo(sApp.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Requires sApp to be set and the app icon to be a BitmapDrawable; any other drawable type
        // makes this cast throw.
        return ((BitmapDrawable) pm.getApplicationIcon(info)).getBitmap();
    }

    /**
     * 通过反射获取Application下的Activity
     *
     * @param application
     * @return List<Activity>
     */
    static public List<Activity> getActivitiesByApplication(Application application) {
        List<Activity> list = new ArrayList<>();
        try {
            // Follows hidden framework fields: Application.mLoadedApk, then its mActivityThread,
            // then that thread's mActivities map, then each record's activity field.
            Field mLoadedApkField = Application.class.getDeclaredField("mLoadedApk");
            mLoadedApkField.setAccessible(true);
            Object mLoadedApk = mLoadedApkField.get(application);
            Field mActivityThreadField = mLoadedApk.getClass().getDeclaredField("mActivityThread");
            mActivityThreadField.setAccessible(true);
            Object mActivityThread = mActivityThreadField.get(mLoadedApk);
            Field mActivitiesField = mActivityThread.getClass().getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Object mActivities = mActivitiesField.get(mActivityThread);
            if (mActivities instanceof Map) {
                Map<Object, Object> arrayMap = (Map<Object, Object>) mActivities;
                for (Map.Entry<Object, Object> entry : arrayMap.entrySet()) {
                    Object value = entry.getValue();
                    Class activityClientRecordClass = value.getClass();
                    Field activityField = activityClientRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(value);
                    list.add(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed lookup returns null, while a non-Map mActivities returns an empty list, so
            // callers can tell the two apart.
            list = null;
        }
        return list;
    }

    /**
     * 获得channelID标识
     *
     * @param ctx
     * @return
     */
    public String getChannel(Context ctx) {
        // getRelease returns a fixed non-empty string, so the APK scan is reached only when a
        // subclass overrides getRelease to return empty.
        if (!TextUtils.isEmpty(getRelease())) {
            return getRelease();
        } else {
            return readChannelFromApk(ctx);
        }
    }

    /**
     * 从APK中读取渠道值。
     * @param ctx 上下文对象
     *
     */
    public String readChannelFromApk(Context ctx) {
        String channel = "";
        ZipFile zipFile = null;
        String PREFIX = "META-INF/_";
        try {
            zipFile = new ZipFile(ctx.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // The first entry whose name starts with the prefix wins; later matching entries
                // are ignored.
                if (entryName.startsWith(PREFIX)) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns everything after the first underscore. Example: "META-INF/_abc_1" splits into
        // ["META-INF/", "abc", "1"], and substring(9 + 1) gives "abc_1". With no match, channel is
        // "", split gives one element, and "" is returned.
        String[] split = channel.split("_");
        return split != null && split.length >= 2 ? channel.substring(split[0].length() + 1) : "";
    }


    public String getRelease() {
        return "Official_Release";
    }


    public void UserExitDialog() {
    }

    /**
     * g_stackActivity is separate from activityStack and activity_list; only addActivity and
     * removeActivity change it.
     */
    public void addActivity(Activity ac) {
        if (g_stackActivity == null) {
            g_stackActivity = new Stack<Activity>();
        }
        g_stackActivity.add(ac);
    }
    /**
     * 判断是否存在这个界面
     * @param cls
     * @return
     */
    public boolean hasActivityByClass(Class cls){
        if (g_stackActivity == null||g_stackActivity.isEmpty())
            return false;
        else {
            for (int i = 0; i < g_stackActivity.size(); i++) {

                if ( g_stackActivity.get(i).getClass().equals(cls)){
                    return true;
                }
            }
        }
        return false;
    }

    public Activity getActivityByClass(Class cls) {
        Activity result = null;
        if (g_stackActivity == null||g_stackActivity.isEmpty())
            return result;
        else {
            // Searches from index 0, the earliest added, so when there are duplicates the oldest
            // instance of cls is returned.
            for (int i = 0; i < g_stackActivity.size(); i++) {
                result = g_stackActivity.get(i);
                if ( result.getClass().equals(cls)){
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Finishes every entry but removes none; entries leave only through removeActivity.
     */
    public void stopAllActivity() {
        if (g_stackActivity != null) {
            for (int i = 0; i < g_stackActivity.size(); i++) {
                if (null != g_stackActivity.get(i)) {
                    g_stackActivity.get(i).finish(); //stop
                }
            }
        }
    }

    public void stopActivityByName(String name) {
        if (g_stackActivity != null) {
            for (int i = 0; i < g_stackActivity.size(); i++) {
                // Compares the full class name, such as com.example.MainActivity, and finishes
                // every matching entry, not just the first.
                if (null != g_stackActivity.get(i) && g_stackActivity.get(i).getClass().getName().equals(name)) {
                    g_stackActivity.get(i).finish(); //stop
                }
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (g_stackActivity != null && !g_stackActivity.isEmpty()) {
            for (Activity activity : g_stackActivity) {
                if (activity != null)
                    activity.finish();
            }
        }
    }

    public void removeActivity(Activity ac) {
        // Removes only the first occurrence of ac; a missing or empty stack is a no-op.
        if (g_stackActivity != null && !g_stackActivity.isEmpty() && g_stackActivity.contains(ac)) {
            g_stackActivity.remove(ac);
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void resetState() {
        setState(0);
    }

    public void setLogined(boolean logined) {
        this.m_logined = logined;
    }

    public boolean getLogined() {
        return m_logined;
    }

    public static Stack<Activity> g_stackActivity;
    protected static final X500Principal DEBUG_DN = new X500Principal("CN=Android Debug,O=Android,C=US");
    protected static volatile int sFlags = 0;
    public static boolean tcpOn = false;

    public static abstract class Closure_ {
        public void OnBegin() {
        }

        public abstract void On(Object arg);

        public void OnEnd() {
        }
    }

    /**
     * Payload of one queued message. The handler calls the OnBegin, On and OnEnd closures in that
     * order, and each receives this same object as its argument.
     */
    public static class IntentData {
        public int CMD = 0;
        public int Data = 0;
        public String String1;
        public Closure_ On;
        public Closure_ OnBegin;
        public Closure_ OnEnd;

        public boolean Finished;

        public IntentData() {
        }

        public IntentData(int cmd, int data, String string1) {
            CMD = cmd;
            Data = data;
            String1 = string1;
        }
    }

    /**
     * Runs queued IntentData closures on the Looper of the thread that created the handler.
     */
    public static class ProcessIntent extends Handler {
        protected int Local_PerFormIntent_CMD = 0x1234;
        protected int Local_PerFormIntent_Data = 0x4321;

        public void handleMessage(Message msg) {
            // Messages without both marker values are ignored. A matching message must carry an
            // IntentData in obj, or the cast throws.
            if (msg.what == Local_PerFormIntent_CMD) {
                if (msg.arg1 == Local_PerFormIntent_Data) {
                    IntentData ID = (IntentData) msg.obj;
                    if (ID.OnBegin != null) {
                        ID.OnBegin.On(ID);
                    }

                    if (ID.On != null) {
                        ID.On.On(ID);
                    }

                    if (ID.OnEnd != null) {
                        ID.OnEnd.On(ID);
                    }
                }
            }
        }

        public void PerformIntent(Closure_ theIntent, Closure_ theEnd) {
            PerformIntentAlone(theIntent, theEnd);
        }

        protected void PerformIntentAlone(Closure_ theIntent, Closure_ theEnd) {
            Message msg = new Message();
            msg.what = Local_PerFormIntent_CMD;
            msg.arg1 = Local_PerFormIntent_Data;
            // Only On and OnEnd are filled here, so OnBegin stays null and the handler skips it.
            IntentData ID = new IntentData();
            ID.On = theIntent;
            ID.OnEnd = theEnd;
            msg.obj = ID;
            // Posts to the shared GlobalIntent, not to this handler, so every ProcessIntent
            // instance sends its work to the one global handler. The closures run later on that
            // handler's thread, not inside this call.
            GlobalIntent.sendMessage(msg);
        }
    }

}
