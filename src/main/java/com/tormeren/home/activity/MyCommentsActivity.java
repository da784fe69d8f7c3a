/*
 * Lists the comments the current user has posted, one page at a time, and opens the commented
 * article when a row is tapped. Loading always goes through the list: XListView's startLoadMore or
 * its auto-load calls onLoadMore, which calls requestData. Volley's response reaches processData,
 * which appends the parsed page to comments, advances pn and refreshes CommentAdapter.
 * CommentAdapter reads the same comments list, so the list and pn are the state shared by the
 * network path and the rows.
 */
package com.tormeren.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tormeren.home.entity.MyCommentEntity;
import com.tormeren.home.misc.Utils;
import com.tormeren.home.view.XListView;
import com.game.motionelf.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的评论: 分页列出当前用户发表的评论 (getMyComments), 点一条打开所评的资讯。
 */
public class MyCommentsActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {

    public static final String tag = "MyCommentsActivity";
    private RequestQueue mQueue = null;
    private XListView mListView = null;
    /**
     * Holds every page loaded so far, in arrival order; CommentAdapter reads it directly, so it
     * must change only on the main thread and be followed by notifyDataSetChanged.
     */
    private final ArrayList<MyCommentEntity> comments = new ArrayList<MyCommentEntity>();
    private CommentAdapter adapter = null;
    /**
     * Counts pages loaded so far. The request asks for pn + 1, so pn 0 asks for page 1, and pn
     * moves on only after a non-empty page arrives.
     */
    int pn = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_comments);
        mQueue = Volley.newRequestQueue(this);
        // Loads the saved uid into Utils before the first request reads getCurrUid in getParams.
        Utils.getInstance().initUtils(this);

        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        mListView = (XListView) findViewById(R.id.comments_list);
        mListView.setPullLoadEnable(true);
        // With pull-to-refresh off, the list never calls onRefresh, and more data comes only from
        // the footer.
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        adapter = new CommentAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the list's header row. getItemAtPosition maps them through the
                // list's wrapped adapter, and header and footer rows, added with null data, fail
                // the instanceof check.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof MyCommentEntity) {
                    MyCommentEntity comment = (MyCommentEntity) item;
                    Intent intent = new Intent(MyCommentsActivity.this, InfoDetailActivity.class);
                    intent.putExtra("infoId", "" + comment.getReferInfoId());
                    intent.putExtra("title", comment.getReferInfoTitle());
                    intent.putExtra("author", "");
                    startActivity(intent);
                }
            }
        });
        // Starting the first load through the list puts the footer into its loading state, so the
        // later stopLoadMore in processData or the error listener has a state to reset.
        mListView.startLoadMore();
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
                // On failure pn stays the same, so the next load asks for the same page again.
                Toast.makeText(MyCommentsActivity.this, getResources().getString(R.string.system_err), Toast.LENGTH_SHORT).show();
                // Clears the loading flag; without it, startLoadMore would ignore every later
                // request.
                mListView.stopLoadMore();
            }
        }) {
            @Override
            protected HashMap getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("action", "getMyComments");
                params.put("uid", Utils.getInstance().getCurrUid() + "");
                params.put("pn", (pn + 1) + "");
                params.put("cookie", "");
                params.put("hmac", "");
                return params;
            }
        };
        mQueue.add(request);
    }

    final void processData(String response) {
        // Runs before anything else so the footer leaves its loading state even when the reply is
        // rejected or parsing throws.
        mListView.stopLoadMore();
        try {
            JSONObject js = new JSONObject(response);
            // Nothing changes unless err is present, non-null and 0; any other reply leaves the
            // list and pn as they were.
            if (js.has("err") && !js.isNull("err") && js.getInt("err") == 0) {
                JSONArray rows = js.optJSONArray("data");
                // Rows are collected here first. If any row is missing a required field, getInt or
                // getString throws before addAll, so a half-parsed page is never shown and pn does
                // not advance.
                ArrayList<MyCommentEntity> page = new ArrayList<MyCommentEntity>();
                int added = 0;
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    // Fields read with get* are required; the opt* fields fall back to an empty
                    // string or 0.
                    page.add(new MyCommentEntity(row.getInt("id"), row.getInt("commenter_uid"),
                            row.getString("commenter_name"), row.optString("comment_avatar"),
                            row.optInt("commented_uid"), row.optString("commented_name"),
                            row.getString("comment_tm"), row.getString("content"),
                            row.getInt("refer_info_id"), row.getString("refer_info_title"), new ArrayList()));
                    added++;
                }
                // For example, from pn 2 a reply with 10 rows adds them and sets pn to 3, so the
                // next load asks for page 4.
                if (added > 0) {
                    comments.addAll(page);
                    pn++;
                    adapter.notifyDataSetChanged();
                } else {
                    // Set after stopLoadMore, which resets the hint to normal, so this hint stays
                    // until the next load starts.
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
        requestData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * 一行: 评论内容, 所评资讯标题, 时间。
     */
    private class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Header and footer rows are added by XListView itself, so the count is the comment
            // rows only.
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Passing parent with attachToRoot false keeps the row's layout params without
                // adding it to the list twice.
                convertView = LayoutInflater.from(MyCommentsActivity.this).inflate(R.layout.my_comment_item, parent, false);
            }
            MyCommentEntity comment = comments.get(position);
            ((TextView) convertView.findViewById(R.id.comment_content)).setText(comment.getContent());
            ((TextView) convertView.findViewById(R.id.comment_refer)).setText(
                    getResources().getString(R.string.comment_refer, comment.getReferInfoTitle()));
            ((TextView) convertView.findViewById(R.id.comment_tm)).setText(comment.getCommentTm());
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the request queue's dispatch threads when the screen goes away.
        mQueue.stop();
        super.onDestroy();
    }
}
