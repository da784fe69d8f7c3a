/*
 * Searches articles by keyword and lists the hits page by page, with the same POST-and-append flow
 * as the game article list. A tap on the search button calls search, which resets paging and
 * starts a load. onLoadMore then calls requestData, and the reply lands in processData. keyword,
 * pn and the adapter's rows are the shared state: search resets them and processData advances
 * them. Each request remembers the keyword it was sent for, and a reply whose keyword no longer
 * matches is thrown away.
 */
package com.tormeren.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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
 * 资讯搜索: 输入关键字, 分页列出标题匹配的资讯 (searchInfo)。
 */
public class ActivitySearch extends Activity implements View.OnClickListener, XListView.IXListViewListener {

    public static final String tag = "ActivitySearch";
    private RequestQueue mQueue = null;
    private EditText etKeyword = null;
    private XListView mListView = null;
    private InfoListAdapter infoListAdapter = null;
    private String keyword = "";
    int pn = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        mQueue = Volley.newRequestQueue(this);
        Utils.getInstance().initUtils(this);

        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        etKeyword = (EditText) findViewById(R.id.search_input);
        TextView btnSearch = (TextView) findViewById(R.id.search_button);
        btnSearch.setOnClickListener(this);

        mListView = (XListView) findViewById(R.id.search_list);
        // Pull-load stays off until the first real search, so the list cannot start paging before
        // there is a keyword.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        infoListAdapter = new InfoListAdapter(this);
        infoListAdapter.setDatas(new ArrayList<InfoEntity>());
        mListView.setAdapter(infoListAdapter);
    }

    /**
     * 新的搜索: 清空结果, 从第一页取。
     */
    private void search() {
        // keyword is replaced before the blank check, so a blank search also clears it, and later
        // load-more calls then send nothing.
        keyword = etKeyword.getText().toString().trim();
        if ("".equals(keyword)) {
            Toast.makeText(this, getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // Resetting pn and the rows makes the next request ask for page 1 of the new keyword.
        pn = 0;
        infoListAdapter.setDatas(new ArrayList<InfoEntity>());
        infoListAdapter.notifyDataSetChanged();
        mListView.setPullLoadEnable(true);
        mListView.startLoadMore();
    }

    private void requestData() {
        // Both are captured now, so getParams sends this keyword and page even if search changes
        // the fields before Volley builds the body.
        final String searchKey = keyword;
        final int page = pn + 1;
        StringRequest request = new StringRequest(Request.Method.POST, "http://home.vendor.example/homeAPI/apiHandle?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // 期间换了关键字的旧回复丢弃
                        if (response != null && searchKey.equals(keyword)) {
                            processData(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivitySearch.this, getResources().getString(R.string.system_err), Toast.LENGTH_SHORT).show();
                // Ends the loading state; pn is unchanged, so pulling again retries the same page.
                mListView.stopLoadMore();
            }
        }) {
            @Override
            protected HashMap getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("action", "searchInfo");
                params.put("uid", Utils.getInstance().getCurrUid() + "");
                params.put("keyword", searchKey);
                params.put("pn", page + "");
                params.put("cookie", "");
                params.put("hmac", "");
                return params;
            }
        };
        mQueue.add(request);
    }

    final void processData(String response) {
        // Stopped before parsing so a bad reply still clears the loading footer.
        mListView.stopLoadMore();
        try {
            JSONObject js = new JSONObject(response);
            // A missing, null or nonzero err leaves the list and pn untouched.
            if (js.has("err") && !js.isNull("err") && js.getInt("err") == 0) {
                List<InfoEntity> list = new ArrayList<InfoEntity>();
                JSONArray rows = js.optJSONArray("data");
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    // A row missing any of these keys throws, and the catch then drops the whole
                    // page.
                    list.add(new InfoEntity(row.getInt("id"), row.getInt("type"), row.getString("author"),
                            row.getString("title"), row.getString("tm"), row.getInt("comment_num"),
                            row.getInt("zan_num"), row.getInt("views"), row.getString("thumb_url")));
                }
                if (list.size() > 0) {
                    pn++;
                    infoListAdapter.appendData(list);
                    infoListAdapter.notifyDataSetChanged();
                } else if (pn == 0) {
                    // An empty page with pn still 0 means the keyword has no hits at all and gets
                    // the no-result hint; after two pages, an empty third page gets the no-more
                    // hint instead.
                    mListView.setFootHint(getResources().getText(R.string.search_no_result));
                } else {
                    mListView.setFootHint(getResources().getText(R.string.xlistview_footer_hint_nomore));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Before any search, or after a blank one, keyword is empty, so the load indicator is just
        // stopped and no request is sent.
        if (!"".equals(keyword)) {
            requestData();
        } else {
            mListView.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search_button:
                search();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops this activity's queue so nothing more is dispatched after it closes.
        mQueue.stop();
        super.onDestroy();
    }
}
