/*
 * Login screen that sends the username as the email parameter and the password, converted by
 * Utils.md5, in a GET to the forum API. On a JSON reply with err 0 and a uid, it stores that uid
 * in Utils and closes itself. The caller's source extra is saved in onCreate and later decides in
 * retLoginStatus whether the result intent names InfoDetailActivity. loginSuccess is true after a
 * successful login and false when the user leaves by the back key or the back button. The Volley
 * queue lives from onCreate until onDestroy.
 */
package com.tormeren.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormeren.home.misc.Utils;
import com.game.motionelf.R;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 账号登陆
 *
 */
public class FeizhiLoginActivity extends Activity implements View.OnClickListener{

    public static final String tag = "FeizhiLoginActivity";

    EditText etUsername;

    LinearLayout llBack;

    EditText etPassword;

    TextView login;

    /**
     * Static, so the value is shared across instances and outlives this one; each onCreate
     * overwrites it, with 0 when the extra is absent.
     */
    private static int source = 0;
    private RequestQueue mQueue = null;
    private SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feizhi_login_layout);
        mQueue = Volley.newRequestQueue(this);

        // Written through this, but it sets the static field.
        this.source = getIntent().getIntExtra("source", 0);

        // Binding must come after setContentView and before initView, which uses llBack and login.
        ButterKnife.inject(this);
        initWindow();
        initView();
    }


    /**
     * 初始化View
     */
    private void initView() {

        llBack.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    /**
     *  适配4.4透明状态栏
     */
    private void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.info_title_bg));
            tintManager.setStatusBarTintEnabled(true);

        }
    }

    private void postLogin() {
        // Not trimmed, so a username or password made only of spaces passes the empty checks and
        // is sent as typed.
        String strUsername = etUsername.getText().toString();
        if (strUsername == null || "".equals(strUsername)) {
            Toast.makeText(this, getResources().getString(R.string.login_hint), Toast.LENGTH_SHORT).show();
            return;
        }

        String strPassword = etPassword.getText().toString();
        if (strPassword == null || "".equals(strPassword)) {
            Toast.makeText(this, getResources().getString(R.string.password_hint), Toast.LENGTH_SHORT).show();
            return;
        }

        // 用户名作为URL参数需要编码
        String encodedUsername;
        try {
            // Encodes reserved characters, for example @ becomes %40 and a space becomes +, so the
            // name cannot break the query string; the catch falls back to the raw text.
            encodedUsername = URLEncoder.encode(strUsername, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedUsername = strUsername;
        }

        StringBuilder strBuilder = new StringBuilder("");
        strBuilder.append("http://bbs.gamepad.example/api.php?action=user_login&email=")
                .append(encodedUsername)
                .append("&password=")
                .append(Utils.md5(strPassword));
        // The constructor without a method argument makes a GET, so every value travels in the URL
        // itself.
        StringRequest request = new StringRequest(strBuilder.toString(),new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if ( response != null ) {
                    processData( response );
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        mQueue.add(request);
    }

    final void processData(String result) {
        try {
            JSONObject jsonData = new JSONObject(result);
            // Success needs err present, non-null and 0, and uid present and non-null. For
            // example, {"err":0,"uid":7} stores uid 7, while {"err":0} shows login_err_hint. A uid
            // that is not an integer throws from getInt into the catch, so no toast is shown and
            // the screen stays open.
            if(!jsonData.has("err") || jsonData.isNull("err") || jsonData.getInt("err") != 0
                    || !jsonData.has("uid") || jsonData.isNull("uid")) {
                Toast.makeText(this, getResources().getString(R.string.login_err_hint), Toast.LENGTH_SHORT).show();
            } else {
                Utils.getInstance().setCurrUid(jsonData.getInt("uid"));
                // The result is set before finish, so the caller receives loginSuccess true.
                retLoginStatus(true);
                Toast.makeText(this, getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                finish();
            }

        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
    }

    private void retLoginStatus(Boolean success) {
        Intent data = new Intent();
        // Only source 1 gives the intent an explicit InfoDetailActivity class; any other value
        // leaves it without a component.
        switch (source) {
            case 1:
                data.setClass(this, InfoDetailActivity.class);
                break;
            default:
                break;
        }
        data.putExtra("loginSuccess", success);
        // RESULT_OK is used for both outcomes, so callers must read loginSuccess to tell a login
        // from a cancel.
        setResult(Activity.RESULT_OK, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Records the false result, then lets the default key handling continue.
                retLoginStatus(false);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The result is set before finish so it is delivered as the activity closes.
                retLoginStatus(false);
                finish();
                break;
            case R.id.login_button:
                // 登陆事件
                postLogin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity is torn down.
        mQueue.stop();
        super.onDestroy();
    }
}
