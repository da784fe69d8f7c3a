/*
 * Stand-in for the vendor sign-in SDK's login screen (the real one checks the account on the
 * maker's servers). Shows an account/password form; "登录" checks the account with the forum's
 * user_login (bbs.gamepad.example, the user base the home API shares), signs a known account in
 * through AccountSession with the uid the forum hands back and returns RESULT_OK with int extra
 * "result" 0; an unknown account or wrong password is refused with a hint. "取消"/BACK returns
 * RESULT_CANCELED. Started with startActivityForResult by the user, gift, feedback and "my" screens.
 */
package com.tormeren.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tormeren.login.support.AccountSession;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class TormerenLogin extends Activity {
    EditText accountEdit;
    EditText passwordEdit;
    TextView hintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);

        TextView title = new TextView(this);
        title.setText("登录");
        title.setTextSize(22);
        root.addView(title);

        accountEdit = new EditText(this);
        accountEdit.setHint("账号");
        accountEdit.setSingleLine(true);
        root.addView(accountEdit);

        passwordEdit = new EditText(this);
        passwordEdit.setHint("密码");
        passwordEdit.setSingleLine(true);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(passwordEdit);

        hintText = new TextView(this);
        root.addView(hintText);

        Button loginButton = new Button(this);
        loginButton.setText("登录");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(accountEdit.getText().toString().trim(), passwordEdit.getText().toString());
            }
        });
        root.addView(loginButton);

        Button cancelButton = new Button(this);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        root.addView(cancelButton);

        setContentView(root);
    }

    /** Signs the account (e-mail or user name) in once the forum knows it; an empty, unknown or wrong one is refused. */
    public void login(final String account, final String password) {
        if (account.length() == 0 || password.length() == 0) {
            hintText.setText("请输入账号和密码");
            return;
        }
        String url;
        try {
            url = "http://bbs.gamepad.example/api.php?action=user_login&email=" + URLEncoder.encode(account, "UTF-8") + "&password="
                    + String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Volley.newRequestQueue(this).add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                int uid = 0;
                try {
                    JSONObject reply = new JSONObject(response);
                    uid = reply.optInt("err", 1) == 0 ? reply.optInt("uid", 0) : 0;
                } catch (JSONException e) {
                    // not the forum's reply: refused below
                }
                if (uid == 0) {
                    hintText.setText("账号或密码错误");
                    return;
                }
                AccountSession.getInstance().login(account, uid, account, password);
                Intent data = new Intent();
                data.putExtra("result", 0);
                setResult(RESULT_OK, data);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hintText.setText("网络错误");
            }
        }));
    }
}
