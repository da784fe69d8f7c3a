/*
 * Main page with three tabs: a ViewPager of the my-games, app-list and manager pages, switched by
 * three tab buttons, plus a key-mapping status area, a tutorial layer and an APEX layer. The view
 * is inflated on first creation and again after onDestroyView. initViews binds the buttons to
 * shared click, focus and key listeners, builds the pages and selects the middle tab. While the
 * page is shown, eventHandler is the activity's message handler and a one-second Timer runs
 * StatusUpdateTask. onHide and onDestroy stop that timer. updateKeymapStatus turns
 * RuntimeState.driver and connected into status text, icons and a spinning animation, and changes
 * the views only when statusState changes.
 */
package com.game.motionelf.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.motionelf.AppConfig;
import com.android.motionelf.ServerInstaller;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVRelativeLayout;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.adapter.MainPagerAdapter;
import com.game.motionelf.dialog.ConfirmDialog;
import com.tormeren.config.ConfigLoader;
import com.tormeren.config.RuntimeState;
import com.common.util.AppHelper;
import com.common.util.ViewFocusHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;

public class FragmentMainPage extends BaseGameFragment
{
	private static FragmentMainPage instance = null;
	private boolean loaded = false;
	private ImageView loadingIcon = null;
	TVButton apexGoButton = null;
	View apexCloseButton = null;
	ViewPager viewPager = null;
	private TVRelativeLayout contentLayout = null;
	private TVTextView versionText = null;
	private View.OnFocusChangeListener focusListener = new MainPageFocusListener(this);
	private View.OnClickListener clickListener = new MainPageClickListener(this);
	TVButton myButton = null;
	TVButton promotionButton = null;
	TVButton managerButton = null;
	View deviceManagerLayout = null;
	View searchButton = null;
	View gamepadButton = null;
	View helpButton = null;
	View tutorialLayout = null;
	View tutorialGamepadButton = null;
	TVButton skipTutorialButton = null;
	private ImageView gamepadIcon = null;
	private ImageView tutorialGamepadIcon = null;
	TVTextView gamepadStatusText = null;
	TVTextView tutorialStatusText = null;
	Context context = null;
	/**
	 * True until the APEX layer has been shown. initViews seeds it from the stored
	 * first-connection flag, where 0 means the layer has not been shown yet.
	 */
	private boolean firstLaunch = true;
	private View rootView = null;
	private View emptyView = null;
	/**
	 * Holds the pages in ViewPager order: 0 MyGamesFragment, 1 AppListFragment, 2
	 * MainManagerFragment. selectTab, refresh and openManager cast elements by these indexes.
	 */
	ArrayList pageFragments = new ArrayList();

	private boolean firstShow = true;
	Handler eventHandler = new MainPageMessageHandler(this);
	public ViewPager.OnPageChangeListener pageChangeListener = new MainPagePageChangeListener(this);
	Handler uiHandler = new MainPageUiHandler(this);
	private View apexLayer = null;
	public Timer updateTimer = null;
	RotateAnimation gamepadRotate = null;
	RotateAnimation tutorialRotate = null;
	/**
	 * The last status drawn by updateKeymapStatus: -1 none yet, 0 mapping off, 1 connecting, 2
	 * connected, 3 disconnected. Views are redrawn only when this value changes.
	 */
	private int statusState = -1;
	private Handler delayHandler = new MainPageDelayHandler(this);
	/**
	 * The tab button that gets focus back after a return from a sub page. selectPage and the
	 * select and open methods set it, and onBackReturn reads it.
	 */
	private View customView = null;
	public View.OnClickListener apexClickListener = new ApexClickListener(this);
	Handler taskHandler = new MainPageTaskHandler(this);
	/**
	 * Created lazily by showKeymapVersionDialog and set back to null by dismissKeymapDialog.
	 */
	private ConfirmDialog keymapDialog = null;

	private void showApexLayer()
	{
		apexLayer.setVisibility(View.VISIBLE);
	}

	final void hideApexLayer()
	{
		apexLayer.setVisibility(View.GONE);
	}

	/**
	 * Tells the chosen page it was selected, scrolls to it with animation and marks its button
	 * activated. Any other index does nothing. The cast must match the order of pageFragments, or
	 * it throws ClassCastException.
	 */
	private void selectTab(int i)
	{
		if (i == 0)
		{
			((MyGamesFragment)pageFragments.get(i)).onTabSelected();
			viewPager.setCurrentItem(0, true);
			updateTabState(myButton);
		} else
		if (i == 1)
		{
			((AppListFragment)pageFragments.get(i)).onTabSelected();
			viewPager.setCurrentItem(1, true);
			updateTabState(promotionButton);
		} else
		if (i == 2)
		{
			((MainManagerFragment)pageFragments.get(i)).onTabSelected();
			viewPager.setCurrentItem(2, true);
			updateTabState(managerButton);
		}
	}

	private void initViews(View view)
	{
		// firstLaunch is true when the stored first-APEX-connection flag is still 0.
		firstLaunch = 0 == AppHelper.getFirstApexConnection(context);

		onViewReady(view);
		versionText = (TVTextView)view.findViewById(R.id.tv_gm_name);
		// Example: a version name of 2.1 shows as "V2.1".
		versionText.setText((new StringBuilder("V")).append(AppUtils.getAppVersionName(context)).toString());
		loadingIcon = (ImageView)view.findViewById(R.id.iv_loading);

		viewPager = (ViewPager)view.findViewById(R.id.vp_main_page);
		contentLayout = (TVRelativeLayout)view.findViewById(R.id.layout_content);
		promotionButton = (TVButton)view.findViewById(R.id.btn_main_page_promotion);
		promotionButton.setOnKeyListener(new MainPageKeyListener(this));

		// Focus starts on the promotion (middle) tab, which matches selectTab(1) in initPages.
		promotionButton.requestFocus();
		myButton = (TVButton)view.findViewById(R.id.btn_main_page_my);
		managerButton = (TVButton)view.findViewById(R.id.btn_main_page_manager);
		// Down from the manager tab goes to the device-manager view inside the manager page.
		managerButton.setNextFocusDownId(R.id.main_manager_device_manager);
		searchButton = view.findViewById(R.id.btn_main_search);
		gamepadButton = view.findViewById(R.id.btn_main_keymapping_gamepad);
		gamepadIcon = (ImageView)view.findViewById(R.id.iv_main_keymapping_gamepad);
		gamepadStatusText = (TVTextView)view.findViewById(R.id.tv_main_keymapping_gamepad);
		helpButton = view.findViewById(R.id.btn_main_help);
		tutorialLayout = view.findViewById(R.id.layout_tutorial_driver);
		tutorialGamepadButton = (TVButton)view.findViewById(R.id.btn_main_keymapping_gamepad_t);
		skipTutorialButton = (TVButton)view.findViewById(R.id.btn_skip_t);
		tutorialGamepadIcon = (ImageView)view.findViewById(R.id.iv_main_keymapping_gamepad_t);
		tutorialStatusText = (TVTextView)view.findViewById(R.id.tv_main_keymapping_gamepad_t);
		deviceManagerLayout = view.findViewById(R.id.layout_go_device_manager);
		// Left and right focus chain across the tabs: my, then promotion, then manager.
		myButton.setNextFocusRightId(promotionButton.getId());
		myButton.setOnKeyListener(new MyTabKeyListener(this));
		promotionButton.setNextFocusLeftId(myButton.getId());
		promotionButton.setNextFocusRightId(managerButton.getId());
		managerButton.setNextFocusLeftId(promotionButton.getId());
		managerButton.setOnKeyListener(new ManagerKeyListener(this));
		promotionButton.setOnFocusChangeListener(focusListener);
		promotionButton.setOnClickListener(clickListener);
		myButton.setOnFocusChangeListener(focusListener);
		myButton.setOnClickListener(clickListener);
		managerButton.setOnFocusChangeListener(focusListener);
		managerButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		gamepadButton.setOnClickListener(clickListener);
		helpButton.setOnClickListener(clickListener);
		tutorialGamepadButton.setOnClickListener(clickListener);
		deviceManagerLayout.setOnClickListener(clickListener);
		skipTutorialButton.setOnClickListener(clickListener);
		// initPages must run after the tab buttons are found, because it gives each page its tab
		// button.
		initPages();
		initApexViews(view);
	}

	/**
	 * Leaves exactly one tab activated. A view that is none of the three tabs leaves every state
	 * unchanged.
	 */
	final void updateTabState(View view)
	{
		if (view == promotionButton)
		{
			promotionButton.setActivated(true);
			myButton.setActivated(false);
			managerButton.setActivated(false);
		} else
		if (view == myButton)
		{
			promotionButton.setActivated(false);
			myButton.setActivated(true);
			managerButton.setActivated(false);
		} else
		if (view == managerButton)
		{
			promotionButton.setActivated(false);
			myButton.setActivated(false);
			managerButton.setActivated(true);
		}
	}

	private void initApexViews(View view)
	{
		apexLayer = view.findViewById(R.id.layout_apex);
		apexCloseButton = view.findViewById(R.id.btn_apex_close);
		apexGoButton = (TVButton)view.findViewById(R.id.btn_apex_go);
		apexCloseButton.setOnClickListener(apexClickListener);
		apexGoButton.setOnClickListener(apexClickListener);
	}

	private View getCustomView()
	{
		return customView;
	}

	/**
	 * Clears the list first so a rebuild after onDestroyView does not add pages twice. Pages come
	 * from getInstance, and each one gets eventHandler and its tab button.
	 */
	private void initPages()
	{
		pageFragments.clear();
		MyGamesFragment mygamesFragment = MyGamesFragment.getInstance();
		pageFragments.add(mygamesFragment);
		mygamesFragment.setHandler(eventHandler);
		mygamesFragment.setTabButton(myButton);
		AppListFragment gameListFragment = AppListFragment.getInstance();
		pageFragments.add(gameListFragment);
		gameListFragment.setHandler(eventHandler);
		gameListFragment.setTabButton(promotionButton);
		MainManagerFragment managerFragment = MainManagerFragment.getInstance();
		pageFragments.add(managerFragment);
		managerFragment.setHandler(eventHandler);
		managerFragment.setTabButton(managerButton);
		MainPagerAdapter mFragmentPagerAdapter = new MainPagerAdapter(getFragmentManager(), pageFragments);
		viewPager.setAdapter(mFragmentPagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// A limit of 4 is above the 3 pages, so the pager keeps all of them alive once they are
		// created.
		viewPager.setOffscreenPageLimit(4);
		// Starts on the promotion page.
		selectTab(1);
	}

	private void showKeymapVersionDialog()
	{
		// Reused on later calls until dismissKeymapDialog clears it.
		if (keymapDialog == null)
			keymapDialog = new ConfirmDialog(context, rootView, delayHandler);
		keymapDialog.show("当前按键映射版本不是最新，请退出按键映射后重新激活", "取消", "确定");
	}

	final void dismissKeymapDialog()
	{
		if (keymapDialog != null)
		{
			keymapDialog.dismiss();
			keymapDialog = null;
		}
	}

	/**
	 * True only when the activity exists and is resumed, the tutorial layer is hidden and the
	 * device name contains "APEX".
	 */
	private boolean canShowApexTutorial()
	{
		return ActivityMotionelf.getInstance() != null && ActivityMotionelf.getInstance().resumed && !isTutorialVisible() && RuntimeState.deviceName.contains("APEX");
	}

	@Override
	public void onShow()
	{
		// A stored tutorial step of -1 brings up the tutorial layer.
		if (AppHelper.getDmTutorialStep(context) == -1)
		{
			showTutorial();
		}
		// pageState 1 marks a return from a sub page, so focus goes back to the remembered tab.
		if (pageState == 1)
			onBackReturn();
		else
		if (!firstShow)
			ViewFocusHelper.requestFocus(promotionButton);
		// The timer is started last. startTimer does nothing if a timer already runs, so showing
		// the page again does not add a second timer.
		if (ActivityMotionelf.getInstance() != null)
			ActivityMotionelf.getInstance().setMessageHandler(eventHandler);
		refreshCurrentPage();
		startTimer();
	}

	/**
	 * Same mapping as selectTab: 0 my games, 1 promotion, 2 manager; the tab button is remembered
	 * for the return from a sub page.
	 */
	public void selectPage(int i)
	{
		if (i == 1)
		{
			setPageNoAnim(1);
			setCustomView(promotionButton);
		} else
		if (i == 0)
		{
			setPageNoAnim(0);
			setCustomView(myButton);
		} else
		if (i == 2)
		{
			setPageNoAnim(2);
			setCustomView(managerButton);
		}
	}

	public void setCustomView(View view)
	{
		customView = view;
	}

	@Override
	public void onDataReceived(Object obj)
	{
		if (obj != null)
		{
			// The cast needs a Bundle. A Bundle without "fragment" gives 0 and selects the
			// my-games tab, and negative values are ignored.
			int i = ((Bundle)obj).getInt("fragment");
			if (i >= 0)
				selectTab(i);
		}
	}

	public void reportVersion(String s)
	{
		String s1 = AppHelper.formatIpAddress(RuntimeState.driver);
		if (AppConfig.isAquazloop() || Build.VERSION.SDK_INT >= 21)
		{
		}
		AppUtils.reportUpdateKeymapping(context, s1, "6.11.3.2", s);
	}

	@Override
	public void onHide()
	{
		stopTimer();
	}

	/**
	 * Jumps to the page without animation, and does nothing before the pager exists.
	 */
	public void setPageNoAnim(int i)
	{
		if (viewPager != null)
			viewPager.setCurrentItem(i, false);
	}

	public void onViewReady(View view)
	{
	}

	@Override
	public void refresh()
	{
		// Only the app-list page (index 1) is refreshed. The size check skips it before the pages
		// are built.
		if (pageFragments.size() > 1)
		{
			((AppListFragment)pageFragments.get(1)).refresh();
		}
	}

	public void onBackReturn()
	{
		if (ConfigLoader.rootFlag)
		{
			Log.e("isFromBack", (new StringBuilder("isFromBack = :")).append(this.toString()).append(pageState).toString());
		}
		// Focus is restored only when a parent handler is set and a tab button has been
		// remembered.
		if (parentHandler != null)
		{
			View view = getCustomView();
			if (view != null)
				ViewFocusHelper.requestFocus(view);
		}
	}

	public void refreshCurrentPage()
	{
		// Only page 1 gets an onShow call here. Pages 0 and 2 get nothing.
		switch(viewPager.getCurrentItem()) {
			case 1:
				AppListFragment.getInstance().onShow();
				break;
		}
	}

	/**
	 * Posts MainPageDelayedTask after 500 ms on a Handler bound to the calling thread's looper.
	 */
	public void scheduleUpdate()
	{
		(new Handler()).postDelayed(new MainPageDelayedTask(this), 500L);
	}

	public void showTutorial()
	{
		tutorialLayout.setVisibility(View.VISIBLE);
	}


	public int getPageIndex()
	{
		if (viewPager != null)
		{
			return viewPager.getCurrentItem();
		} else
		{
			return 0;
		}
	}

	/**
	 * Ignored while the tutorial layer is visible. Otherwise it jumps to page 1 and focuses that
	 * page's tab.
	 */
	public void switchToPage1()
	{
		if (tutorialLayout.getVisibility() == View.VISIBLE)
		{
			return;
		} else
		{
			viewPager.setCurrentItem(1, false);
			focusCurrentTab();
			return;
		}
	}

	public boolean isTutorialVisible()
	{
		return tutorialLayout.getVisibility() == View.VISIBLE;
	}

	public int getDefaultIndex()
	{
		return 0;
	}

	/**
	 * After the layer is gone, focus goes to the tab of the current page.
	 */
	public void hideTutorial()
	{
		tutorialLayout.setVisibility(View.GONE);
		focusCurrentTab();
	}

	/**
	 * Message 200: puts focus back on the current tab.
	 */
	public void collapseMenu()
	{
		focusCurrentTab();
	}

	public void selectMyPage()
	{
		setPageNoAnim(0);
		setCustomView(myButton);
	}

	public void selectManagerPage()
	{
		setPageNoAnim(2);
		setCustomView(managerButton);
	}

	public void refreshGameList()
	{
		MyGamesFragment.getInstance().reloadGames();
	}

	@Override
	public void onAttach(Activity activity)
	{
		this.context = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// onDestroyView sets rootView to null, so a later call inflates again and reruns
		// initViews, which rebuilds the pages.
		if (this.rootView == null)
		{
			this.rootView = inflater.inflate(R.layout.fragment_main_page, container, false);
			this.initViews(this.rootView);
		}

		return this.rootView;
	}

	@Override
	public void onDestroy()
	{
		stopTimer();
		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (this.rootView != null)
		{
			((ViewGroup)this.rootView.getParent()).removeView(this.rootView);
			// Clearing rootView forces a fresh inflate next time. FragmentGameTop, by contrast,
			// keeps its view.
			this.rootView = null;
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();

		try
		{
			// Clears the support Fragment's private child manager field by reflection, so a later
			// re-attach gets a new child manager. support-v4 r7 has no such field (the pages live in
			// the activity's manager), so there is nothing to clear.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		}
		catch (NoSuchFieldException e)
		{
		}
		catch (IllegalAccessException e)
		{
			// An access failure is rethrown as an unchecked exception, so it surfaces at detach.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		if (!hidden)
		{
			if (ConfigLoader.rootFlag)
			{
				Log.e("FragmentMainPage", "onFragmentResume");
			}
			onShow();
		}
		else
		{
			if (ConfigLoader.rootFlag)
			{
				Log.e("FragmentMainPage", "onFragmentPause");
			}
			onHide();
		}
	}

	public void focusCurrentTab(){
		// Any other item index leaves focus where it is.
		switch(viewPager.getCurrentItem()){
			case 0:{
				ViewFocusHelper.requestFocus(myButton);
			}
			break;
			case 1:{
				ViewFocusHelper.requestFocus(promotionButton);
			}
			break;
			case 2:{
				ViewFocusHelper.requestFocus(managerButton);
			}
			break;
		}
	}

	public void startTimer()
	{
		// The null check keeps a single timer. StatusUpdateTask runs at once and then every 1000
		// ms on the Timer's own thread, not the UI thread.
		if (updateTimer == null)
		{
			updateTimer = new Timer("TIME_UPDATE");
			updateTimer.scheduleAtFixedRate(new StatusUpdateTask(this), 0L, 1000L);
		}
	}

	public void stopTimer()
	{
		if (updateTimer != null)
		{
			// A cancelled Timer cannot be scheduled again, so the field is cleared and startTimer
			// creates a new one.
			updateTimer.cancel();
			updateTimer = null;
		}
	}

	public void updateKeymapStatus(){
		// A negative driver value means the mapping is off: both spinners are stopped and the off
		// text and icons are shown.
		if(RuntimeState.driver<0){
			if(statusState!=0){
				statusState = 0;
				if(gamepadRotate != null){
					gamepadIcon.clearAnimation();
					gamepadRotate.cancel();
					gamepadRotate = null;
				}
				if(tutorialRotate != null){
					tutorialGamepadIcon.clearAnimation();
					tutorialRotate.cancel();
					tutorialRotate = null;
				}
				gamepadStatusText.setText("映射未开启");
				tutorialStatusText.setText("映射未开启");
				gamepadIcon.setImageResource(R.drawable.icon_main_keymappingoff);
				tutorialGamepadIcon.setImageResource(R.drawable.icon_main_keymappingoff);
			}
		}else if(RuntimeState.driver==0){
			if(statusState!=1){
				statusState = 1;
				gamepadStatusText.setText("手柄检测中");
				tutorialStatusText.setText("手柄检测中");
				gamepadIcon.setImageResource(R.drawable.icon_main_connecting);
				tutorialGamepadIcon.setImageResource(R.drawable.icon_main_connecting);

				if(gamepadRotate == null){
					// One full turn per second, repeated without end (-1), around the icon's
					// centre.
					gamepadRotate = new RotateAnimation(0, 360,
							Animation.RELATIVE_TO_SELF,0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					gamepadRotate.setDuration(1000);
					gamepadRotate.setRepeatCount(-1);
					gamepadRotate.setFillAfter(false);
					gamepadIcon.startAnimation(gamepadRotate);
				}

				// The tutorial icon spins only if it is visible when state 1 is entered. If it
				// becomes visible later, it starts spinning only when state 1 is entered again.
				if(tutorialGamepadIcon.getVisibility()==View.VISIBLE && tutorialRotate==null){
					tutorialRotate = new RotateAnimation(0, 360,
							Animation.RELATIVE_TO_SELF,0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					tutorialRotate.setDuration(1000);
					tutorialRotate.setRepeatCount(-1);
					tutorialRotate.setFillAfter(false);
					tutorialGamepadIcon.startAnimation(tutorialRotate);
				}
			}
		}else{
			// Any positive driver value stops both spinners. This runs on every call, but it does
			// nothing once the fields are null.
			if(gamepadRotate != null){
				gamepadIcon.clearAnimation();
				gamepadRotate.cancel();
				gamepadRotate = null;
			}

			if(tutorialRotate != null){
				tutorialGamepadIcon.clearAnimation();
				tutorialRotate.cancel();
				tutorialRotate = null;
			}

			// The version check runs once: needVersionCheck is cleared whatever the result. While
			// the tutorial is visible, the check waits.
			if(tutorialLayout.getVisibility() != View.VISIBLE && AppConfig.needVersionCheck){
				String version = AppHelper.formatIpAddress(RuntimeState.driver);
				boolean b = true;
				if(AppConfig.isAquazloop()){
					b = version.equals("6.11.3.2") ? false : true;
				}else if(android.os.Build.VERSION.SDK_INT >= 21){
					b = version.equals("6.11.3.2")?false:true;
				}else{
					b = version.equals("6.11.3.2") ? false : true;
				}
				if(b){
					showKeymapVersionDialog();
				}
				AppConfig.needVersionCheck = false;
			}

			if(RuntimeState.driver > 0 && RuntimeState.connected){
				// The APEX layer appears at most once: firstLaunch is cleared and 1 is stored, so
				// it also stays away after a restart.
				if(this.firstLaunch && canShowApexTutorial()){
					this.firstLaunch = false;
					AppHelper.setFirstApexConnection(this.context, 1);
					this.showApexLayer();
				}

				if(this.statusState != 2){
			        this.statusState = 2;
					this.gamepadStatusText.setText("手柄已连接");
					this.gamepadIcon.setImageResource(R.drawable.icon_main_connected);
					this.tutorialGamepadIcon.setImageResource(R.drawable.icon_main_connected);
					this.tutorialStatusText.setText("手柄已连接");
				}

			}else{
			     // A positive driver value without a connection gives state 3, the disconnected
			     // text and icons.
			     if(this.statusState != 3){
			          this.statusState = 3;
					this.gamepadStatusText.setText("手柄未连接");
					this.gamepadIcon.setImageResource(R.drawable.icon_main_disconnect);
					this.tutorialGamepadIcon.setImageResource(R.drawable.icon_main_disconnect);
					this.tutorialStatusText.setText("手柄未连接");
		          }
			}
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		// Pager visibility hints also drive onShow and onHide. Both run before super records the
		// hint.
		if(isVisibleToUser){
			onShow();
		}else{
			onHide();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	public void openManager()
	{
		// Opens the manager page without animation, remembers the manager tab and shows the
		// device-manager view of page 2.
		setPageNoAnim(2);
		setCustomView(managerButton);
		((MainManagerFragment)pageFragments.get(2)).showDeviceManager();
	}

	public void resetServer(){
		// Broadcasts reset_server, removes the stale server binary, shows a long toast, then runs
		// MainPageMenuTask on delayHandler 1000 ms later.
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "reset_server");
		this.context.sendBroadcast(intent);
		ServerInstaller.deleteStaleServerBinary();
		Toast.makeText(this.context, "即将退出按键映射服务和大厅", Toast.LENGTH_LONG).show();
		this.delayHandler.postDelayed(new MainPageMenuTask(this), 1000L);
	}
}
