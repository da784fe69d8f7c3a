/*
 * Builds the recommendation page from the RecommendData that GameDataManager currently holds. It
 * makes banner tiles from PromoInfo entries and one horizontal row of ItemInfo tiles per group,
 * and tags each tile for its click listener. refresh rebuilds only when the manager returns a
 * different data object. onShow hands messageHandler to the main page's handler so that forwarded
 * results trigger refresh. The view is inflated per view lifetime and dropped in onDestroyView,
 * which resets shownData so the new view is rebuilt.
 */
package com.game.motionelf.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.util.ViewFocusHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tormeren.common.TVItemContainer;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.adapter.CardTag;
import com.game.motionelf.adapter.PromoTag;
import com.game.motionelf.cache.GameDataManager;
import com.game.motionelf.local.LocalResourceManager;
import com.game.motionelf.model.CardAction;
import com.game.motionelf.model.ItemInfo;
import com.game.motionelf.model.PromoInfo;
import com.game.motionelf.model.RecommendData;

import java.util.ArrayList;

/**
 * 首页-推荐 页面：推荐横幅（PromoInfo）、分类 / 网页入口、社区与购买卡片，以及各推荐分组（分组头 + 游戏）。
 * 数据来自 GameDataManager 的 RecommendData（get_re_games）。
 */
public class AppListFragment extends BaseGameFragment {

	/**
	 * One shared instance, created on the first getInstance call.
	 */
	private static AppListFragment sInstance = null;
	/**
	 * Set in onAttach; used to inflate tiles and to create group rows.
	 */
	Context context = null;
	private View rootView = null;
	/** 向上移动焦点时的目标 view（tab 按钮） */
	private View focusAnchorView = null;
	private LinearLayout bannerLayout = null;
	private LinearLayout groupLayout = null;
	private View emptyView = null;

	/** 固定入口 */
	View categoryEntry = null;
	View webLinkEntry = null;
	View nextSiteEntry = null;
	/** 排行榜入口（image_top），打开 fragments[3] */
	View topEntry = null;
	private ImageView topImage = null;
	private TVItemContainer communityCard = null;
	private TVItemContainer buyCard = null;
	/** 最近点击的入口 */
	private View lastEntry = null;
	/** 上次显示的数据，数据未变时不重建 */
	private RecommendData shownData = null;

	/**
	 * Each listener keeps this fragment and tells views apart by view identity or by tag.
	 */
	private View.OnClickListener menuClickListener = new MenuClickListener(this);
	private View.OnClickListener itemClickListener = new ItemClickListener(this);
	private View.OnClickListener actionClickListener = new ActionClickListener(this);
	private View.OnClickListener promotionClickListener = new PromotionClickListener(this);
	/** 主页面转发的请求结果（what 10） */
	Handler messageHandler = new AppListMessageHandler(this);

	public static AppListFragment getInstance() {
		if (null == sInstance) {
			sInstance = new AppListFragment();
		}
		return sInstance;
	}

	/**
	 * Must be called before onCreateView, because initViews reads the anchor to link focus from
	 * the category entry.
	 */
	public void setTabButton(View v) {
		focusAnchorView = v;
	}

	public void onTabSelected() {
		if (focusAnchorView != null) {
			ViewFocusHelper.requestFocus(focusAnchorView);
		}
	}

	private void initViews(View v) {
		bannerLayout = (LinearLayout) v.findViewById(R.id.layout_promotion_banner);
		groupLayout = (LinearLayout) v.findViewById(R.id.layout_promotion_groups);
		emptyView = v.findViewById(R.id.tv_data_empty);
		categoryEntry = v.findViewById(R.id.entry_category);
		webLinkEntry = v.findViewById(R.id.entry_web_link);
		nextSiteEntry = v.findViewById(R.id.entry_next_site);
		topEntry = v.findViewById(R.id.entry_top);
		topImage = (ImageView) v.findViewById(R.id.iv_top);
		communityCard = (TVItemContainer) v.findViewById(R.id.card_community);
		buyCard = (TVItemContainer) v.findViewById(R.id.card_buy);
		// The four fixed entries share one listener, which tells them apart by view.
		categoryEntry.setOnClickListener(menuClickListener);
		webLinkEntry.setOnClickListener(menuClickListener);
		nextSiteEntry.setOnClickListener(menuClickListener);
		topEntry.setOnClickListener(menuClickListener);
		// The community card carries action 0 and the buy card action 1, read back from the tag by
		// ActionClickListener.
		communityCard.setTag(new CardTag(new CardAction(0)));
		communityCard.setOnClickListener(actionClickListener);
		buyCard.setTag(new CardTag(new CardAction(1)));
		buyCard.setOnClickListener(actionClickListener);
		if (focusAnchorView != null) {
			// Pressing up from the category entry moves focus to the tab button, but only if the
			// tab was known when the view was built.
			categoryEntry.setNextFocusUpId(focusAnchorView.getId());
		}
	}

	@Override
	public void onShow() {
		// Message 1 passes messageHandler to the main page, which then forwards request results to
		// it as what 10.
		if (handler != null) {
			Message m = new Message();
			m.what = 1;
			m.obj = messageHandler;
			handler.sendMessage(m);
		}
		refresh();
		LocalResourceManager.getInstance().onPageStart("推荐", new String[0]);
	}

	@Override
	public void onHide() {
		LocalResourceManager.getInstance().noop("推荐");
	}

	/**
	 * 用当前推荐数据重建横幅和分组；视图未建立时不做任何事。
	 */
	@Override
	public void refresh() {
		// Before onCreateView, or after onDestroyView, there are no views to fill.
		if (rootView == null) {
			return;
		}
		RecommendData data = GameDataManager.getInstance().getRecommendData();
		// Comparison is by identity: the same object with changed contents is not redrawn. If no
		// data exists yet and shownData is null, this returns before the empty notice is set.
		if (data == shownData) {
			return;
		}
		shownData = data;
		bannerLayout.removeAllViews();
		groupLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		// The top image is loaded only for a non-empty URL with an initialised loader; otherwise
		// the image already shown stays.
		if (data != null && data.getTopImage() != null && !data.getTopImage().equals("") && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(data.getTopImage(), topImage);
		}
		// Null data yields neither banners nor groups, so the empty notice is shown.
		ArrayList games = data != null ? data.getGames() : null;
		if (games != null) {
			for (int i = 0; i < games.size(); i++) {
				PromoInfo promo = (PromoInfo) games.get(i);
				TVItemContainer tile = newTile(inflater, bannerLayout, promo.getTitle(), promo.getPic());
				tile.setTag(new PromoTag(promo));
				tile.setOnClickListener(promotionClickListener);
			}
		}
		ArrayList groups = data != null ? data.getMoreGroups() : null;
		if (groups != null) {
			for (int i = 0; i < groups.size(); i++) {
				// Each group gets its own horizontal row, added before its tiles are filled.
				ArrayList group = (ArrayList) groups.get(i);
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				groupLayout.addView(row);
				// 分组第 0 项是分组头（分类），其余是该分类的游戏
				for (int j = 0; j < group.size(); j++) {
					ItemInfo item = (ItemInfo) group.get(j);
					TVItemContainer tile = newTile(inflater, row, item.name, item.pic);
					// The ItemInfo itself is the tag that ItemClickListener reads.
					tile.setTag(item);
					tile.setOnClickListener(itemClickListener);
				}
			}
		}
		// The notice shows only when both lists are null or empty; for example, no banners but one
		// group hides it.
		boolean empty = (games == null || games.isEmpty()) && (groups == null || groups.isEmpty());
		emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	private TVItemContainer newTile(LayoutInflater inflater, ViewGroup parent, String title, String pic) {
		// Inflated with attachToRoot set to false and added below, so the parent's layout params
		// apply and the tile is returned.
		TVItemContainer tile = (TVItemContainer) inflater.inflate(R.layout.item_promotion_tile, parent, false);
		((TVTextView) tile.findViewById(R.id.tv_title)).setText(title);
		ImageView image = (ImageView) tile.findViewById(R.id.iv_pic);
		// The placeholder stays while the image loads, and stays for good when there is no URL or
		// the loader is not ready.
		image.setImageResource(R.drawable.default_loading_80);
		if (pic != null && !pic.equals("") && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(pic, image);
		}
		parent.addView(tile);
		return tile;
	}

	/** 按下键从 tab 进入本页：第一个横幅，没有横幅时第一个入口 */
	public void focusFirstItem() {
		if (rootView == null) {
			return;
		}
		// Child 0 is the first banner tile added by refresh.
		if (bannerLayout.getChildCount() > 0) {
			ViewFocusHelper.requestFocus(bannerLayout.getChildAt(0));
		} else {
			ViewFocusHelper.requestFocus(categoryEntry);
		}
	}

	/** 记住被点击的入口，并让主页面把下划线移到本页 tab */
	public void onEntryClicked(View v) {
		// Message 22 carries the tab view so that the main page moves its underline to this tab;
		// it is sent only when both handler and tab are known.
		lastEntry = v;
		if (handler != null && focusAnchorView != null) {
			Message m = new Message();
			m.what = 22;
			m.obj = focusAnchorView;
			handler.sendMessage(m);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// context is set before super so that it is ready for onCreateView.
		context = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated only when no view exists; otherwise the current root is returned as it is.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.viewpager_main_promotion, container, false);
			initViews(rootView);
			// Clearing shownData makes refresh fill the new views even if the manager's data
			// object is unchanged.
			shownData = null;
			refresh();
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (null != rootView) {
			// The root is detached from its parent and dropped, so the next onCreateView inflates
			// a fresh one.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			rootView = null;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Runs even before the view exists; onShow then registers the handler, and refresh returns
		// early.
		if (isVisibleToUser)
			onShow();
		else
			onHide();
		super.setUserVisibleHint(isVisibleToUser);
	}
}
