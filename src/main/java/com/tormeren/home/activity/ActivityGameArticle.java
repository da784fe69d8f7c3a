/*
 * Shows a paged list of articles for one game, fetched as form POSTs to the home API and appended
 * to an InfoListAdapter. The "type" extra picks both the title text and the "game" parameter.
 * Paging runs only through the list's load-more callback: onLoadMore calls requestData, and the
 * reply goes to processData. processData appends rows and advances pn only when a page had rows.
 * An empty page switches the footer to the no-more hint, and a network error shows a toast and
 * ends the loading state.
 */
package com.tormeren.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tormeren.home.adapter.InfoListAdapter;
import com.tormeren.home.entity.InfoEntity;
import com.tormeren.home.misc.Utils;
import com.tormeren.home.view.XListView;
import com.game.motionelf.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 某个游戏的文章列表, 扩展 type: smoba, cf, balls 或 other; 分页向服务器取 (getGameArticle)。
 */
public class ActivityGameArticle extends Activity implements View.OnClickListener, XListView.IXListViewListener {

    public static final String tag = "ActivityGameArticle";
    private RequestQueue mQueue = null;
    private XListView mListView = null;
    private InfoListAdapter infoListAdapter = null;
    /**
     * Defaults to "other" when the intent has no type extra; a value other than smoba, cf or balls
     * still gets the other title but is sent to the server as given.
     */
    private String type = "other";
    // 已取到的页数, 下一次请求 pn + 1
    int pn = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_game_article);
        mQueue = Volley.newRequestQueue(this);
        Utils.getInstance().initUtils(this);

        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.article_title);
        title.setText(getTypeTitle());

        mListView = (XListView) findViewById(R.id.article_list);
        // Pull-refresh is off and pull-load on, so pages come only through onLoadMore, the sole
        // caller of requestData.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        infoListAdapter = new InfoListAdapter(this);
        infoListAdapter.setDatas(new ArrayList<InfoEntity>());
        mListView.setAdapter(infoListAdapter);
        mListView.startLoadMore();
    }

    private String getTypeTitle() {
        if ("smoba".equals(type)) {
            return getResources().getString(R.string.article_smoba);
        } else if ("cf".equals(type)) {
            return getResources().getString(R.string.article_cf);
        } else if ("balls".equals(type)) {
            return getResources().getString(R.string.article_balls);
        }
        return getResources().getString(R.string.article_other);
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
                Toast.makeText(ActivityGameArticle.this, getResources().getString(R.string.system_err), Toast.LENGTH_SHORT).show();
                // Ending the loading state lets the user pull again; pn is unchanged, so the retry
                // asks for the same page.
                mListView.stopLoadMore();
            }
        }) {
            // Volley reads this when it builds the body, so pn + 1 uses pn as it is at that
            // moment: with pn at 2 the request asks for page 3.
            @Override
            protected HashMap getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("action", "getGameArticle");
                params.put("uid", Utils.getInstance().getCurrUid() + "");
                params.put("game", type);
                params.put("pn", (pn + 1) + "");
                params.put("cookie", "");
                params.put("hmac", "");
                return params;
            }
        };
        mQueue.add(request);
    }

    final void processData(String response) {
        // Stopped first so the footer leaves its loading state even when the reply fails to parse
        // or carries an error code.
        mListView.stopLoadMore();
        try {
            JSONObject js = new JSONObject(response);
            // A missing, null or nonzero err makes the reply count for nothing: no rows are
            // appended and pn is kept.
            if (js.has("err") && !js.isNull("err") && js.getInt("err") == 0) {
                List<InfoEntity> list = new ArrayList<InfoEntity>();
                JSONArray rows = js.optJSONArray("data");
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    // Every row must hold all these keys with fitting types; one bad row throws,
                    // and the catch then drops the whole page and leaves pn as it was.
                    list.add(new InfoEntity(row.getInt("id"), row.getInt("type"), row.getString("author"),
                            row.getString("title"), row.getString("tm"), row.getInt("comment_num"),
                            row.getInt("zan_num"), row.getInt("views"), row.getString("thumb_url")));
                }
                if (list.size() > 0) {
                    // pn counts the pages actually received, e.g. 10 rows for page 3 move pn from
                    // 2 to 3.
                    pn++;
                    infoListAdapter.appendData(list);
                    infoListAdapter.notifyDataSetChanged();
                } else {
                    // An empty or absent data array marks the end of the list.
                    mListView.setFootHint(getResources().getText(R.string.xlistview_footer_hint_nomore));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty because pull-refresh is disabled in onCreate.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        requestData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue this activity created, so no further requests are dispatched once it is
        // gone.
        mQueue.stop();
        super.onDestroy();
    }
}
