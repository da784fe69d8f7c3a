/*
 * Shows a paged list of info items of type 2 that grows as the user pulls to load more;
 * pull-to-refresh is turned off. The layout and list are built once in onCreate and reused by
 * onCreateView. Each load-more call goes to requestData, which either takes a page Utils already
 * holds for that page number or posts a request through the fragment's Volley queue and stores the
 * reply there. processData parses either source, appends valid entries to the adapter and advances
 * pn, or else shows the no-more footer hint. The queue is stopped in onDestroy.
 */
package com.tormeren.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tormeren.home.adapter.InfoListAdapter;
import com.tormeren.home.entity.InfoEntity;
import com.tormeren.home.misc.Utils;
import com.tormeren.home.view.XListView;
import com.tormeren.home.view.XListView.IXListViewListener;
import com.game.motionelf.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoStrategyFragment extends Fragment implements IXListViewListener {

    public static final String tag = "InfoStrategyFragment";

    /**
     * Filled by InfoStrategyFragment$$ViewInjector when ButterKnife.inject runs in onCreate.
     */
    XListView mListView;

    /**
     * Set in onAttach, which the framework calls before onCreate, so the queue, inflater and
     * adapter created there can use it.
     */
    Context context = null;
    private RequestQueue mQueue = null;
    private InfoListAdapter infoListAdapter = null;
    private Handler handler ;
    /**
     * Count of pages appended so far, and each request asks for page pn + 1. Example: starting at
     * 0, the first request asks for page 1; after a non-empty page pn becomes 1, so the next
     * request asks for page 2.
     */
    int pn = 0;
    /**
     * Inflated once in onCreate without a parent and handed out again by every onCreateView call.
     */
    private View root = null;

    @Override
    public void onAttach(Activity activity) {
        context = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mQueue = Volley.newRequestQueue(context);

        root = LayoutInflater.from(context).inflate(R.layout.info_strategy_layout, null);
        ButterKnife.inject(this, root);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        handler = new Handler();

        infoListAdapter = new InfoListAdapter(context);
        ArrayList<InfoEntity> datas = new ArrayList<InfoEntity>();
        infoListAdapter.setDatas(datas);
        mListView.setAdapter(infoListAdapter);

        // Comes last so the list already has its listener and an empty adapter to append the first
        // page to.
        mListView.startLoadMore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so root is detached from any container it was added to
        // earlier before it is returned again. Otherwise adding it would throw
        // IllegalStateException.
        ViewParent p = root.getParent();
        if (p != null) {
            ViewGroup viewGroup = (ViewGroup) p;
            viewGroup.removeView(root);
        }
        return root;
    }

    /**
     * Left empty because pull-to-refresh is disabled in onCreate.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        requestData();
    }

    private void requestData() {
        // Looks up a page with the same (2, pn + 1) key that putPage receives after a successful
        // network reply. A non-null value is parsed directly and no request is sent.
        String val = Utils.getInstance().getPage(2, pn + 1);
        if((null!=val)){
            processData(val);
        }else{
            StringBuilder sb = new StringBuilder("");
            sb.append("http://home.vendor.example/homeAPI/apiHandle?");
            StringRequest requestGet = new StringRequest(Method.POST, sb.toString(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                // Stored under the requested page number before parsing, so a
                                // later requestData for the same page finds it through getPage.
                                Utils.getInstance().putPage(2, pn + 1, response);
                                processData(response);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, context.getResources().getString(R.string.system_err), Toast.LENGTH_SHORT).show();
                    // Both indicators are stopped and pn is left unchanged, so the next load-more
                    // asks for the same page again.
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                }
            }){
                @Override
                protected HashMap getParams() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("action", "getInfoData");
                    params.put("uid", Utils.getInstance().getCurrUid() + "");
                    params.put("type", "2");
                    params.put("pn", (pn + 1) + "");
                    params.put("cookie", "");
                    params.put("hmac", "");
                    return params;
                }
            };
            // A 10000 ms timeout with one retry and a backoff multiplier of 1.0, so the retry also
            // waits 10 seconds.
            requestGet.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            mQueue.add(requestGet);
        }

    }

    final void processData(String response){
        // Stopped first so every outcome below, including a parse exception, ends the loading
        // state.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        if (!response.equals("")) {
            try {
                JSONObject js = new JSONObject(response);
                // Any err other than 0, or no err at all, leaves the list and footer as they are.
                if (js.has("err") && !js.isNull("err") && js.getInt("err") == 0) {
                    if (js.has("data") && !js.isNull("data")) {
                        JSONArray dataArray = js.getJSONArray("data");
                        ArrayList<InfoEntity> datas = new ArrayList<InfoEntity>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObj = dataArray.getJSONObject(i);
                            // entries missing any required field are skipped
                            if (dataObj.has("id") && !dataObj.isNull("id")
                                    && dataObj.has("type") && !dataObj.isNull("type")
                                    && dataObj.has("author") && !dataObj.isNull("author")
                                    && dataObj.has("title") && !dataObj.isNull("title")
                                    && dataObj.has("tm") && !dataObj.isNull("tm")
                                    && dataObj.has("comment_num") && !dataObj.isNull("comment_num")
                                    && dataObj.has("zan_num") && !dataObj.isNull("zan_num")
                                    && dataObj.has("views") && !dataObj.isNull("views")
                                    && dataObj.has("thumb_url") && !dataObj.isNull("thumb_url")) {
                                InfoEntity infoEntity = new InfoEntity(dataObj.getInt("id"), dataObj.getInt("type"),
                                        dataObj.getString("author"), dataObj.getString("title"), dataObj.getString("tm"),
                                        dataObj.getInt("comment_num"), dataObj.getInt("zan_num"), dataObj.getInt("views"),
                                        dataObj.getString("thumb_url"));
                                datas.add(infoEntity);
                            }
                        }
                        // pn only advances when at least one entry passed the field check. A page
                        // whose entries were all skipped shows the no-more hint, and pn stays the
                        // same.
                        if (datas.size() > 0) {
                            pn += 1;
                            infoListAdapter.appendData(datas);
                            infoListAdapter.notifyDataSetChanged();
                        } else {
                            mListView.setFootHint(context.getResources().getText(R.string.xlistview_footer_hint_nomore));
                        }
                    } else {
                        mListView.setFootHint(context.getResources().getText(R.string.xlistview_footer_hint_nomore));
                    }
                }
            } catch (Exception e) {
                // Malformed JSON or a field of the wrong type ends up here. Entries already parsed
                // from this page are dropped because appendData was not reached.
                e.printStackTrace();
            }
        } else {
            // An empty response is treated as the end of the list.
            mListView.setFootHint(context.getResources().getText(R.string.xlistview_footer_hint_nomore));
        }
    }

    @Override
    public void onDestroy() {
        // Stops the dispatchers of the queue created in onCreate.
        mQueue.stop();
        super.onDestroy();
    }
}
