/*
 * Manager page of the main screen: a set of tile views that share one click, focus and key
 * listener, and whose clicks become main-activity menu actions. Callers share one instance from
 * getInstance. The host must call setFocusAnchor or setTabButton before the view is created,
 * because initViews reads the anchor's id to route up-focus from the tiles. The inflated view
 * stays cached in rootView across onCreateView calls until onDestroyView drops it.
 * setUserVisibleHint drives onShow and onHide, which reset the click tracking; onShow also hands
 * messageHandler to the inherited handler with what=1.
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

import com.common.util.ViewFocusHelper;
import com.tormeren.common.TVItemContainer;
import com.tormeren.common.TVTextView;
import com.tormeren.login.support.AccountSession;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.data.AppConfig;
import com.game.motionelf.local.LocalResourceManager;

/**
 *
 * 首页-管理 界面
 *
 * @see FragmentMainPage
 */
public class MainManagerFragment extends BaseGameFragment {

	/**
	 * Created lazily by getInstance; every caller shares this one fragment.
	 */
	private static MainManagerFragment sInstance = null;
	/** 上下文对象 */
	Context context = null;
	/** fragment view */
	private View rootView = null;
	/** 当前点击过的view */
	View clickedView = null;
	/**
	 * The click listener sets this together with clickedView. clearClickedView resets only this
	 * one, so isClickedViewSet turns false while clickedView stays.
	 */
	View lastClickedView = null;
	/** 消息处理器 */
	Handler messageHandler = new ManagerMessageHandler(this);

	/**
	 * The tile fields stay null until initViews runs on the first inflation.
	 */
	TVItemContainer managerTab = null;		// 管理
	TVItemContainer deviceTab = null;		// 设备管理
	TVItemContainer zhidouTab = null;		// 知豆
	TVItemContainer settingTab = null;		// 设置
	TVItemContainer buyTab = null;			// 购买
	TVItemContainer serviceTab = null;		// 客户服务
	TVItemContainer accountTab = null;		// 账号
	TVItemContainer kongkongTab = null;		// 空空手柄
	private TVTextView statusText = null;
	private TVTextView msgCountText = null;	// 消息数量

	/** 点击事件 */
	private View.OnClickListener clickListener = new ManagerClickListener(this);
	/** key事件监听 */
	public View.OnKeyListener keyListener = new ManagerKeyListener(this);
	/** 焦点发生改变 */
	public View.OnFocusChangeListener focusListener = new ManagerFocusListener(this);
	/** Toast handler */
	Handler toastHandler = new ManagerToastHandler(this);
	/** 向上移动焦点时的目标 view */
	private View focusAnchorView = null;

	/** Apex 引导布局 */
	View tutorialLayout = null;
	/** Apex 按钮 */
	TVItemContainer apexTab = null;


	/**
	 * Looks up each tile, attaches a ManagerTabBinder and the shared listeners, and gives only
	 * managerTab and deviceTab an explicit up target. Only the zhidou, kongkong, service and buy
	 * tiles get the key listener. Precondition: focusAnchorView is non-null, or the getId calls
	 * throw.
	 */
	private void initViews(View v) {
		managerTab = (TVItemContainer) v
				.findViewById(R.id.main_manager_manager);
		new ManagerTabBinder(this, managerTab);
		deviceTab = (TVItemContainer) v
				.findViewById(R.id.main_manager_device_manager);
		new ManagerTabBinder(this, deviceTab);
		zhidouTab = (TVItemContainer) v
				.findViewById(R.id.main_manager_zhidou);
		new ManagerTabBinder(this, zhidouTab);

		settingTab = (TVItemContainer) v
				.findViewById(R.id.main_manager_setting);
		new ManagerTabBinder(this, settingTab);
		buyTab = (TVItemContainer) v.findViewById(R.id.main_manager_buy);
		new ManagerTabBinder(this, buyTab);
		serviceTab = (TVItemContainer) v
				.findViewById(R.id.main_manager_service);
		new ManagerTabBinder(this, serviceTab);

		accountTab = (TVItemContainer) v.findViewById(R.id.main_manager_account);
		new ManagerTabBinder(this, accountTab);
		// The unread badge lives inside the account tile; updateMessageCount fills it in.
		msgCountText = (TVTextView) accountTab.findViewById(R.id.tv_msg_count);
		
		kongkongTab = (TVItemContainer) v.findViewById(R.id.main_manager_kongkong);
		new ManagerTabBinder(this, kongkongTab);
		
		// 向上移动焦点时跳到锚点 view
		managerTab.setNextFocusUpId(focusAnchorView.getId());
		deviceTab.setNextFocusUpId(focusAnchorView.getId());

		// 设置监听器
		managerTab.setOnFocusChangeListener(focusListener);
		deviceTab.setOnFocusChangeListener(focusListener);
		zhidouTab.setOnFocusChangeListener(focusListener);
		settingTab.setOnFocusChangeListener(focusListener);
		buyTab.setOnFocusChangeListener(focusListener);
		serviceTab.setOnFocusChangeListener(focusListener);
		accountTab.setOnFocusChangeListener(focusListener);
		kongkongTab.setOnFocusChangeListener(focusListener);
		
		zhidouTab.setOnKeyListener(keyListener);
		kongkongTab.setOnKeyListener(keyListener);
		serviceTab.setOnKeyListener(keyListener);
		buyTab.setOnKeyListener(keyListener);
		
		managerTab.setOnClickListener(clickListener);
		deviceTab.setOnClickListener(clickListener);
		zhidouTab.setOnClickListener(clickListener);
		settingTab.setOnClickListener(clickListener);
		buyTab.setOnClickListener(clickListener);
		serviceTab.setOnClickListener(clickListener);
		accountTab.setOnClickListener(clickListener);
		kongkongTab.setOnClickListener(clickListener);
		// The apex views are wired last, with the same click listener as the tiles.
		initApexViews(v);
	}

	/** 获取单例事例 */
	public static MainManagerFragment getInstance() {
		// Creates the instance on the first call. Later calls return the same object, even after
		// its view has been destroyed.
		if (null == sInstance) {
			sInstance = new MainManagerFragment();
		}
		return sInstance;
	}

	/**
	 * The apex tile and the tutorial overlay share clickListener, which tells them apart by
	 * identity.
	 */
	private void initApexViews(View view) {
		apexTab = (TVItemContainer)view.findViewById(R.id.main_manager_apex);
		tutorialLayout = view.findViewById(R.id.layout_apex_tutorial);
		apexTab.setOnClickListener(clickListener);
		tutorialLayout.setOnClickListener(clickListener);
	}
	
	@Override
	public void onShow() {
		// Clearing both click references makes isClickedViewSet false each time the page is shown.
		clickedView = null;
		lastClickedView = null;
		// Passes messageHandler as the obj of a what=1 message to the inherited handler.
		Message m = new Message();
		m.what = 1;
		m.obj = messageHandler;
		handler.sendMessage(m);

		LocalResourceManager.getInstance().onPageStart("管理", new String[0]);
		// The show task is posted through messageHandler to run 500 ms later.
		messageHandler.postDelayed(new ManagerShowTask(this), 500L);
	}

	/**
	 * Sends the tapped view as the obj of a what=22 message to the inherited handler. The click
	 * listener calls this before it records the click.
	 */
	public void notifyViewSelected(View v) {
		Message m = new Message();
		m.what = 22;
		m.obj = v;
		handler.sendMessage(m);
	}

	@Override
	public void onHide() {
		clickedView = null;
		lastClickedView = null;
		LocalResourceManager.getInstance().noop("manager");
	}

	public void setFocusAnchor(View v) {
		this.focusAnchorView = v;
	}

	/** 记住本页的 tab 按钮，作为向上移动焦点的锚点 */
	public void setTabButton(View v) {
		setFocusAnchor(v);
	}

	/** tab 被选中时焦点落在 tab 按钮上 */
	public void onTabSelected() {
		// Does nothing until an anchor has been set.
		if (focusAnchorView != null) {
			ViewFocusHelper.requestFocus(focusAnchorView);
		}
	}

	/** 打开设备管理 */
	public void showDeviceManager() {
		// Does nothing when no main activity instance exists. Menu action 1 is the same action the
		// device tile triggers.
		if (ActivityMotionelf.getInstance() != null) {
			ActivityMotionelf.getInstance().handleMenuAction(1);
		}
	}

	/**
	 * Repeats the what=1 registration from onShow without resetting the click state.
	 */
	public void requestRefresh() {
		Message m = new Message();
		m.what = 1;
		m.obj = messageHandler;
		handler.sendMessage(m);
	}

	public void updateMessageCount() {
		// Skips silently until initViews has found the badge. The badge shows only for a logged-in
		// session with a positive count: a count of 3 shows "3", while 0, a negative count or a
		// logged-out session sets it to GONE.
		if(msgCountText != null) {
			if (AccountSession.getInstance().isLoggedIn()) {
				if (AppConfig.unreadMessageCount > 0) {
					msgCountText.setVisibility(View.VISIBLE);
					msgCountText.setText(String.valueOf(AppConfig.unreadMessageCount));
				} else {
					msgCountText.setVisibility(View.GONE);
				}
			} else {
				msgCountText.setVisibility(View.GONE);
			}
		}
	}
	
	public boolean isClickedViewSet() {
		return 	clickedView != null && lastClickedView != null;
	}
	
	/**
	 * Re-highlights the clicked view and forgets lastClickedView. clickedView itself stays, and
	 * nothing happens if no view was clicked.
	 */
	public void clearClickedView() {
		if(clickedView != null) {
			ViewFocusHelper.highlightView(clickedView, true);
			lastClickedView =  null;
		}
		
	}
	
	public void showTutorial() {
		// tutorialLayout is assigned in initApexViews, so showTutorial and hideTutorial need the
		// view to have been created.
		tutorialLayout.setVisibility(View.VISIBLE);
	}
	
	public void hideTutorial() {
		tutorialLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Stores the host activity as context before the base class runs.
		this.context = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates and wires the layout only once; later calls return the cached view.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.viewpager_main_manager,
					container, false);
			initViews(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the cached view from its parent and drops it, so the next onCreateView inflates
		// a fresh layout and reruns initViews.
		if (null != rootView) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
			rootView = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the unread badge each time the fragment resumes.
		updateMessageCount();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Runs onShow or onHide before the base class records the hint.
		if (isVisibleToUser)
			onShow();
		else
			onHide();
		super.setUserVisibleHint(isVisibleToUser);
	}
}
