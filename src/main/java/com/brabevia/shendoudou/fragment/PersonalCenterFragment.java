/*
 * Personal center screen that shows the login state, handles log in and log out, clears the cache
 * directory, opens web pages and checks for app updates. Login state comes from the application's
 * TUserInfo, where a non-empty uid means logged in. checkLogined re-reads it when the view is
 * created and on every resume, so a login made on another screen shows on return. The update check
 * posts to server() + "/update?" from a new thread and hands the dialog or toast back to the main
 * looper. server() reads a system property and falls back to a built-in address.
 */
package com.brabevia.shendoudou.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.LoginActivity;
import com.brabevia.shendoudou.dialog.ClearCacheDialog;
import com.brabevia.shendoudou.dialog.VersionDialog;
import com.brabevia.shendoudou.method.MethodVoid;
import com.brabevia.shendoudou.method.OkHttpUtil;
import com.brabevia.shendoudou.method.TUserInfo;
import com.brabevia.shendoudou.printer.KMApplication;
import com.brabevia.shendoudou.printer.KMini;
import com.brabevia.shendoudou.webview.WebViewActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterFragment extends Fragment implements View.OnClickListener {

   private TextView tv_show_webview_usehelp,tv_show_webview_userprotocol,tv_show_webview_privacypolicy,tv_show_about_us,tv_clear_cache,tv_show_version,tv_show_app_version,tv_show_login_version;
   private Button btn_login_quit;
    private ImageView iv_test_login;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_personal_center, container, false);

        iv_test_login = (ImageView) view.findViewById(R.id.iv_test_login);
        iv_test_login.setOnClickListener(this);
        tv_show_webview_usehelp = (TextView) view.findViewById(R.id.tv_show_webview_usehelp);
        tv_show_webview_usehelp.setOnClickListener(this);
        tv_show_webview_userprotocol = (TextView) view.findViewById(R.id.tv_show_webview_userprotocol);
        tv_show_webview_userprotocol.setOnClickListener(this);
        tv_show_webview_privacypolicy = (TextView) view.findViewById(R.id.tv_show_webview_privacypolicy);
        tv_show_webview_privacypolicy.setOnClickListener(this);
        tv_show_about_us = (TextView) view.findViewById(R.id.tv_show_about_us);
        tv_show_about_us.setOnClickListener(this);
        tv_show_version = (TextView) view.findViewById(R.id.tv_show_version);
        tv_show_version.setOnClickListener(this);
        tv_clear_cache = (TextView) view.findViewById(R.id.tv_clear_cache);
        tv_clear_cache.setOnClickListener(this);
        tv_show_app_version = (TextView) view.findViewById(R.id.tv_show_app_version);
        btn_login_quit = (Button) view.findViewById(R.id.btn_login_quit);
        btn_login_quit.setOnClickListener(this);
        tv_show_login_version = (TextView) view.findViewById(R.id.tv_show_login_version);
        // The app name set here is a default; checkLogined below replaces it with the user's title
        // when someone is logged in.
        String version = MethodVoid.getVerName(getActivity());
        tv_show_app_version.setText("神兜兜");
        tv_show_login_version.setText(version);

        checkLogined();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        checkLogined();
    }

    /**
     * Needs the views from onCreateView, so it must not run before the view is created.
     */
    public void checkLogined(){
        TUserInfo userInfo= ((KMApplication) KMApplication.getApplication()).getUserInfo();
        // When logged in, shows the logout button and the user's title; the avatar is loaded from
        // the photo URL through Glide, or the default logo is used when the URL is empty.
        if (!TextUtils.isEmpty(userInfo.getUid())) {
            btn_login_quit.setVisibility(View.VISIBLE);
            final String url = userInfo.getPhotoUrl();
            if (!TextUtils.isEmpty(url)) {
                Glide.with(getActivity())
                        .load(url)
                        .into(iv_test_login);
                tv_show_app_version.setText(userInfo.getTitle());
            }else {
                iv_test_login.setImageResource(R.drawable.device_logo);
                tv_show_app_version.setText(userInfo.getTitle());
            }
        } else {
            btn_login_quit.setVisibility(View.GONE);
            iv_test_login.setImageResource(R.drawable.device_logo);
            tv_show_app_version.setText("神兜兜");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // Opens the login screen only when logged out; when logged in the tap returns without
            // doing anything.
            case R.id.iv_test_login:
                TUserInfo userInfo= ((KMApplication) KMApplication.getApplication()).getUserInfo();
                if (!TextUtils.isEmpty(userInfo.getUid())) {
                    return;
                }
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;

            // Logout writes an empty userid to KMini storage and commits it, then clears the
            // in-memory uid so the next checkLogined treats the user as logged out. The button is
            // hidden whether or not anyone was logged in.
            case R.id.btn_login_quit:
                TUserInfo userInfo1= ((KMApplication) KMApplication.getApplication()).getUserInfo();
                if (!TextUtils.isEmpty(userInfo1.getUid())) {
                    KMini kMini=new KMini(KMApplication.getAppName());
                    kMini.putStr("userid","");
                   userInfo1.setUid("");
                    kMini.commit();
                    iv_test_login.setImageResource(R.drawable.device_logo);
                    tv_show_app_version.setText("神兜兜");
                }
                btn_login_quit.setVisibility(View.GONE);
                break;

            case R.id.tv_clear_cache:
                ClearCacheDialog dialog=new ClearCacheDialog(getActivity());
                dialog.setClickListener(new ClearCacheDialog.ClickListener() {
                    @Override
                    public void positive(String py_title) {
                        // "2" is treated as cancel; any other value clears the cache and shows a
                        // toast.
                        if (py_title.equals("2")){
                            dialog.dismiss();
                        }else {
                            // Removes the contents of the cache directory; the directory itself is
                            // kept.
                            clearDir(getActivity().getCacheDir());
                            Toast.makeText(getActivity(),"清除缓存成功！！！",Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }
                }).show();
                break;

            case R.id.tv_show_about_us: // 关于我们
                Intent it_about_us=new Intent(getActivity(), WebViewActivity.class);
                it_about_us.putExtra("url", "http://www.vendor.example/wap_about.html");
                it_about_us.putExtra("name", "关于我们");
                getActivity().startActivity(it_about_us);
                break;

            case R.id.tv_show_version:
                // checkType 2 marks a manual check, so a "latest version" toast appears when no
                // update exists; other values stay silent in that case.
                isNewVersion(packageCode(getActivity()),getActivity(),2);
                break;

            case R.id.tv_show_webview_privacypolicy: // 隐私政策
                Intent it=new Intent(getActivity(), WebViewActivity.class);
                // Appending Math.random() as t makes each opened URL differ, for example
                // "...PrivacyPolicy.html?t=0.4213", so an earlier cached copy of the page is not
                // reused.
                it.putExtra("url", server() + "/html/PrivacyPolicy.html?t=" + Math.random());
                it.putExtra("name", "隐私政策");
                getActivity().startActivity(it);
                break;

            case R.id.tv_show_webview_usehelp:
                Intent it1=new Intent(getActivity(), WebViewActivity.class);
                it1.putExtra("url", server() + "/html/UseHelp.html?t=" + Math.random());
                it1.putExtra("name", "使用说明");
                getActivity().startActivity(it1);
                break;

            case R.id.tv_show_webview_userprotocol:
                Intent it2=new Intent(getActivity(), WebViewActivity.class);
                it2.putExtra("url", server() + "/html/UserProtocol.html?t=" + Math.random());
                it2.putExtra("name", "用户协议");
                getActivity().startActivity(it2);
                break;

        }
    }
    // 服务器地址：系统属性 shendoudou.server，默认厂家服务器
    public static String server() {
        // The property shendoudou.server overrides the default; when it is unset, the default
        // address is returned.
        return System.getProperty("shendoudou.server", "http://203.0.113.10:10030");
    }

    // 删除目录下的所有文件
    private static void clearDir(File dir) {
        // listFiles returns null for a plain file or on an I/O error, which ends the recursion.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Each entry is emptied before it is deleted, because File.delete fails on a non-empty
            // directory; failed deletes are ignored.
            clearDir(file);
            file.delete();
        }
    }

    // 检查是否有新版本
    public static void isNewVersion(final String userVersion, Context context,int checkType) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Sends the local version name with type "1".
                Map<String, String> params = new HashMap<>();
                params.put("version", userVersion);
                params.put("type", "1");
                String url = server() + "/update?";
                OkHttpUtil.post(url, new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        try {
                            JSONObject results = new JSONObject(result);
                            // The body must be JSON whose "data" field is itself a JSON string,
                            // parsed again below. A missing key throws JSONException, which is
                            // only printed, so the user sees nothing.
                            String code = results.getString("code");
                            String data = results.getString("data");
                            // Only code "10000" counts as success; any other code shows the
                            // failure toast, whatever the checkType.
                            if (code.equals("10000")) {
                                JSONObject datas = new JSONObject(data);
                                String isLatest = datas.getString("isLatest");
                                // isLatest "0" means an update exists; its url, name, size and msg
                                // are passed to VersionDialog.
                                if (isLatest.equals("0")) { // 更新
                                    String url = datas.getString("url");
                                    String name = datas.getString("name");
                                    String size = datas.getString("size");
                                    String msg = datas.getString("msg");
                                    // The callback may run off the main thread, and the dialog and
                                    // toast need the main looper.
                                    new Handler(Looper.getMainLooper()).post(() -> VersionDialog.showDialogs(context, url, name, size, msg));
                                } else if (checkType==2){ // 不更新
                                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "当前版本为最新版本！！", Toast.LENGTH_SHORT).show());
                                }
                            } else {
                                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "操作失败 请稍后重试！！", Toast.LENGTH_SHORT).show());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                }, params);
            }
        }).start();
    }

    //获取本地softVersion
    public static String packageCode(Context context) {
        // Returns versionName, not versionCode, and returns "" if the package lookup fails.
        PackageManager manager = context.getPackageManager();
        String code = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

}
