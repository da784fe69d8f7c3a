/*
 * Shows one article. The title and author from the intent appear at once, and then a single
 * getInfoDetail POST fills in the server's title, author with time, digest, counts and content
 * page. The reply goes through processData, which overwrites the text views and loads content_url
 * into the web view. A failed request or an error code in the reply shows a toast, and the screen
 * stays open.
 */
package com.tormeren.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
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
 * 资讯详情: 扩展 infoId (字符串), title, author; 先显示标题与作者, 再向服务器取正文地址、摘要与计数。
 */
public class InfoDetailActivity extends Activity implements View.OnClickListener {

    public static final String tag = "InfoDetailActivity";
    private RequestQueue mQueue = null;

    private String infoId = "";
    private TextView tvTitle = null;
    private TextView tvAuthor = null;
    private TextView tvDigest = null;
    private TextView tvStats = null;
    private WebView wvContent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info_detail);
        mQueue = Volley.newRequestQueue(this);
        Utils.getInstance().initUtils(this);

        // Read as a string; HomeActivity converts its int id before starting this screen.
        infoId = getIntent().getStringExtra("infoId");
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.detail_title);
        tvAuthor = (TextView) findViewById(R.id.detail_author);
        tvDigest = (TextView) findViewById(R.id.detail_digest);
        tvStats = (TextView) findViewById(R.id.detail_stats);
        wvContent = (WebView) findViewById(R.id.detail_content);
        // With a client set, links inside the content load in this web view instead of being
        // handed to a browser.
        wvContent.setWebViewClient(new WebViewClient());

        tvTitle.setText(getIntent().getStringExtra("title"));
        tvAuthor.setText(getIntent().getStringExtra("author"));
        requestData();
    }

    private void requestData() {
        StringRequest request = new StringRequest(Request.Method.POST, "http://home.vendor.example/homeAPI/apiHandle?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            processData(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a toast is shown; the header keeps the intent's title and author, and
                // nothing retries.
                Toast.makeText(InfoDetailActivity.this, getResources().getString(R.string.system_err), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected HashMap getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("action", "getInfoDetail");
                params.put("uid", Utils.getInstance().getCurrUid() + "");
                params.put("infoId", infoId);
                params.put("cookie", "");
                params.put("hmac", "");
                return params;
            }
        };
        mQueue.add(request);
    }

    final void processData(String response) {
        try {
            JSONObject js = new JSONObject(response);
            // err must be present and 0, and data present and not null; otherwise the error toast
            // is shown.
            if (js.has("err") && !js.isNull("err") && js.getInt("err") == 0 && js.has("data") && !js.isNull("data")) {
                JSONObject data = js.getJSONObject("data");
                // Fields are set one by one, so if a later required key such as views is missing,
                // the title, author and digest are already replaced when the exception reaches the
                // catch.
                tvTitle.setText(data.getString("title"));
                // Author and publish time share one line, separated by two spaces.
                tvAuthor.setText(data.getString("author") + "  " + data.getString("tm"));
                tvDigest.setText(data.optString("digest"));
                // The stats string resource takes the comment, like and view counts as its three
                // format arguments, in that order.
                tvStats.setText(getResources().getString(R.string.info_detail_stats,
                        data.getInt("comment_num"), data.getInt("zan_num"), data.getInt("views")));
                String contentUrl = data.optString("content_url");
                // optString gives an empty string for an absent key, so with no content address
                // the web view is not loaded.
                if (!"".equals(contentUrl)) {
                    wvContent.loadUrl(contentUrl);
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.system_err), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Parse failures are only printed, with no toast.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops this activity's queue so no further requests are dispatched.
        mQueue.stop();
        super.onDestroy();
    }
}
