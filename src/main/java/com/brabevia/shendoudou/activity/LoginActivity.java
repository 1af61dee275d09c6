/*
 * Reads a phone number and posts it as the form field "number" to the server's /login through
 * OkHttpUtil. A reply whose "code" is "10000" has its data stored by saveUser, and then the screen
 * closes. The OkHttp callback runs off the main thread, so each UI step is posted back with
 * runOnUiThread: saving and finishing, or the failure toast. Another code, a body that isn't JSON,
 * or a network failure all end in the same retry toast and leave the screen open.
 */
package com.brabevia.shendoudou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.fragment.PersonalCenterFragment;
import com.brabevia.shendoudou.method.OkHttpUtil;
import com.brabevia.shendoudou.printer.KMApplication;
import com.brabevia.shendoudou.printer.KMini;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in a phone number at the server's /login and keeps the user in the app's settings
 * (the keys KMApplication.reloadUserInfo reads), then closes.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText et_login_number;
    private Button btn_login_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        et_login_number = (EditText) findViewById(R.id.et_login_number);
        btn_login_submit = (Button) findViewById(R.id.btn_login_submit);
        btn_login_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_submit:
                // Trimming means input of only spaces counts as empty and is refused before any
                // request is sent.
                final String number = et_login_number.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    Toast.makeText(this, "请输入手机号！！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("number", number);
                OkHttpUtil.post(PersonalCenterFragment.server() + "/login", new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads the whole response body, and the body can be read only
                        // once.
                        String result = response.body().string();
                        try {
                            JSONObject results = new JSONObject(result);
                            // getString throws JSONException when "code" is absent, which lands in
                            // the catch and then the failure toast.
                            if (results.getString("code").equals("10000")) {
                                final JSONObject data = results.getJSONObject("data");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        saveUser(number, data);
                                    }
                                });
                                // Returning here skips the failure toast below, so that toast is
                                // reached only on a non-success code or a parse error.
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        showToast("登录失败 请稍后重试！！");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        showToast("登录失败 请稍后重试！！");
                    }
                }, params);
                break;
        }
    }

    /**
     * Runs on the main thread. optString gives an empty string for any missing field, except
     * score, which falls back to "0". The values are committed before reloadUserInfo is called, so
     * the reload reads the new user; finish then closes the login screen.
     */
    private void saveUser(String number, JSONObject data) {
        KMini kMini = new KMini(KMApplication.getAppName());
        kMini.putStr("userid", data.optString("userid"));
        kMini.putStr("number", number);
        kMini.putStr("name", data.optString("name"));
        kMini.putStr("score", data.optString("score", "0"));
        kMini.putStr("img", data.optString("img"));
        kMini.commit();
        ((KMApplication) getApplication()).reloadUserInfo();
        finish();
    }

    /**
     * Called from the OkHttp callback thread, so the toast is posted to the UI thread.
     */
    private void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
