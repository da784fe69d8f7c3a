/*
 * Shows a news screen with a header of endlessly cycling banner images above a list that loads
 * more items on demand. onCreate inflates and binds the view, builds the banner header and
 * adapters in init, and fetches the first page in requestData. It then starts a background loop
 * that advances the banner after six idle seconds. Each page comes from a cache in Utils or, on a
 * miss, from a Volley POST. The first page fills the banners and list through updateUI, and later
 * pages are appended through processLoadMore. Banner views carry their ScrollBannerEntity as a
 * tag, which the click listener reads.
 */
package com.tormeren.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tormeren.home.activity.InfoDetailActivity;
import com.tormeren.home.adapter.InfoNewListAdapter;
import com.tormeren.home.entity.InfoEntity;
import com.tormeren.home.entity.InfoNewPageEntity;
import com.tormeren.home.entity.ScrollBannerEntity;
import com.tormeren.home.handler.InfoNewPageEntityHandler;
import com.tormeren.home.misc.Utils;
import com.tormeren.home.view.XListView;
import com.tormeren.home.widget.DecoratorViewPager;
import com.game.motionelf.R;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoNewFragment extends Fragment implements
		ViewPager.OnPageChangeListener, XListView.IXListViewListener {
	public static final String tag = "InfoNewFragment";
	/**
	 * Set in onAttach, which runs before onCreate needs it for the queue, inflation and init.
	 */
	Context context = null;
	private RequestQueue mQueue = null;
	XListView mListView;
	private View root = null;
	List ivBanners;
	/**
	 * Read by the rotation thread on each pass; onDestroy sets it to end that loop.
	 */
	boolean isStop = false;
	InfoNewPageEntity mEntity = null;
	/**
	 * Index of the dot lit last; it starts at 0 to match the dot that init lights.
	 */
	private int preEnablePositon = 0;
	private View vpHeader = null;
	private Handler lvHandler = null;
	private InfoNewListAdapter infoListAdapter;
	/**
	 * Pages loaded so far, so the next page requested is pn + 1. requestData raises it for the
	 * first page, and processLoadMore raises it only when a page adds rows.
	 */
	int pn = 0;
	/**
	 * Seconds since the banner last moved; page callbacks reset it and the rotation thread
	 * advances the pager when it reaches 6.
	 */
	int updateViewPagerIndex = 0;
	private LinearLayout llBannerPoints;
	private TextView tvBannerDesc;
	DecoratorViewPager viewPager;

	private void init() {
		lvHandler = new Handler();
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		vpHeader = LayoutInflater.from(context).inflate(
				R.layout.activity_test, null);
		viewPager = (DecoratorViewPager) vpHeader
				.findViewById(R.id.viewpager);
		llBannerPoints = (LinearLayout) vpHeader
				.findViewById(R.id.ll_point_group);
		tvBannerDesc = (TextView) vpHeader.findViewById(R.id.tv_image_desc);
		viewPager.setNestedpParent((ViewGroup) viewPager.getParent());
		mListView.addHeaderView(vpHeader);

		ivBanners = new ArrayList();
		// Four placeholder images fix the banner's slot count, and each gets a matching indicator
		// dot that stays disabled until selected.
		int[] imagesID = new int[] { R.drawable.news_banner_default,
				R.drawable.news_banner_default,
				R.drawable.news_banner_default,
				R.drawable.news_banner_default };
		for (int imageID : imagesID) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setBackgroundResource(imageID);
			ivBanners.add(iv);
			View viewimg = new View(context);
			viewimg.setBackgroundResource(R.drawable.point_background);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					Utils.dip2px(context, 4), Utils.dip2px(context, 4));
			layoutParams.leftMargin = 10;
			viewimg.setEnabled(false);
			viewimg.setLayoutParams(layoutParams);
			llBannerPoints.addView(viewimg);
		}

		// Must follow the loop so that every banner view exists to receive the listener.
		setClickListener();

		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {

				// A practically endless count lets the pager keep moving forward, and positions
				// map onto the four views by remainder.
				return Integer.MAX_VALUE;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				int index = position % ivBanners.size();
				if (index < 0) {
					index = ivBanners.size() + index;
				}
				ImageView imageView = (ImageView) ivBanners.get(index);
				// The same four views are reused for every position, so a view still attached to
				// an earlier slot is detached before being added again.
				ViewParent parent = imageView.getParent();
				if (parent != null) {
					((ViewGroup) parent).removeView(imageView);
				}
				container.addView(imageView);
				return imageView;
			}

			// Left empty, so a view stays in the container until instantiateItem moves it.
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
			}

		});
		// 监听viewPager的页面切换
		viewPager.setOnPageChangeListener(this);

		// 默认选中第一个位置

		tvBannerDesc.setText("");
		// Starting far from zero leaves room to swipe backwards; 10000 % 4 = 0, so the first dot
		// is lit, which matches preEnablePositon.
		int item = 10000 % ivBanners.size();
		llBannerPoints.getChildAt(item).setEnabled(true);
		viewPager.setCurrentItem(10000);

		// Starts empty; requestData fills it.
		infoListAdapter = new InfoNewListAdapter(context);
		List datas = new ArrayList();
		infoListAdapter.setDatas(datas);
		mListView.setAdapter(infoListAdapter);
	}

	@Override
	public void onAttach(Activity activity) {
		context = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mQueue = Volley.newRequestQueue(context);
		// The view is built once here rather than in onCreateView, so it and its list contents
		// survive view recreation.
		root = LayoutInflater.from(context).inflate(R.layout.info_new_lv_layout,
				null);
		ButterKnife.inject(this, root);
		init();
		requestData();
		// Thread线程，隔几秒更新一次banner的位置
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pass sleeps one second and bumps the counter. After six passes with no page
				// callback resetting it, the pager moves one item on the UI thread.
				while (!isStop) {
					updateViewPagerIndex += 1;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// 更新banner
					if (updateViewPagerIndex >= 6) {
						updateViewPagerIndex = 0;
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								viewPager.setCurrentItem(viewPager
										.getCurrentItem() + 1);
							}
						});
					}
				}
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		// 停止banner轮播线程
		isStop = true;
		// Stops the queue's dispatching; isStop ends the rotation loop within about a second.
		mQueue.stop();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// root may still sit in the container of an earlier view creation and must be detached
		// before it is returned again.
		ViewGroup parent = (ViewGroup) root.getParent();
		if (parent != null) {
			parent.removeView(root);
		}
		return root;
	}

	private void loadMore() {
		// For example, after the first page pn is 1, so page 2 is looked up in the cache and, on a
		// miss, requested with pn=2.
		String result = Utils.getInstance().getPage(4, pn + 1);
		if (result != null) {
			processLoadMore(result);
		} else {
			final String url = "http://service.example/homeAPI/apiHandle";
			StringBuilder doUrl = new StringBuilder("");
			doUrl.append(url).append("?");
			StringRequest strRequest = new StringRequest(Request.Method.POST,
					doUrl.toString(), new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							if (response != null) {
								// Cached before parsing, under the same page number that was
								// looked up.
								Utils.getInstance().putPage(4, pn + 1, response);
								processLoadMore(response);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							String tip = context.getResources().getString(
									R.string.system_err);
							Toast.makeText(context, tip, Toast.LENGTH_SHORT)
									.show();
							// Both indicators are stopped so the footer does not stay in its
							// loading state after a failure.
							mListView.stopLoadMore();
							mListView.stopRefresh();
						}
					}) {
				protected HashMap getParams() {
					HashMap params = new HashMap();
					params.put("action", "getInfoData");
					params.put("uid",
							new StringBuilder(String.valueOf(Utils.getInstance().getCurrUid())).toString());
					params.put("type", "4");
					params.put("pn", "" + (pn + 1));
					params.put("cookie", "");
					params.put("hmac", "");
					return params;
				}
			};
			// 10-second timeout, one retry, backoff multiplier 1.
			strRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
			mQueue.add(strRequest);
		}
	}

	final void processLoadMore(String jSONString) {
		// The indicators stop first, so every exit below leaves the footer idle.
		mListView.stopLoadMore();
		mListView.stopRefresh();
		if (jSONString.equals("")) {
			mListView.setFootHint(context.getResources().getText(
					R.string.xlistview_footer_hint_nomore));
			return;
		}
		try {
			JSONObject rootObj = new JSONObject(jSONString);
			// Only an err of 0 is handled; any other value, or a missing err, leaves the list
			// unchanged.
			if (rootObj.has("err") && !rootObj.isNull("err")) {
				int returnCode = rootObj.getInt("err");
				if (returnCode == 0) {
					if (!rootObj.has("data") || rootObj.isNull("data")) {
						mListView.setFootHint(context.getResources().getText(
								R.string.xlistview_footer_hint_nomore));
						return;
					}
					JSONArray infoInfoArray = rootObj.getJSONArray("data");
					List<InfoEntity> mList = new ArrayList();
					for (int i = 0; i < infoInfoArray.length(); i++) {
						JSONObject row = infoInfoArray.getJSONObject(i);
						// A row that lacks any of the nine fields, or has one of them null, is
						// skipped rather than failing the page.
						if (!row.has("id") || row.isNull("id")
								|| !row.has("type") || row.isNull("type")
								|| !row.has("author") || row.isNull("author")
								|| !row.has("title") || row.isNull("title")
								|| !row.has("tm") || row.isNull("tm")
								|| !row.has("comment_num")
								|| row.isNull("comment_num")
								|| !row.has("zan_num") || row.isNull("zan_num")
								|| !row.has("views") || row.isNull("views")
								|| !row.has("thumb_url")
								|| row.isNull("thumb_url")) {
							continue;
						}
						InfoEntity mEntity = new InfoEntity(row.getInt("id"),
								row.getInt("type"), row.getString("author"),
								row.getString("title"), row.getString("tm"),
								row.getInt("comment_num"),
								row.getInt("zan_num"), row.getInt("views"),
								row.getString("thumb_url"));
						mList.add(mEntity);
					}
					// For example, three rows with one lacking thumb_url give two entities, pn
					// rises by one and both are appended. If every row is skipped, pn stays put
					// and the no-more hint shows, so the same page is asked for next time.
					if (mList.size() > 0) {
						pn++;
						infoListAdapter.appendData(mList);
						infoListAdapter.notifyDataSetChanged();
					} else {
						mListView.setFootHint(context.getResources().getText(
								R.string.xlistview_footer_hint_nomore));
					}
				}
			}
		} catch (Exception e) {
			// A parse error, such as a non-numeric id, drops the whole page without advancing pn.
			e.printStackTrace();
		}
	}

	private void requestData() {
		// Page 0 holds the first page's banners and list.
		String result = Utils.getInstance().getPage(4, 0);
		if (result != null) {
			// pn becomes 1, so the first loadMore asks for page 2.
			pn++;
			InfoNewPageEntityHandler inpeHandler = new InfoNewPageEntityHandler();
			mEntity = inpeHandler.getEntity(result);
			updateUI();
		} else {
			final String url = "http://service.example/homeAPI/apiHandle";
			StringBuilder doUrl = new StringBuilder("");
			doUrl.append(url).append("?");
			StringRequest strRequest = new StringRequest(Request.Method.POST,
					doUrl.toString(), new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							if (response != null) {
								pn++;
								InfoNewPageEntityHandler inpeHandler = new InfoNewPageEntityHandler();
								mEntity = inpeHandler.getEntity(response);
								updateUI();
								// Stored after updateUI, so a later start can skip the network.
								Utils.getInstance().putPage(4, 0, response);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							String tip = context.getResources().getString(
									R.string.system_err);
							Toast.makeText(context, tip, Toast.LENGTH_SHORT)
									.show();
						}
					}) {
				protected HashMap getParams() {
					HashMap params = new HashMap();
					params.put("action", "getInfoNewData");
					params.put("uid",
							new StringBuilder(String.valueOf(Utils.getInstance().getCurrUid())).toString());
					params.put("cookie", "");
					params.put("hmac", "");
					return params;
				}
			};
			mQueue.add(strRequest);
		}
	}

	final void updateUI() {
		// Only the first min(4, banner count) views get a tag and image. The rest keep the
		// placeholder and no tag, so clicks on them do nothing.
		int size = mEntity.getBannerList().size();
		for (int i = 0; i < ivBanners.size() && i < size; i++) {
			((ImageView) ivBanners.get(i)).setTag(mEntity.getBannerList()
					.get(i));
			Utils.getInstance().imageLoader.displayImage(
					((ScrollBannerEntity) mEntity.getBannerList().get(i)).getImgUrl(),
					(ImageView) ivBanners.get(i));
		}
		List<InfoEntity> mList = new ArrayList();
		mList.addAll(mEntity.getInfoNewList());
		// Replaces the list contents rather than appending to them.
		infoListAdapter.setDatas(mList);
		infoListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Any scrolling, manual or automatic, restarts the six-second idle count.
		updateViewPagerIndex = 0;
	}

	@Override
	public void onPageSelected(int position) {
		updateViewPagerIndex = 0;
		// Uses the same remainder as instantiateItem, so the text and dot match the view shown.
		int index = position % ivBanners.size();
		// Until the first page arrives mEntity is null, and the description stays blank.
		if (mEntity != null && index < mEntity.getBannerList().size()) {
			tvBannerDesc.setText(((ScrollBannerEntity) mEntity.getBannerList().get(index)).getTitle());
		} else {
			tvBannerDesc.setText("");
		}
		// Moves the lit dot from the previous index to the new one.
		llBannerPoints.getChildAt(preEnablePositon).setEnabled(false);
		llBannerPoints.getChildAt(index).setEnabled(true);
		preEnablePositon = index;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public void setClickListener() {
		for (int i = 0; i < ivBanners.size(); i++) {
			((ImageView) ivBanners.get(i)).setOnClickListener(pagerItemClick);
		}
	}

	public View.OnClickListener pagerItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is set in updateUI; views without one ignore clicks.
			Object tag = v.getTag();
			if (tag != null && tag instanceof ScrollBannerEntity) {
				ScrollBannerEntity mEntity = (ScrollBannerEntity) tag;
				// Type 1 opens the detail screen with content as the info id, type 2 opens content
				// as a URI, and other types do nothing.
				if (mEntity.getType() == 1) {
					Intent mIntent = new Intent(context,
							InfoDetailActivity.class);
					mIntent.putExtra("infoId", "" + mEntity.getContent());
					mIntent.putExtra("title", mEntity.getTitle());
					mIntent.putExtra("author", "");
					context.startActivity(mIntent);
				} else if (mEntity.getType() == 2) {
					Uri uri = Uri.parse(mEntity.getContent());
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(uri);
					context.startActivity(intent);
				}
			}
		}
	};

	/**
	 * Pull refresh is disabled in init, so nothing is done here.
	 */
	@Override
	public void onRefresh() {
	}

	/**
	 * Called by the list when pulled past its end.
	 */
	@Override
	public void onLoadMore() {
		loadMore();
	}
}
