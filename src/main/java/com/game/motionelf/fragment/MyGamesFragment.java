/*
 * Page that lists the user's games in a grid, followed by an add-game entry, with long-press to
 * delete a game's custom key configs. Callers share one instance from getInstance. setFocusAnchor
 * or setTabButton must be called before the view is created, because initViews reads the anchor's
 * id. Showing, resuming or a successful load posts MyGamesReloadTask, whose refreshAfterLoad
 * rebuilds the list from LocalResourceManager and routes down-focus from the anchor.
 * selectedGameId carries the long-pressed package to reloadGames, which deletes its config files
 * and sends message 101 so refreshAfterDelete rebuilds the list.
 */
package com.game.motionelf.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.util.AppHelper;
import com.common.util.ViewFocusHelper;
import com.tormeren.config.RuntimeState;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityAppAdd;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.activity.manager.ActivityMiAnotherModel;
import com.game.motionelf.adapter.GameGridAdapter;
import com.game.motionelf.model.AppInfo;
import com.game.motionelf.local.LocalResourceManager;
import com.mobile.activity.mobile_activity_common_dialog;

import java.io.File;
import java.util.ArrayList;

public class MyGamesFragment extends BaseGameFragment {

	/**
	 * Created on the first getInstance call and shared afterward.
	 */
	private static MyGamesFragment sInstance = null;
	/** 上下文 */
	Context context = null;
	/** 进度条 */
	private ProgressBar progressBar = null;
	private RelativeLayout containerLayout = null;
	/** fragment 根View */
	private View rootView = null;
	/** 清除选中并把焦点移到锚点 view */
	Runnable reloadTask = new MyGamesRefreshRunnable(this);
	/**
	 * True between onShow and onHide. MyGamesRefreshRunnable checks it, so a delayed highlight is
	 * skipped once the page is hidden.
	 */
	boolean pageActive = false;
	/** 消息处理器 */
	Handler messageHandler = new MyGamesMessageHandler(this);
	private boolean dataLoaded = false;
	/** gridView item 数据适配器 */
	private GameGridAdapter gameAdapter = null;
	/** 加载条 */
	private ProgressBar loadingBar = null;
	/** gridView */
	GridView gameGrid;
	public boolean loadPending = false;
	/** 当前选择的position */
	public int selectedPosition = -1;
	/** 当前选择的gameid */
	String selectedGameId = "";
	private Handler uiHandler = new Handler();
	/** 加载刷新handler */
	Handler reloadHandler = new MyGamesReloadHandler(this);
	/** 向上移动焦点时的目标 view */
	View focusAnchorView = null;
	/** 无游戏时的 空布局 提示 */
	private TVTextView emptyText;

	/**
	 * Requires focusAnchorView to be set, because both getId calls dereference it. The grid is
	 * found through rootView, which onCreateView assigns before calling this.
	 */
	private void initViews(View v) {
		emptyText = (TVTextView)v.findViewById(R.id.tv_data_empty);
		loadingBar = (ProgressBar)v.findViewById(R.id.iv_loading);

		emptyText.setNextFocusUpId(focusAnchorView.getId());
		// The empty-state text gets its own key listener for when the list shows no games.
		emptyText.setOnKeyListener(new MyGamesKeyListener(this));
		
		gameGrid = (GridView) rootView.findViewById(R.id.gv_main_my);		
		gameAdapter = new GameGridAdapter(context);
		gameGrid.setAdapter(gameAdapter);

		// 向上移动焦点时跳到锚点 view
		gameGrid.setNextFocusUpId(focusAnchorView.getId());
		
		// Long-press, focus, key, click and selection on the grid each go to a separate listener
		// class bound to this fragment.
		gameGrid.setOnItemLongClickListener(new MyGamesLongClickListener(this));
		gameGrid.setOnFocusChangeListener(new MyGamesFocusListener(this));
		gameGrid.setOnKeyListener(new MyGamesGridKeyListener(this));
		gameGrid.setOnItemClickListener(new MyGamesItemClickListener(this));
		gameGrid.setOnItemSelectedListener(new MyGamesSelectListener(this));
	}

	/** 获取单例 */
	public static MyGamesFragment getInstance() {
		if (null == sInstance) {
			sInstance = new MyGamesFragment();
		}
		return sInstance;
	}

	/**
	 * 小米设备上按设置打开 ActivityMiAnotherModel
	 */
	private void checkMiPermission() {	
		// Runs only when the manufacturer string matches and the stored flag is on. The flag is
		// cleared first, so the activity opens at most once per enabled flag. Request code 101 is
		// started through the main activity, which receives the result.
		if (Build.MANUFACTURER.toLowerCase().equals("xiaomi")
				&& AppHelper.isXiaomiSyEnabled(context)) {
			AppHelper.saveXiaomiSyFunction(context, false);
			if (ActivityMotionelf.getInstance() != null) {
				Intent intent = new Intent(context,
						ActivityMiAnotherModel.class);
				ActivityMotionelf.getInstance().startActivityForResult(intent,
						101);
				getActivity().overridePendingTransition(R.anim.scale_in,
						R.anim.scale_out);
			}
		}
	}

	/** 展示删除确认框 */
	final void showDeleteConfirm() {
		// Title and description are passed as extras. Request code 102 is started through the main
		// activity, which receives the result.
		Intent intent = new Intent(context, mobile_activity_common_dialog.class);
		intent.putExtra("title", "删除自定义配置");
		intent.putExtra("desc", "即将删除本游戏您全部的自定义按键配置哦，一旦删除需要重新添加自定义。");

		intent.putExtra("confirm", getResources().getString(R.string.str_button_yes));
		intent.putExtra("cancel", getResources().getString(R.string.str_button_no));
		
		if (ActivityMotionelf.getInstance() != null) {
			ActivityMotionelf.getInstance().startActivityForResult(intent,
					102);
			getActivity().overridePendingTransition(R.anim.scale_in,
					R.anim.scale_out);
		}
	}

	/** 删除后的动作逻辑处理 */
	final void refreshAfterDelete() {		
		// Same steps as refreshAfterLoad(), except that a toast is
		// shown.
		LocalResourceManager.getInstance().clearLauncherActivities();
		LocalResourceManager.getInstance().canInstallTo();
		
		ArrayList<AppInfo> items  = new ArrayList<AppInfo>();
		items.addAll(LocalResourceManager.getInstance().localGames);
		LocalResourceManager.getInstance().refreshCfgGames();
		items.addAll(LocalResourceManager.getInstance().cfgGames);

		/** 把添加按钮 添加到 列表末尾 */
		AppInfo addItem = new AppInfo();
		addItem._PackageName = "click_add_game";
		addItem._Icon = context.getResources().getDrawable(R.drawable.main_icon_add);
		addItem._From = context.getResources().getString(R.string.str_main_add);
		items.add(addItem);
		
		int gameCount = items.size();

		gameAdapter.setItems(items);
		
		if(gameCount == 0) {
			ready = true;
			ViewFocusHelper.highlightView(focusAnchorView);
			focusAnchorView.setNextFocusDownId(emptyText.getId());
			gameGrid.setVisibility(View.INVISIBLE);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.INVISIBLE);
			gameGrid.setVisibility(View.VISIBLE);
			focusAnchorView.setNextFocusDownId(gameGrid.getId());
		}
		loadingBar.setVisibility(View.INVISIBLE);
		// The toast is the only extra step, and it uses the stored context, so onAttach must have
		// run.
		Toast.makeText(context, "已删除游戏配置", Toast.LENGTH_LONG).show();
	}

	/** 加载后的动作逻辑处理 */
	final void refreshAfterLoad() {
		// Local games come first, then config games. refreshCfgGames runs before cfgGames is read,
		// so that list is current.
		LocalResourceManager.getInstance().clearLauncherActivities();
		LocalResourceManager.getInstance().canInstallTo();
		
		ArrayList<AppInfo> items  = new ArrayList<AppInfo>();
		items.addAll(LocalResourceManager.getInstance().localGames);
		LocalResourceManager.getInstance().refreshCfgGames();
		items.addAll(LocalResourceManager.getInstance().cfgGames);

		/** 把添加按钮 添加到 列表末尾 */
		AppInfo addItem = new AppInfo();
		// The sentinel package name marks the add entry, which the long-click listener checks to
		// refuse deletion. Example: two local games and one config game give four items, with the
		// add entry at position 3.
		addItem._PackageName = "click_add_game";
		addItem._Icon = context.getResources().getDrawable(R.drawable.main_icon_add);
		addItem._From = context.getResources().getString(R.string.str_main_add);
		items.add(addItem);
		
		int gameCount = items.size();

		// Replaces the adapter's contents wholesale with the new list.
		gameAdapter.setItems(items);
		
		// Empty case: highlights the anchor, sends down-focus from the anchor to the empty text
		// and hides the grid. Otherwise down-focus goes to the grid.
		if(gameCount == 0) {
			ready = true;
			ViewFocusHelper.highlightView(focusAnchorView);
			focusAnchorView.setNextFocusDownId(emptyText.getId());
			gameGrid.setVisibility(View.INVISIBLE);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.INVISIBLE);
			gameGrid.setVisibility(View.VISIBLE);
			focusAnchorView.setNextFocusDownId(gameGrid.getId());
		}
		// The loading bar is hidden in both cases.
		loadingBar.setVisibility(View.INVISIBLE);
	}

	/** 切换到该fragment时相关操作 */
	@Override
	public void onShow() {
		// Passes messageHandler as the obj of a what=1 message to the inherited handler.
		Message m = new Message();
		m.what = 1;
		m.obj = messageHandler;
		handler.sendMessage(m);
		
		pageActive = true;
		// The list rebuild is posted at 50 ms and reloadTask at 100 ms, so the selection is
		// cleared and the anchor highlighted after the grid has been refilled.
		scheduleReload();
		new Handler().postDelayed(reloadTask, 100L);
		
		checkMiPermission();
		LocalResourceManager.getInstance().onPageStart("我的", new String[0]);
	}

	public void setFocusAnchor(View v) {
		focusAnchorView = v;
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

	/**
	 * 删除确认后：删除所选游戏的全部自定义按键配置（cfg 目录下 <pkg>.*.x9.cfg），再由消息 101 刷新列表
	 */
	public void reloadGames() {
		// Only files named with the selected id plus a dot as prefix and ".x9.cfg" as suffix are
		// removed. For id com.a.b, com.a.b.1.x9.cfg matches, but com.a.bc.x9.cfg does not.
		if (!selectedGameId.equals("")) {
			File cfgDir = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.android.motionelf/cfg/");
			File[] files = cfgDir.listFiles();
			// listFiles returns null when the directory is missing or unreadable, and then nothing
			// is deleted.
			if (files != null) {
				for (File file : files) {
					String name = file.getName();
					if (name.startsWith(selectedGameId + ".") && name.endsWith(".x9.cfg")) {
						file.delete();
					}
				}
			}
			// Clearing the id stops a second call from deleting again.
			selectedGameId = "";
		}
		// Message 101 is sent even when no game was selected, so the list is rebuilt and the toast
		// shown either way.
		messageHandler.sendEmptyMessage(101);
	}

	/** 当切换到其他tab 执行相关操作 */
	@Override
	public void onHide() {
		// onHide can run before the view exists, hence the null check on gameGrid.
		pageActive = false;
		if(gameGrid != null) {
			gameGrid.setSelection(-1);
		}
	}
	
	public void reloadSelectedGame() {
		// Does nothing without a selected game id; otherwise passes messageHandler along with the
		// id.
		if(!selectedGameId.equals("")) {
			LocalResourceManager.getInstance().startLoad(selectedGameId, messageHandler);
		}
	}
	
	public int getSelectedPosition() {
		 // Returns -1 before the grid exists.
		 return gameGrid != null ? gameGrid.getSelectedItemPosition() : -1;
	}

	public void onPageIdle() {
	}

	public void requestRefresh() {
		// 再次请求
		Message m = new Message();
		m.what = 1;
		m.obj = messageHandler;
		handler.sendMessage(m);
	}

	public void scheduleReload() {
		// Hides the loading bar and rebuilds the list 50 ms later via MyGamesReloadTask, on a
		// Handler bound to the calling thread's looper.
		loadingBar.setVisibility(View.INVISIBLE);
		new Handler().postDelayed(new MyGamesReloadTask(this), 50L);
	}

	public void onLoadFailed() {
	}

	/** 添加游戏按钮事件处理 */
	public void onAddGameClicked() {
			// Opens the add-game screen only when RuntimeState.driver is positive and
			// RuntimeState.x9 equals 1. Driver is checked first, and each failing case shows its
			// own short toast.
			if (RuntimeState.driver > 0){
				if(RuntimeState.x9 == 1){
						Intent intent = new Intent(context,
								ActivityAppAdd.class);
						startActivity(intent);
				}else{
						Toast.makeText(context, getResources().getString(R.string.str_no_handle_add_game), Toast.LENGTH_SHORT)
							.show();
				}
			}else{
			Toast.makeText(context, getResources().getString(R.string.str_no_driver_add_game), Toast.LENGTH_SHORT)
				.show();
			}
	}
	
	@Override
	public void onAttach(Activity activity) {
		// context is the host activity, used by the adapter, the toasts and the intents.
		context = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates once; later calls return the cached view.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.viewpager_main_my, container,
					false);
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
		// Detaching and dropping rootView makes the next onCreateView inflate and wire a fresh
		// layout.
		if (null != rootView) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
			rootView = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the list each time the fragment resumes.
		scheduleReload();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The pager sets the hint before the page's views exist; onShow needs them.
		if (isVisibleToUser) {
			if (null != rootView)
				onShow();
		} else
			onHide();
		super.setUserVisibleHint(isVisibleToUser);
	}

	
}
