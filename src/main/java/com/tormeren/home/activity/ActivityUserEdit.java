/*
 * Loads the signed-in user's profile, lets them change signature and gender, and posts the changes
 * back. Both calls go through post, which adds the uid and the fixed cookie and hmac fields to the
 * caller's map and sends one form POST. requestData runs once from onCreate and fills the name,
 * signature and gender controls. submit reads those controls and finishes the activity when the
 * server reports success. A network failure in either call only shows a toast.
 */
package com.tormeren.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tormeren.home.misc.Utils;
import com.game.motionelf.R;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 编辑个人资料: 读取当前资料 (getMyData), 修改签名与性别后提交 (submitMyData)。
 */
public class ActivityUserEdit extends Activity implements View.OnClickListener {

    public static final String tag = "ActivityUserEdit";
    private RequestQueue mQueue = null;
    private TextView tvUsername = null;
    private EditText etSign = null;
    private RadioButton rbBoy = null;
    private RadioButton rbGirl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_edit);
        mQueue = Volley.newRequestQueue(this);
        Utils.getInstance().initUtils(this);

        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView post = (TextView) findViewById(R.id.post);
        post.setOnClickListener(this);
        tvUsername = (TextView) findViewById(R.id.username);
        etSign = (EditText) findViewById(R.id.sign);
        rbBoy = (RadioButton) findViewById(R.id.gender_boy);
        rbGirl = (RadioButton) findViewById(R.id.gender_girl);

        requestData();
    }

    /**
     * params is final so the anonymous request can return it from getParams; the fields are added
     * to the caller's own map here, and Volley reads it when it builds the body.
     */
    private void post(final HashMap<String, String> params, Response.Listener<String> listener) {
        params.put("uid", Utils.getInstance().getCurrUid() + "");
        params.put("cookie", "");
        params.put("hmac", "");
        StringRequest request = new StringRequest(Request.Method.POST, "http://home.vendor.example/homeAPI/apiHandle?",
                listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This handler serves both calls; it shows a toast but does not close the screen,
                // so the form can be submitted again.
                Toast.makeText(ActivityUserEdit.this, getResources().getString(R.string.system_err), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected HashMap getParams() {
                return params;
            }
        };
        mQueue.add(request);
    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "getMyData");
        post(params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject js = new JSONObject(response);
                    // optInt with default -1 treats a missing err as failure; on any failure the
                    // fields keep whatever they already held.
                    if (js.optInt("err", -1) == 0 && js.has("data") && !js.isNull("data")) {
                        JSONObject data = js.getJSONObject("data");
                        tvUsername.setText(data.optString("username"));
                        etSign.setText(data.optString("sign"));
                        // Gender 1 checks boy and 2 checks girl; any other value, including a
                        // missing key read as 0, leaves both unchecked.
                        int gender = data.optInt("gender");
                        rbBoy.setChecked(gender == 1);
                        rbGirl.setChecked(gender == 2);
                    }
                } catch (Exception e) {
                    // A reply that is not JSON is only printed, and the form stays editable.
                    e.printStackTrace();
                }
            }
        });
    }

    private void submit() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "submitMyData");
        params.put("sign", etSign.getText().toString().trim());
        // Encodes the radio state the same way it was read: boy 1, girl 2, neither 0.
        params.put("gender", rbBoy.isChecked() ? "1" : (rbGirl.isChecked() ? "2" : "0"));
        post(params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject js = new JSONObject(response);
                    // Only err 0 closes the screen; a missing err reads as -1 and gets the error
                    // toast.
                    if (js.optInt("err", -1) == 0) {
                        Toast.makeText(ActivityUserEdit.this, getResources().getString(R.string.user_edit_success), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ActivityUserEdit.this, getResources().getString(R.string.system_err), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A reply that fails to parse shows no toast and keeps the screen open.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.post:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue created in onCreate so no further requests are dispatched.
        mQueue.stop();
        super.onDestroy();
    }
}
