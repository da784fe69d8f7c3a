/*
 * Manages a full-screen floating menu window drawn over other apps. attach inflates the layout,
 * adds it through WindowManager and binds each button to a small listener. Each listener logs a
 * menu event and posts a message code to the Handler given to attach. Shared flags drive
 * visibility: showHelp and hideHelp set visible, enabled gates both, and hideCountdown hides the
 * menu when HelpHandler ticks it down to zero. Showing the menu also queues a check that loads the
 * current game's advert image. attach must run first, because showHelp and the listeners use the
 * views it binds.
 */
package com.game.motionelf.floating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.common.util.AppHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.bean.GameCfg;
import com.game.motionelf.cache.GameDataManager;
import com.game.motionelf.local.LocalResourceManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 悬浮窗口
 *
 */
public class FloatingHelpView
{
	public Context context = null;
	private WindowManager windowManager; //window manager
	View helpLayout = null;
	View menuLayout = null;
	View view; //根视图
	
	public View rootView;
	public TVButton editButton; // 调整
	public TVButton strategyButton; // 攻略
	public TVButton strategySmobaButton;// 攻略王者
	public TVButton moreGameButton; //游戏
	public TVButton showHideButton; //隐藏图标
	public TVButton heroButton;
	public TVButton importButton;
	public ImageView advertView; //广告
	
	

	public TVTextView normalText;
	TVTextView toastText = null;

	/**
	 * When false, showHelp and hideHelp do nothing, and autoHideTick retries after 3 seconds
	 * instead of toggling.
	 */
	boolean enabled = true;
	/**
	 * Set by showHelp and cleared by hideHelp and dim. autoHideTick uses it to choose between
	 * hiding and showing, and MoreGameClickListener acts only while it is true.
	 */
	boolean visible = false;
	boolean configured = true;
	boolean swipeLeft = false;
	boolean swipeRight = false;
	boolean pending = false;
	
	/**
	 * Ticks left before the menu auto-hides; 0 means no countdown. resetCountdown sets 6 and each
	 * HelpHandler message removes one, so the sixth message after a reset hides a visible menu.
	 */
	public int hideCountdown = 0;
	Handler handler = null;
	
	/**
	 * Every message it receives, whatever its code, ticks the countdown once.
	 */
	public Handler helpHandler = new HelpHandler(this);
	/**
	 * Used only to post autoHideTask for a delayed retry.
	 */
	Handler delayHandler = new Handler();
	Runnable autoHideTask = new AutoHideTask(this);
	
	private DisplayImageOptions displayOptions = null;
	private ImageLoader imageLoader = null;
	
	/**
	 * Receives code 0 from showHelp and then shows the current game's advert if the menu is still
	 * visible.
	 */
	private Handler messageHandler = new HelpMessageHandler(this);
	
	public FloatingHelpView(Context context)
	{
		this.context = context;
	}

	/**
	 * Maps a menu id to a Type label and sends it as a MenuFloating analytics event; ids outside 0
	 * to 6 get the fallback label. For example, EditClickListener passes 0 and AdClickListener
	 * passes 6.
	 */
	void logMenuEvent(int id)
	{
		Map<String, String> map = new HashMap<String, String>();
		switch (id)
		{
		case 0: // 调整
			map.put("Type", "调整配置");
			break;
		case 1: // 隐藏
			map.put("Type", "隐藏图标");
			break;
		case 2: // 游戏
			map.put("Type", "回到大厅");
			break;
		case 3: // 攻略
			map.put("Type", "王者秘籍");
			break;
		case 4: // 攻略
			map.put("Type", "游戏攻略");
			break;
		case 5:
			map.put("Type", "英雄配置");
			break;
		case 6:
			map.put("Type", "导入配置");
			break;
		default:
			map.put("Type", "未知");
			break;
		}
		MobclickAgent.onEvent(context, "MenuFloating", map);
	}

	/**
	 * Needs initAdvert to have run. After starting the image load, it stores today's day of month
	 * under the game's ad key; on the 15th, for example, the value 15 is saved.
	 */
	void showAdvert(String advertUrl)
	{
		advertView.setVisibility(View.VISIBLE);
		
		imageLoader.displayImage(advertUrl, advertView, displayOptions, null);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		AppHelper.putIntPref(context, getAdKey(), day);
	}

	private void updateHelpText()
	{
		// An empty tip text hides the whole help strip rather than showing a blank toast.
		if (!FloatingMessages.tipText.equals(""))
		{
			helpLayout.setVisibility(View.VISIBLE);
			toastText.setText(FloatingMessages.tipText);
		}
		else
		{
			helpLayout.setVisibility(View.GONE);
		}
	}

	final void openAdvert()
	{
		// Does nothing when the current game has no config. Otherwise it reports the advert for
		// the app's label and posts code 2000 carrying the config's advert link.
		GameCfg gameCfg = GameDataManager.getInstance().getGameCfg(FloatingConfig.runMode);
		if (gameCfg != null)
		{
			String appName = AppUtils.getAppLabelByPackage(this.context, FloatingConfig.runMode);
			LocalResourceManager.getInstance().reportGameAdvertisement(context, appName);
			Message message = new Message();
			message.what = 2000;
			message.obj = gameCfg.getAdvertLink();
			handler.sendMessage(message);
		}
	}
	
	/**
	 * 显示浮动窗口
	 */
	public void show()
	{
		if (view != null)
		{
			view.setVisibility(View.VISIBLE);
			
			// Packages starting with this prefix get the hero button and the second strategy
			// button; all others get the plain text and the standard strategy button. The two
			// branches set the same four views to opposite states.
			if(FloatingConfig.runMode.startsWith("com.tencent.tmgp.sgame") == true)
			{
				heroButton.setVisibility(View.VISIBLE);
				normalText.setVisibility(View.GONE);
				strategySmobaButton.setVisibility(View.VISIBLE);
				strategyButton.setVisibility(View.GONE);
			}
			else
			{
				heroButton.setVisibility(View.GONE);
				normalText.setVisibility(View.VISIBLE);
				strategySmobaButton.setVisibility(View.GONE);
				strategyButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 添加悬浮窗口
	 * @param handler
	 */
	public void attach(Handler handler)
	{
		view = View.inflate(context, R.layout.service_floating_help_portrait, null);
		menuLayout = view.findViewById(R.id.layout_menu);
		helpLayout = view.findViewById(R.id.layout_help);
		toastText = (TVTextView) view.findViewById(R.id.tv_toast);
		
		rootView = view.findViewById(R.id.layout_root);
		strategyButton = (TVButton) view.findViewById(R.id.btn_strategy);
		strategySmobaButton = (TVButton) view.findViewById(R.id.btn_strategy_smoba);
		
		moreGameButton = (TVButton) view.findViewById(R.id.btn_more_game);
		showHideButton = (TVButton) view.findViewById(R.id.btn_show_hide_config);
		editButton = (TVButton) view.findViewById(R.id.btn_edit_config);
		importButton = (TVButton) view.findViewById(R.id.btn_import);
		heroButton = (TVButton) view.findViewById(R.id.btn_hero_config);
		normalText = (TVTextView) view.findViewById(R.id.tv_normal);
		
		// initAdvert looks up the advert image inside view, so view must already be inflated here.
		initAdvert();
		//window manager and layout parameters
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int mLayoutType = WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        String brand = android.os.Build.MANUFACTURER.toLowerCase();
        // On API levels from KITKAT up to but not including 25, and only when the manufacturer
        // name lacks the checked substring, the window uses TYPE_TOAST with full-screen flags; in
        // every other case it uses TYPE_PHONE.
        if (!brand.contains("xiaomi") && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT 
        		&& android.os.Build.VERSION.SDK_INT < 25 )
		{
			mLayoutType = WindowManager.LayoutParams.TYPE_TOAST;
			mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		}
		else
		{
			mLayoutType = WindowManager.LayoutParams.TYPE_PHONE;
		}
        
        mLayoutParams.type = mLayoutType;
        // NOT_FOCUSABLE keeps key input with the app underneath, and NOT_TOUCH_MODAL lets touches
        // outside this window's area pass through.
        mLayoutParams.flags|= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		mLayoutParams.gravity= Gravity.CENTER;
		mLayoutParams.width   = WindowManager.LayoutParams.MATCH_PARENT;
		mLayoutParams.height  = WindowManager.LayoutParams.MATCH_PARENT;
		mLayoutParams.format = PixelFormat.TRANSPARENT;

		// bindClicks runs after addView, so the handler field is set only once the window is on
		// screen.
		windowManager.addView(view, mLayoutParams);
		//add onclick listener to view
		bindClicks(handler);
	}
	
	public void hide()
	{
		if (view != null)
		{
			view.setVisibility(View.GONE);
			advertView.setVisibility(View.GONE);
		}
	}
	
	public void bindClicks(Handler handler)
	{
		this.handler = handler;
		editButton.setOnClickListener(new EditClickListener(this));
		strategyButton.setOnClickListener(new StrategyClickListener(this));
		strategySmobaButton.setOnClickListener(new StrategySmobaClickListener(this));
		
		showHideButton.setOnClickListener(new ShowHideClickListener(this));
		moreGameButton.setOnClickListener(new MoreGameClickListener(this));
		heroButton.setOnClickListener(new HeroClickListener(this));
		importButton.setOnClickListener(new AdClickListener(this));
		rootView.setOnClickListener(new RootClickListener(this));
	}
	
	/**
	 * 删除浮动窗口
	 */
	public void remove()
	{
		// Clears windowManager and view, so a later show, hide or remove does nothing until attach
		// runs again.
		if (view != null)
		{
			view.setVisibility(View.GONE);
			windowManager.removeView(view);
			windowManager = null;
			view = null;
		}
	}
	
	/**
	 * Returns true only on the tick that takes the count from 1 to 0 while the view is visible;
	 * that tick also hides the menu and asks FloatingWindow to ensure its float ball. A count
	 * already at 0 returns false and changes nothing.
	 */
	public boolean tickCountdown()
	{
		if (hideCountdown > 0)
		{
			hideCountdown--;
			if (hideCountdown == 0 && view != null && view.getVisibility() == View.VISIBLE)
			{
				hideHelp();
				if (FloatingWindow.instance != null)
				{
					FloatingWindow.instance.ensureFloatBall();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * When enabled, flips the menu according to the visible flag and clears the countdown. When
	 * disabled, it posts autoHideTask to run after 3000 ms instead.
	 */
	public void autoHideTick()
	{
		if (enabled)
		{
			if (visible)
			{
				hideHelp();
				if (FloatingWindow.instance != null)
				{
					FloatingWindow.instance.ensureFloatBall();
				}
			}
			else
			{
				showHelp();
				if (FloatingWindow.instance != null)
				{
					FloatingWindow.instance.resumeFloatBall();
				}
			}
			hideCountdown = 0;
		}
		else
		{
			delayHandler.postDelayed(autoHideTask, 3000);
		}
	}
	
	public void resetCountdown()
	{
		// With no view attached, the countdown is left unchanged.
		if (view != null)
		{
			hideCountdown = 6;
		}
	}
	
	public String getAdKey()
	{
		// Keys are per game; for example, runMode "a.b" gives "AD:a.b".
		return "AD:" + FloatingConfig.runMode;
	}
	
	public void showHelp()
	{
		// Clears any countdown, so a menu opened here stays up until something hides it or resets
		// the count.
		if (enabled)
		{
			visible = true;
			hideCountdown = 0;
			show();
			updateHelpText();
			// the shown menu checks for the game's advert (HelpMessageHandler)
			messageHandler.sendEmptyMessage(0);
		}
	}

	public void hideHelp()
	{
		// Unlike dim, this requires enabled, uses GONE, and also hides the advert.
		if (enabled && view != null)
		{
			visible = false;
			hideCountdown = 0;
			view.setVisibility(View.GONE);
			advertView.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses INVISIBLE rather than GONE and ignores enabled, so it works even when the menu is
	 * disabled; visible becomes false either way.
	 */
	public void dim()
	{
		if (view != null)
		{
			visible = false;
			hideCountdown = 0;
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	public void initAdvert()
	{
		advertView = (ImageView) view.findViewById(R.id.iv_advert);
		advertView.setOnClickListener(new AdvertClickListener(this));
		
		// Advert images are cached on disk but not in memory and decoded as RGB_565; the loading,
		// empty and failed states all show transparent.
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.color.transparent)
		.showImageForEmptyUri(R.color.transparent)
		.showImageOnFail(R.color.transparent)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.considerExifParams(false) 
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
}
