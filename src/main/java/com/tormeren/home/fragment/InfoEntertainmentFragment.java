/*
 * Shows a growing list of info entries for category 3, one page per load-more. onCreate builds the
 * view once, binds the list, attaches an empty adapter and starts loading. Each load-more runs
 * requestData, which reads page pn + 1 from the Utils page cache or, when it is absent, POSTs for
 * it and stores the reply. processData parses the reply, appends the valid entries and increments
 * pn, or sets the no-more footer.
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
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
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
import com.tormeren.home.view.XListView.IXListViewListener;
import com.game.motionelf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import butterknife.ButterKnife;

/**
 * Paged list for one category of info items, type "3" in the request; pages come from the
 * home page cache (Utils) or from a POST to the home API.
 */
public class InfoEntertainmentFragment extends Fragment implements IXListViewListener {
	public static final String tag = "InfoEntertainmentFragment";

	/**
	 * Left package-private for the injector in the same package, which assigns it; it is null
	 * before onCreate injects it.
	 */
	XListView mListView;
	
	Context context = null;
	private RequestQueue mQueue = null;
	private InfoListAdapter infoListAdapter = null;
	/**
	 * Number of pages appended; requests use pn + 1, so the first request asks for page 1, and
	 * each page that yields entries raises pn by one.
	 */
	int pn = 0;
	private Handler handler;
	private View root = null;

	@Override
	public void onAttach(Activity activity) {
		// Needed by onCreate, which runs after onAttach, to build the queue, inflate the layout
		// and create the adapter.
		context = activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mQueue = Volley.newRequestQueue(context);
		// Built once with no parent, so later onCreateView calls return the same view with its
		// items already loaded.
		root = LayoutInflater.from(context).inflate(R.layout.info_entertainment_layout, null);
		ButterKnife.inject(this, root);
		
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		
		mListView.setXListViewListener(this);
		handler = new Handler();
		
		infoListAdapter = new InfoListAdapter(context);
		List<InfoEntity> list = new ArrayList<InfoEntity>();
		infoListAdapter.setDatas(list);
		mListView.setAdapter(infoListAdapter);

		mListView.startLoadMore();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view that still has a parent from an earlier onCreateView cannot be added again, so it
		// is removed from that parent first.
		ViewGroup p = (ViewGroup) root.getParent();
		if (p != null) {
			p.removeView(root);
		}
		return root;
	}
	
	final void processData(String response) {
		// Both indicators stop first, so they end even when the reply fails to parse.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		if(!response.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// Only an err that is present, non-null and equal to 0 counts; any other reply
				// leaves the list and the footer as they were.
				if(jsonObject.has("err") && !jsonObject.isNull("err") && jsonObject.getInt("err") == 0) {
					if(jsonObject.has("data") && !jsonObject.isNull("data")) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						List<InfoEntity> list = new ArrayList<InfoEntity>();
						for(int i = 0; i < jsonArray.length(); i++) {
							JSONObject tempJsonObject = jsonArray.getJSONObject(i);
							// Items lacking any of the nine keys, or with null in one, are
							// skipped; a mistyped value makes getInt throw, and the catch below
							// then loses the whole page.
							if(tempJsonObject.has("id") && !tempJsonObject.isNull("id") 
									&& tempJsonObject.has("type") && !tempJsonObject.isNull("type")
									&& tempJsonObject.has("author") && !tempJsonObject.isNull("author")
									&& tempJsonObject.has("title") && !tempJsonObject.isNull("title")
									&& tempJsonObject.has("tm") && !tempJsonObject.isNull("tm")
									&& tempJsonObject.has("comment_num") && !tempJsonObject.isNull("comment_num")
									&& tempJsonObject.has("zan_num") && !tempJsonObject.isNull("zan_num")
									&& tempJsonObject.has("views") && !tempJsonObject.isNull("views")
									&& tempJsonObject.has("thumb_url") && !tempJsonObject.isNull("thumb_url")
									) {
								list.add(new InfoEntity(tempJsonObject.getInt("id"), tempJsonObject.getInt("type"), tempJsonObject.getString("author"), tempJsonObject.getString("title"), 
										tempJsonObject.getString("tm"), tempJsonObject.getInt("comment_num"), tempJsonObject.getInt("zan_num"), tempJsonObject.getInt("views"), 
										tempJsonObject.getString("thumb_url")));
							}
						}
						// pn grows only when entries were appended, so an empty result leaves the
						// next request on the same page number.
						if(list.size() > 0) {
							pn++;
							infoListAdapter.appendData(list);
							infoListAdapter.notifyDataSetChanged();
						} else {
							mListView.setFootHint(context.getResources().getText(R.string.xlistview_footer_hint_nomore));
						}
					} else {
						mListView.setFootHint(context.getResources().getText(R.string.xlistview_footer_hint_nomore));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mListView.setFootHint(context.getResources().getText(R.string.xlistview_footer_hint_nomore));
		}
	}
	
	private void requestData() {
		// A non-null cached page for category 3 is handled right away, with no request sent.
		String response = Utils.getInstance().getPage(3, pn + 1);
		if(response != null) {
			processData(response);
		} else {
			StringBuilder builder = new StringBuilder("");
			builder.append("http://api.example/homeAPI/apiHandle?");
			StringRequest stringRequest = new StringRequest(Request.Method.POST, builder.toString(),
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							if(response != null) {
								// Stored under the category and page key before parsing, so a
								// later request for this page uses the cache.
								Utils.getInstance().putPage(3, pn + 1, response);
								processData(response);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// pn does not change here, so the next load-more requests the same
							// page.
							Toast.makeText(context, context.getResources().getString(R.string.system_err), Toast.LENGTH_SHORT).show();
							mListView.stopRefresh();
							mListView.stopLoadMore();
						}
					}) {
						@Override
						protected HashMap getParams() {
							HashMap map = new HashMap();
							map.put("action", "getInfoData");
							map.put("uid", "" + Utils.getInstance().getCurrUid());
							map.put("type", "3");		//3 娱乐
							// Volley reads these params when it builds the POST body.
							map.put("pn", (pn + 1)+"");
							map.put("cookie", "");
							map.put("hmac", "");
							return map;
						}
					};
			// Initial timeout of 10 seconds and one retry; with a multiplier of 1.0, Volley
			// doubles the timeout to 20 seconds for the retry.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
			mQueue.add(stringRequest);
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
	public void onDestroy() {
		// Stops the queue created in onCreate.
		mQueue.stop();
		super.onDestroy();
	}
}
