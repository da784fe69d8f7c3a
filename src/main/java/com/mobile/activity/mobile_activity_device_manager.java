/*
 * Shows the state of the gamepad connection and the key-mapping driver, with a step-by-step
 * tutorial and a tip banner. onCreate copies the static RuntimeState fields into this activity's
 * driver* snapshot, sets up Bluetooth, builds the views, registers a broadcast receiver and posts
 * delayed start-up tasks. Later, RuntimeState is compared with that snapshot to decide whether a
 * repaint is needed. Requests to the floating service go out as broadcasts carrying an "action"
 * extra, while dialogs and web pages are started as activities whose results return through
 * onActivityResult, keyed by request code. Every tip passes through showTip, and the tutorial step
 * is persisted through AppHelper, where 200 means finished.
 */
package com.mobile.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.motionelf.DeviceUtils;
import com.android.motionelf.TormerenAppActivity;
import com.android.motionelf.ServerInstaller;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.common.util.ApiUrls;
import com.common.util.AppHelper;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.ApplicationApp;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.activity.manager.ActivityHuaWeiAndroid8Tips;
import com.game.motionelf.activity.manager.ActivityMiSecuritySetting;
import com.game.motionelf.activity.manager.ActivityX5WebView;
import com.game.motionelf.config.AppConfig;
import com.game.motionelf.local.LocalResourceManager;
import com.game.motionelf.net.VolleyCore;
import com.game.motionelf.user.UserInfo;
import com.tormeren.config.ConfigLoader;
import com.tormeren.config.RuntimeState;

import java.net.URLEncoder;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class mobile_activity_device_manager extends FragmentActivity {

	/**
	 * Set in onCreate before initBluetooth runs, because initBluetooth fetches the Bluetooth
	 * system service through this reference rather than through this.
	 */
	public static mobile_activity_device_manager instance = null;

	private View keymappingTutorialLayout , keymappingTestTutorialLayout , gamepadTutorialLayout , tutorialLayout;
	/**
	 * Loaded from persisted settings in initUi. Each flag is cleared and saved again when the
	 * matching permission dialog (request 6 or 7) returns result 10.
	 */
	private boolean bluetoothPermissionFlag = true , locationPermissionFlag = true;
	TVTextView tipContentsView , keymappingStateView , keymappingVersionView , keymappingModeView;
	TVTextView gamepadStateView , gamepadNameView , gamepadModeView , gamepadVersionView , hallVersionView , macAddressView , sysVersionView ;
	TVTextView tipDeviceTitleView;
	TVButton keymappingTestButton = null ,keymappingTestTutorialButton , keymappingStartTutorialButton , keyTestButton =null ,keyTestTutorialButton ,goPlayGamesButton = null ;
	ImageView gamepadStateImage = null , keymappingStateImage = null , keymappingActivatingImage = null ;
	View keymappingActivatingLayout = null;
	ImageView gamepadScanningImage = null ;
	View gamepadScanningLayout = null , gamepadTutorialStepLayout;
	private View keymappingTutorialStepLayout , keymappingTestTutorialStepLayout;
	TVButton skipTutorialButton = null;
	/**
	 * tipText holds the last text accepted by showTip. showTip ignores a repeat of the same text,
	 * so callers reset tipText to "" when a tip must be shown again. tipUrl is the target that
	 * openTipLink follows.
	 */
	String tipUrl = "" , tipText = "";
	/**
	 * Loaded in initUi. requestFavoriteStatus clears it before sending its request, so that
	 * request is made at most once per activity instance.
	 */
	boolean tipsPending = true;
	boolean featureFlag = false;
	View gamepadInfoLayout = null , keymappingInfoLayout = null;
	/**
	 * Snapshot of RuntimeState taken by loadDriverState. hasDriverStateChanged compares it field
	 * by field against the live values.
	 */
	public int driverVersionCode = 0 ,driverConnectMode = -1, driverDeviceType = -1;
	public boolean driverSystemMode = false  ,driverKeymappingMode = false ;
	public String driverVersionName = "";
	/**
	 * True when the last snapshot had driver > 0, x9Ty == 0 and x9 == 1. updateGamepadConnected
	 * shows its tip only while this is still false, so the tip appears once per transition into
	 * that state.
	 */
	private boolean gamepadConnectedFlag = false;
	/**
	 * Mirrors RuntimeState.connected at the last snapshot. showGamepadConnected shows a connection
	 * tip only when the snapshot was not yet connected.
	 */
	private boolean gamepadReadyFlag = false;
	/**
	 * Starts true so the first hasDriverStateChanged call reports a change whatever the values
	 * are. refreshDevice, refreshAfterDelay and onResume set it again to force a full repaint.
	 */
	private boolean forceRefreshFlag = true;

	public Handler tipsHandler = new TipsHandler(this);

	/**
	 * Persisted flags are read before the layout is inflated, and every findViewById lookup
	 * depends on setContentView having run first.
	 */
	public void initUi()
	{
		bluetoothPermissionFlag = AppUtils.getBluetoothPermissionFlag(this);
		locationPermissionFlag = AppUtils.getLocationPermissionFlag(this);
		tipsPending = AppUtils.getTipsPendingFlag(this);

		setContentView(R.layout.mobile_layout_activity_device_manager_new);
		findViewById(R.id.layout_back).setOnClickListener(new BackClickListener(this));
		gamepadStateView = (TVTextView)findViewById(R.id.tv_gamepad_state);
		gamepadNameView = (TVTextView)findViewById(R.id.tv_gamepad_name);
		gamepadVersionView = (TVTextView)findViewById(R.id.tv_gamepad_version);
		gamepadModeView = (TVTextView)findViewById(R.id.tv_gamepad_mode);

		keymappingStateView = (TVTextView)findViewById(R.id.tv_keymapping_state);
		keymappingVersionView = (TVTextView)findViewById(R.id.tv_keymapping_version);
		keymappingModeView = (TVTextView)findViewById(R.id.tv_keymapping_mode);

		gamepadInfoLayout = findViewById(R.id.layout_gamepad_info);
		keymappingInfoLayout = findViewById(R.id.layout_keymapping_info);

		hallVersionView = (TVTextView)findViewById(R.id.tv_hall_version);
		macAddressView = (TVTextView)findViewById(R.id.tv_mac_address);
		sysVersionView = (TVTextView)findViewById(R.id.tv_sys_version);
		tipDeviceTitleView = (TVTextView)findViewById(R.id.txt_tip_device_title);


		keyTestButton = (TVButton)findViewById(R.id.btn_key_test);
		keymappingTestButton = (TVButton)findViewById(R.id.btn_keymapping_test);

		goPlayGamesButton = (TVButton)findViewById(R.id.btn_go_play_games);

		gamepadStateImage = (ImageView)findViewById(R.id.img_gamepad_state);
		keymappingStateImage = (ImageView)findViewById(R.id.img_keymapping_state);
		keymappingActivatingImage = (ImageView)findViewById(R.id.img_keymapping_activating);
		keymappingActivatingLayout = findViewById(R.id.layout_keymapping_activating);
		gamepadScanningImage = (ImageView)findViewById(R.id.img_gamepad_scanning);
		gamepadScanningLayout = findViewById(R.id.layout_gamepad_scanning);
		// Builds the tip views and their animations before message 0 is sent below, so tip views
		// exist before the first repaint request.
		initTipViews();

		keymappingTestButton.setOnClickListener(clickListener);
		keyTestButton.setOnClickListener(clickListener);
		goPlayGamesButton.setOnClickListener(clickListener);
		String sysVersion = AppUtils.getAndroidVersion();
		String appVer = AppUtils.getAppVersionName(this);
		String macAddr = AppUtils.getMacOrFallback(ApplicationApp.getInstance() , RuntimeState.deviceMac);
		// The version gets a "V" prefix, so version name 3.2 is displayed with "V3.2" after the
		// label.
		hallVersionView.setText(String.format("星云游戏厅 %s" ,  "V"+appVer));
		tipDeviceTitleView.setText(String.format("手机型号：%s" ,  Build.MODEL));
		sysVersionView.setText(String.format("系统版本：Android %s" ,  sysVersion));
		macAddressView.setText(String.format("%s" ,  macAddr));

		initTutorialViews();

		// Message 0 asks uiHandler for the first repaint. scheduleDelayedSync then posts
		// ResyncTask one second later.
		uiHandler.sendEmptyMessage(0);
		scheduleDelayedSync();

		// Asks for a profile check only when a driver is already active. sendCheckBleProfile also
		// skips the broadcast when the gamepad is already connected.
		if(RuntimeState.driver>0)
		{
			sendCheckBleProfile();
		}
	}

	/**
	 * Stops the scan spinner at once, then hands the interval to DeviceActionDispatchTask after
	 * 500 ms on the UI handler.
	 */
	public void dispatchDeviceAction(int interval)
	{
		stopGamepadScanAnimation();
		uiHandler.postDelayed(new DeviceActionDispatchTask(this, interval), 500);
	}

	/**
	 * Copies six RuntimeState fields and derives two flags from them. Example: driver 27024, x9Ty
	 * 0 and x9 1 give gamepadConnectedFlag true; driver 0 gives false whatever x9 and x9Ty are.
	 * gamepadReadyFlag simply follows connected.
	 */
	final void loadDriverState()
	  {
	    this.driverVersionCode = RuntimeState.driver;
	    this.driverConnectMode = RuntimeState.x9;
	    this.driverDeviceType = RuntimeState.x9Ty;
	    this.driverSystemMode = RuntimeState.bonded;
	    this.driverKeymappingMode = RuntimeState.connected;
	    this.driverVersionName = RuntimeState.gamepadVersion;
	    if ((RuntimeState.driver > 0) && (RuntimeState.x9Ty == 0) && (RuntimeState.x9 == 1))
	      this.gamepadConnectedFlag = true;
	    else {
	      this.gamepadConnectedFlag = false;
	    }
	    if (RuntimeState.connected)
	      this.gamepadReadyFlag = true;
	    else
	      this.gamepadReadyFlag = false;
	  }

	  /**
	   * Returns true once after a forced refresh, clearing the force flag, or whenever any of the
	   * six snapshot fields differs from RuntimeState. It never updates the snapshot itself, so it
	   * keeps reporting the same change until loadDriverState runs again, for example through
	   * scheduleNextSync. driverVersionName must be non-null because equals is called on it.
	   */
	  final boolean hasDriverStateChanged()
	  {
	    boolean refreshNeeded = false;
	    if ((this.forceRefreshFlag) || (this.driverVersionCode != RuntimeState.driver) || (this.driverConnectMode != RuntimeState.x9) || (this.driverDeviceType != RuntimeState.x9Ty) || (this.driverSystemMode != RuntimeState.bonded) || (this.driverKeymappingMode != RuntimeState.connected) || (!this.driverVersionName.equals(RuntimeState.gamepadVersion)))
	    {
	      this.forceRefreshFlag = false;
	      refreshNeeded = true;
	    }
	    return refreshNeeded;
	  }
	
	/**
	 * Can be called from any thread, because DeviceCheckTask is posted to the UI thread.
	 */
	public void runDeviceCheck()
	{
		runOnUiThread(new DeviceCheckTask(this));
	}
	
	/**
	 * Set in finish. showLowDriverVersionDialog checks it so no dialog is started over a screen
	 * that is closing.
	 */
	public boolean destroyed = false;
	
	public Handler uiHandler = new DeviceManagerHandler(this);
	
	public View.OnClickListener clickListener = new DeviceClickListener(this);

	/**
	 * Sends the first-start tip request with the user type, manufacturer and model, and the reply
	 * goes to tipsHandler. The request is made only while tipsPending is set and a driver is
	 * active.
	 */
	public void requestFavoriteStatus()
	{
		if(tipsPending && RuntimeState.driver > 0)
		{
			tipsPending = false;
			VolleyCore.getInstance().getFirstStartTip(UserInfo.getInstance().getType(), Build.MANUFACTURER, Build.MODEL, tipsHandler);
		}
	}

	final void showLowDriverVersionDialog()
	{
		// Shown only for protocol version 2 with a driver code from 1 to 27023. For example, 27000
		// shows the dialog, while 27024 or 0 (inactive) do not.
		if(!destroyed && ConfigLoader.protocolVersion == 2 && RuntimeState.driver > 0 && RuntimeState.driver < 27024)
		{
			Intent intent = new Intent(this, mobile_activity_common_dialog.class);
			intent.putExtra("title", getResources().getString(R.string.phone_driver_version_low_title));
			intent.putExtra("desc", getResources().getString(R.string.phone_driver_version_low));
			intent.putExtra("cancel", getResources().getString(R.string.str_button_yes));
			startActivity(intent);
			overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
		}
	}
	 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// skipResumeRefresh set to true makes the next onResume repaint or re-run the tutorial
		// check. Requests 300, 500 and 504 set it back to false below because they go on to open
		// another screen or start a scan.
		this.skipResumeRefresh = true;
		// Non-OK results stop here, after the flag is set, so the resume refresh still happens.
		// Most branches below read extras from data, so a dialog returning RESULT_OK must supply
		// an Intent.
		if (resultCode != RESULT_OK) {
			return;
		}		
		
		// Requests 1 and 2 are accepted but take no action.
		if(requestCode==1)
		{

		}
		else if(requestCode == 2)
		{
			
		}		
		else if(requestCode == 3)
		{
			// For request 3, result 1 opens the system Bluetooth settings.
			int id = data.getIntExtra("result", 0);
			if ((id != 0) && (id == 1))
			{
				Intent intentSettings = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
				startActivity(intentSettings);
			}
		}
		else if(requestCode == 4)
		{
			// Request 4 comes from showBleNonStableDialog. Result 1 means "continue", which
			// enables Bluetooth if needed and then scans.
			int id = data.getIntExtra("result", 0);
			if ((id != 0) && (id == 1))
			{
				enableBluetoothAndScan();
			}
		}
		else if(requestCode==5)
		{
			// Request 5 comes from showBleNotSupportDialog. Result 1 broadcasts a scan cancel to
			// the floating service.
			int id = data.getIntExtra("result", 0);
			if ((id != 0) && (id == 1))
			{
				cancelBleScan();
			}	
		}
		else if(requestCode==6)
		{
			int id = data.getIntExtra("result", 0);
			// Results 0 and 1 keep the Bluetooth permission flag. Result 10 clears it and persists
			// the change, and other values are ignored.
			if ((id == 0) || (id == 1))
			{
			} 
			else if(id == 10) 
			{
				bluetoothPermissionFlag = false;
				AppUtils.setBluetoothPermissionFlag(this, bluetoothPermissionFlag);
			}  
		} 
		else if(requestCode==7)
		{
			int id = data.getIntExtra("result", 0);
			// Same rule as request 6, applied to the location permission flag.
			if ((id == 0) || (id == 1))
			{
			} 
			else if(id == 10) 
			{
				locationPermissionFlag = false;
				AppUtils.setLocationPermissionFlag(this, locationPermissionFlag);
			}
		}  
		else if(requestCode == 8)
		{
			int id = data.getIntExtra("result", 0);
			// Result 1 resets the key-mapping server, which also closes this screen after one
			// second.
			if ((id != 0) && (id == 1))
			{
				resetKeymappingServer();
			}			
		}
		else if(requestCode == 100)
		{ 
			int id = data.getIntExtra("result", 0);
			if ((id != 0) && (id == 1))
			{
				Intent intentSettings = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
				startActivity(intentSettings);
			}
		}  
		else if(requestCode == 101)
		{ 
			int id = data.getIntExtra("result", 0);
			// Request 101 comes from openMiSecuritySetting. Result 1 resets the server without
			// exiting.
			if(id == 1) 
			{
				resetServer();
			}			
		}
		else if(requestCode == 102)
		{
			int id = data.getIntExtra("result", 0);
			// Either result 10 or result 20 turns the exit tip off persistently.
			if (id == 10 || id == 20)
			{
				AppUtils.setAppExitTip(this, false);
			}
		}  
		else if(requestCode == 200)
		{
			int id = data.getIntExtra("result", 0);
			// Request 200 comes from startKeymappingActivity. Result 1 closes this screen as well.
			if (id == 1)
			{
				finish();
			}
		}  
		else if(requestCode == 300)
		{
			this.skipResumeRefresh = false;
			// Request 300 comes from the connection-mode dialog: 1 opens the video selection with
			// a back option, 2 checks Bluetooth and scans, 3 opens the FAQ and 4 opens the
			// promotion page.
			int id = data.getIntExtra("result", 0);
			if(id==1)
			{
				openSelectVideoPage(1);
			}
			else if(id==2)
			{
				checkBluetoothAndScan();
			}
			else if(id==3)
			{
				openFaqPage();
			}
			else if(id==4)
			{
				openPromotionPage();
			}
		}
		else if(requestCode == 302)
		{
			int id = data.getIntExtra("result", 0);	
			// The tutorial is hidden and marked done before the choice is examined, so even an
			// unknown result ends the tutorial.
			dismissTutorialAndMark();
			
			if(id==1)
			{
		    	// Only choice 1 records whether the mapping guide was already done. A first-time
		    	// user is then marked as having finished it, so the second branch runs at most
		    	// once.
		    	if(ApplicationApp.mappingGuideDone ){
		    		// 老用户
		    		AppUtils.placeholder("小游激活老用户");
		    	}
		    	else
		    	{
		    		AppUtils.placeholder("小游激活新用户");
		    		ApplicationApp.markMappingGuideOver();
		    	}
				openXiaoyouVideo();
			}
			else if (id == 2)
			{
				openBindHelpPage();
			}	
			else if(id==3)
			{
				openTutorialVideo();
			}
			else if(id==4)
			{
				openGuidePage();
			}
		}
		else if(requestCode == 401)
		{
			int id = data.getIntExtra("result", 0);	
			// Result 1 switches the main screen to the hall and closes this one.
			if (id == 1)
			{
				// 跳转到大厅
				finishToMain();
			}
		}
		else if(requestCode==500)
		{
			// Request 500 is the system enable-Bluetooth request. An OK result runs the whole
			// check again, which now finds the adapter enabled.
			this.skipResumeRefresh = false;
			checkBluetoothAndScan();
		}
		else if(requestCode == 504 )
		{
			// Same choices as request 302 but without the mapping-guide bookkeeping, and the next
			// resume refresh is skipped.
			this.skipResumeRefresh = false;
			int id = data.getIntExtra("result", 0);
			dismissTutorialAndMark();
			if(id==1)
			{
				openXiaoyouVideo();
			}
			else if (id == 2)
			{
				openBindHelpPage();
			}
			else if(id==3)
			{
				openTutorialVideo();
			}
			else if(id==4)
			{
				openGuidePage();
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back goes through finish so the receiver is unregistered and destroyed is set.
		finish();
	}

	/**
	 * Sends a broadcast to the floating service. Every caller here passes 1 as the extra.
	 */
	public void sendBleScanEvent(int extra) {
		// 给floatingService发一个ble扫描
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "ble_scan_event");
		intent.putExtra("ble_extra", extra);
		sendBroadcast(intent);
	}
	
	public void scheduleDelayedSync()
	{
		// Only schedules ResyncTask one second later. scheduleNextSync reloads the snapshot first
		// and then calls this again.
		uiHandler.postDelayed(new ResyncTask(this), 1000);
	}	
	
	final void startKeymappingTutorial()
	{
		// Acts only while the screen is resumed. It posts DeviceArTask after 200 ms and opens the
		// video selection in first-guide mode (hasBack 0).
		if(this.resumed)
		{
			uiHandler.postDelayed(new DeviceArTask(this),200);
			openSelectVideoPage(0);
		}
	}
	
	final void openKeymappingStartTutorial()
	{
		// Acts only while resumed. It posts DeviceArRetryTask after 200 ms and opens the mode
		// dialog under request 504.
		if(this.resumed)
		{
			uiHandler.postDelayed(new DeviceArRetryTask(this),200);
			startActivityForResult(new Intent(this,mobile_activity_dialog_keymapping_mode.class),504);
			overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
		}
	}	
	
	public void openSelectVideoPage(int hasBack)
	{
		// The query carries manufacturer, model and Android release, appended without encoding.
		String selectIntent = "?&manufacture="+Build.MANUFACTURER+"&model="+Build.MODEL+"&sysVersion="+Build.VERSION.RELEASE;
		String url = "http://www.gamehall.example/video/android/select/"+selectIntent;
		Intent intentSelect = new Intent(this,ActivityX5WebView.class);
		// Only hasBack 0 adds the firstGuide extra. Any other value opens the page without it.
		if (hasBack == 0)
		{
			intentSelect.putExtra("firstGuide" , hasBack);
		}
		intentSelect.putExtra("path", url);
		startActivity(intentSelect);
		 
		// Moves the tutorial from step 0 to step 1 only. A later step, or 200 (done), is left
		// untouched.
		int state = AppHelper.getDmTutorialStep(this);
		if(state == 0)
		{
			AppHelper.setDmTutorialStep(this , 1);
		}
	
	}
	
	public void openKeymappingModeDialog()
	{
		// Its result returns under request 302, which dismisses the tutorial and handles the
		// chosen option.
		startActivityForResult(new Intent(this,mobile_activity_dialog_keymapping_mode.class),302);
		overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	}	
	
	final void showKeymappingActivating()
	{
		// Creates and starts the spinner only when none is running, so repeated calls do not
		// restart the rotation. The other view changes below are still applied on each call.
		if(keymappingRotateAnimation==null)
		{
			keymappingRotateAnimation = new RotateAnimation(0.0F, 360.0F,Animation.RELATIVE_TO_SELF, 0.5F,Animation.RELATIVE_TO_SELF, 0.5F);
			keymappingRotateAnimation.setDuration(1000);
			keymappingRotateAnimation.setRepeatCount(-1);
			keymappingRotateAnimation.setFillAfter(false);
			keymappingActivatingImage.startAnimation(keymappingRotateAnimation);
		}
		

		keymappingActivatingLayout.setVisibility(View.VISIBLE);
		keymappingStateImage.setBackgroundResource(R.drawable.dm_keymapping_activating);
		keymappingStateView.setText("映射开启中");
		keymappingTestButton.setText("开启映射");
		// The tag stores which of three states the shared button is in: "keymapping_active",
		// "active_keymapping" or "keymapping_test".
		keymappingTestButton.setTag("keymapping_active");
		keymappingInfoLayout.setVisibility(View.GONE);
	}
	
	final void resetKeymappingState()
	{
		// Cancels and drops the spinner so the next showKeymappingActivating call creates a new
		// one.
		if(keymappingRotateAnimation!=null)
		{
			keymappingRotateAnimation.cancel();
			keymappingRotateAnimation = null;
		}
		
		
		keymappingActivatingLayout.setVisibility(View.GONE);
		keymappingStateImage.setBackgroundResource(R.drawable.dm_keymapping_not_active);
		keymappingTestButton.setText("开启映射");
		keymappingStateView.setText("映射未开启");
		keymappingTestButton.setTag("active_keymapping");
		keymappingInfoLayout.setVisibility(View.GONE);

		// The mode dialog opens only when receiverRegistered is set and the screen is resumed.
		// Otherwise only the views change.
		if(receiverRegistered && resumed)
		{
			openKeymappingModeDialog();
		}
	}
	
	final void showKeymappingActive()
	{
		if(keymappingRotateAnimation!=null)
		{
			keymappingRotateAnimation.cancel();
			keymappingRotateAnimation = null;
		}
	
		keymappingActivatingLayout.setVisibility(View.GONE);
		
		keymappingStateImage.setBackgroundResource(R.drawable.dm_keymapping_active);
		keymappingStateView.setText("映射已开启");
		keymappingTestButton.setText("测试映射");
		keymappingTestButton.setTag("keymapping_test");
		keymappingInfoLayout.setVisibility(View.VISIBLE);
		// The version text is derived from the numeric driver code by AppHelper.formatVersionCode.
		String version = AppHelper.formatVersionCode(RuntimeState.driver);
		keymappingVersionView.setText(version);
		// root == 1 shows "Root". Every other value shows the activation label.
		String mode = RuntimeState.root==1 ?  "Root" : "激活";
		keymappingModeView.setText(mode);
	}
	
	public void startKeymappingActivity()
	{
		// Its result comes back as request 200, where result 1 closes this screen.
		startActivityForResult(new Intent(this,mobile_activity_keymapping.class),200);
	}
	
	public void openGamepadTest()
	{
		startActivity(new Intent(this,mobile_activity_gamepad_test.class));
	}

	private void openConnectionModeDialog() {
		// Its result comes back as request 300.
		startActivityForResult(new Intent(this,mobile_activity_dialog_connection_mode.class),300);
		overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	}
	
	public void showUnpairedTip()
	{
		gamepadStateImage.setBackgroundResource(R.drawable.dm_gamepad_disconnect);
		// Clearing tipText makes showTip accept this text even if it is already on screen. The
		// same reset appears before other fixed tips.
		tipText = "";
		this.showTip("亲，未配对手柄请在手机设置中打开蓝牙，长按手柄Logo键至灯快闪，进行配对连接。已配对手柄单机Logo键重连。","http://www.gamehall.example/a/u.php?u=bSEKA4sr18D");
	}
	
	final void showPairedSuccessTip()
	{
		tipText = "";
		this.showTip("亲，您的手柄已配对，您可以单击Logo键重连，或者取消配对重新连接。","http://www.gamehall.example/a/u.php?u=bSEKA4sr18D");
	}	
	
	public void showGamepadNotFoundTip()
	{
		gamepadStateImage.setBackgroundResource(R.drawable.dm_gamepad_disconnect);
		tipText = "";
		this.showTip("亲，未扫描到蓝牙手柄，请确认指示灯的颜色，确保手柄是在蓝牙模式。","http://www.gamehall.example/a/u.php?u=AzQ0xWjc39M");
	}
	
	private void showConnectHelpTip()
	{
		// Acts only while resumed. DeviceStateCheckTask runs three seconds after the tip is
		// posted.
		if (this.resumed)
		{
			tipText = "";
			this.showTip("您在连接中遇到什么问题，请点击查看帮助。","http://www.gamehall.example/a/u.php?u=tcOYsqkD67o");
			this.uiHandler.postDelayed(new DeviceStateCheckTask(this),3000);
		}	
	}

	public void showKeymappingActivatedTip()
	{
		// Shows the tip only when a driver is active and its code differs from the snapshot,
		// meaning it was activated after the last loadDriverState. For example, snapshot 0 and
		// live 27024 show the tip, while 27024 in both does not.
		if(RuntimeState.driver > 0 && RuntimeState.driver != driverVersionCode)
		{
			if(RuntimeState.root == 1)
			{
				tipText = "";
				this.showTip("亲，映射已开启。","http://www.gamehall.example/a/u.php?u=FfcVpmwb812");
			}
			else
			{
				tipText = "";
				this.showTip("亲，映射已开启，重启手机需要重新激活映射哦~","http://www.gamehall.example/a/u.php?u=FfcVpmwb812");
			}
		}
	}

	public void showBleOnlyTestTip()
	{
		tipText = "";
		this.showTip("亲，仅支持蓝牙模式下的手柄测试，其他模式可以到隔壁单元进行映射测试。","");
	}

	public void showConnectBeforeTestTip()
	{
		tipText = "";
		this.showTip("亲，需要先连接手柄，才能进行映射测试","");
	}

	public void sendCheckBleProfile()
	{
		// Skipped when the gamepad is already connected, so the check is sent only for a gamepad
		// that is disconnected.
		if(!RuntimeState.connected)
		{
			Intent intent = new Intent("tormeren_floating_service_event");
			intent.putExtra("action", "check_ble_profile");
			sendBroadcast(intent);
		}
	}
	
	public void onConnectGamepadClick()
	{
		// Neither connected nor bonded opens the connection-mode dialog. Bonded but not connected
		// asks for a profile check (only with an active driver) and shows the paired tip. Once
		// connected, nothing happens.
		if (!RuntimeState.connected && !RuntimeState.bonded)
		{
			openConnectionModeDialog();
		}
		else if(!RuntimeState.connected && RuntimeState.bonded)
		{
			if(RuntimeState.driver>0){
				sendCheckBleProfile();
			}
			showPairedSuccessTip();
		}
	}
	
	public void launchKeymappingApp()
	{
	    // Sets driver to 0 before the repaint so the screen shows mapping as inactive until a new
	    // value is written. It also records the time in lastTime.
	    ConfigLoader.lastTime = System.currentTimeMillis();
	    RuntimeState.driver = 0; 
	    this.uiHandler.sendEmptyMessage(0);
		
		Intent intent = new Intent(this , TormerenAppActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("action", "startKeyMapping");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void resetKeymappingServer()
	{
		// The broadcast tells the floating service to reset, and the stale server binary is
		// deleted. ExitTask runs one second later, which leaves the toast on screen.
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "reset_server");
		sendBroadcast(intent);
		ServerInstaller.deleteStaleServerBinary();
		Toast.makeText(this, "即将退出按键映射服务和大厅", Toast.LENGTH_LONG).show();
		uiHandler.postDelayed(new ExitTask(this), 1000);
	}

	private void resetServer()
	{
		// Same reset as resetKeymappingServer, but it hands off to AppHelper.onServerReset instead
		// of exiting.
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "reset_server");
		sendBroadcast(intent);
		ServerInstaller.deleteStaleServerBinary();
		AppHelper.onServerReset(this);
	}

	final void openHuaweiAndroid8Tips()
	{
		// Clears the static flag before opening, so this tips screen is requested once.
		com.game.motionelf.state.AppFlags.showHuaWeiTips = false;
		startActivity(new Intent(this, ActivityHuaWeiAndroid8Tips.class));
	}

	final void showCommInitFailedDialog()
	{
		Intent intent = new Intent(this, mobile_activity_common_dialog.class);
		intent.putExtra("title", getResources().getString(R.string.str_comminitfailed_err_title));
		intent.putExtra("desc", getResources().getString(R.string.str_comminitfailed_err_desc));
		intent.putExtra("cancel", getResources().getString(R.string.str_button_yes));
		startActivity(intent);
		overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	}

	final void openMiSecuritySetting()
	{
		Intent intent = new Intent(this, ActivityMiSecuritySetting.class);
		intent.putExtra("type", 1);
		startActivityForResult(intent, 101);
		overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	}

	final void showActiveDriverErrorDialog()
	{
		// The error code is reported before the dialog is opened.
		AppUtils.reportError("4000000000", this);
		Intent intent = new Intent(this, mobile_activity_common_dialog.class);
		intent.putExtra("title", getResources().getString(R.string.str_active_driver_err_title));
		intent.putExtra("desc", getResources().getString(R.string.str_active_driver_err_common_desc));
		intent.putExtra("cancel", getResources().getString(R.string.str_button_yes));
		startActivity(intent);
		overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	}
	
	public void openGuidePage()
	{
		Intent intentWebView = new Intent(this,ActivityX5WebView.class);
		
		String url = "http://www.gamehall.example/a/u.php?u=F0AXmssm15j";
		intentWebView.putExtra("path", url);
		intentWebView.putExtra("orientation", 0);
		startActivity(intentWebView);
	}
	
	public void openTutorialVideo()
	{
		Intent intentWebView = new Intent(this,ActivityX5WebView.class);
		String url = "http://www.gamehall.example/a/u.php?u=oWSsS5JV83F";
		intentWebView.putExtra("path", url);
		intentWebView.putExtra("orientation", 0);
		startActivity(intentWebView);
	}
	
	public void openXiaoyouVideo()
	{
		Intent intentWebView = new Intent(this,ActivityX5WebView.class);
		intentWebView.putExtra("flag" , "xiaoyou");
		String xiaoyouApiPath = "http://www.gamehall.example/video/android/activated/";
		intentWebView.putExtra("path", xiaoyouApiPath);
		intentWebView.putExtra("orientation", 0);
		startActivity(intentWebView);
	}
	
	public void openBindHelpPage()
	{
		Intent intentWebView = new Intent(this,ActivityX5WebView.class);

		String url = "http://www.gamehall.example/a/u.php?u=PeWdBkbu506";

		intentWebView.putExtra("path", url);
		intentWebView.putExtra("orientation", 0);
		startActivity(intentWebView);
	}
	
	public void openTipLink()
	{
		// A null or empty link does nothing.
		if (tipUrl == null || tipUrl.equals(""))
		{
			return;
		}
		if (tipUrl.startsWith("action"))
		{
			// substring(7) drops the first seven characters, so "action:sys_setting" yields
			// "sys_setting", which opens Bluetooth settings. Every other action is ignored.
			String action = tipUrl.substring(7);
			if(action.equals("sys_setting"))
			{
				//直接进入蓝牙配置界面               
	            startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
			}
		}
		else if (tipUrl.startsWith("http"))
		{
			Intent intentWebView = new Intent(this,ActivityX5WebView.class);
			intentWebView.putExtra("path", tipUrl);
			startActivity(intentWebView);
		}
	}
	
	 public void finishToMain()
	    {
	    	// Message 5 with type 2 and maintype 1 goes to the main activity's handler only if
	    	// that activity exists. This screen finishes in either case.
	    	Bundle bundle = new Bundle();
	        bundle.putInt("type", 2);		
	        bundle.putInt("maintype", 1);		
	
	        Message msg = new Message();
	        msg.what = 5;
	        msg.obj = bundle;
	        if(ActivityMotionelf.getInstance()!=null) {
				ActivityMotionelf.getInstance().mainFragmentHandler.sendMessage(msg);
			}
	        finish(); 
	    }

	final void onSyncIdle()
	{
		// Ends the tutorial and shows the tip that fits the current driver and connection state.
		dismissTutorialAndMark();
		refreshTipsFromConfig();
	}	
	
	public void openFaqPage()
	{
		Intent intentWebView = new Intent(this,ActivityX5WebView.class);
		String url = "http://www.gamehall.example/a/u.php?u=RKpjB7iB95W";
		intentWebView.putExtra("path", url);
		intentWebView.putExtra("orientation", 0);
		startActivity(intentWebView);
	}

	public void openPromotionPage()
	{
		Intent intentWebView = new Intent(this,ActivityX5WebView.class);
		String url = "http://www.gamehall.example/a/u.php?u=ykW6Ax7620r";
		intentWebView.putExtra("path", url);
		intentWebView.putExtra("orientation", 0);
		startActivity(intentWebView);
	}

	public void onIdle()
	{
	}

	private boolean resumed = false;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be set before initBluetooth, which reads the service through instance.
		instance = this;

	    // Initialized only when still 0, so a time already recorded, for example by
	    // launchKeymappingApp, is kept.
	    if (ConfigLoader.lastTime == 0L)
	      ConfigLoader.lastTime = System.currentTimeMillis();
	    this.featureFlag = DeviceUtils.getFeatureFlag();
	 
	    initDisplayMetrics();
	    // The snapshot is loaded before initUi so the first repaint and change check compare
	    // against current values.
	    loadDriverState();
	    initBluetooth();
	    initUi();
	    // The receiver is registered and the delayed tasks are posted only after initUi has built
	    // the views.
	    registerGamepadReceiver();
	    scheduleScanStart();
	    schedulePromotionCheck();
	    scheduleActiveDriverCheck();
	    // Loads the server tip texts, which refreshTipsFromConfig reads later.
	    requestAndroidTips();
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// When the flag is set and the tutorial is between steps 1 and 199, only the tutorial
		// check runs. Otherwise a forced repaint is requested.
		if(skipResumeRefresh)
		{
			int state = AppHelper.getDmTutorialStep(this);
			if(state >0 && state < 200)
			{
				checkDeviceStateOnResume();
				return;
			}

			forceRefreshFlag = true;
			uiHandler.sendEmptyMessage(0);
			return;

		}
		// When the flag was false, this resume does nothing, and the flag goes back to true so
		// later resumes refresh again.
		this.skipResumeRefresh = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	public void finish() {
		super.finish();
		// unregisterGamepadReceiver nulls the field, so a second finish call does not unregister
		// twice.
		unregisterGamepadReceiver();
		destroyed = true;
	}

	public Handler mainHandler = new Handler();
	/**
	 * Number of one-second ticks tickScanCountdown allows before handleScanTimeout runs.
	 */
	private int countdownSeconds = 10;

	private Runnable countdownRunnable = new StatusCheckTask(this);

	private void startGamepadScan()
	{
		// Broadcasts scan request 1 to the floating service and starts the spinner together.
		sendBleScanEvent(1);
		startGamepadScanAnimation();
	}
	
	private void initTutorialViews()
	{
		tutorialLayout = findViewById(R.id.layout_tutorial);
		gamepadTutorialStepLayout = findViewById(R.id.layout_tutorial_gamepad);
		keymappingTutorialStepLayout = findViewById(R.id.layout_tutorial_keymapping);
		keymappingTestTutorialStepLayout = findViewById(R.id.layout_tutorial_test_keymapping);
		gamepadTutorialLayout = findViewById(R.id.layout_gamepad_t);
		keymappingTutorialLayout = findViewById(R.id.layout_keymapping_t);
		keymappingTestTutorialLayout = findViewById(R.id.layout_keymapping_test_t);
		keyTestTutorialButton = (TVButton)findViewById(R.id.btn_key_test_t);
		keymappingStartTutorialButton = (TVButton)findViewById(R.id.btn_keymapping_start_t);
		keymappingTestTutorialButton = (TVButton)findViewById(R.id.btn_keymapping_test_t);
		skipTutorialButton = (TVButton)findViewById(R.id.btn_skip_t);
		
		// All four tutorial buttons share the single clickListener with the main buttons.
		keyTestTutorialButton.setOnClickListener(clickListener);
		keymappingStartTutorialButton.setOnClickListener(clickListener);
		keymappingTestTutorialButton.setOnClickListener(clickListener);
		skipTutorialButton.setOnClickListener(clickListener);
	}

	
	private void scheduleActiveDriverCheck() {
		
		// 获取UI显示前的参数
		String action = getIntent().getStringExtra("action");
		// Acts only when the screen was opened with action "active_driver" and the driver code is
		// negative. ReloadTask then runs after two seconds.
		if(action!=null && !action.equals("") && action.equals("active_driver"))
		{
			if(RuntimeState.driver<0) {
				new Handler().postDelayed(new ReloadTask(this), 2000);
			}
		}
	}

	private void schedulePromotionCheck() {

		// DelayedCheckTask is scheduled only when AppConfig enables it, one second after creation.
		if(AppConfig.delayedCheckEnabled)
		{
			new Handler().postDelayed(new DelayedCheckTask(this), 1000);
		}
	}

	private Animation keymappingRotateAnimation = null , gamepadScanAnimation = null;

	boolean tutorialFinished = true;
	int index = 0 ; 

	private void showTutorialStart(){
		// Shows the tutorial overlay with the gamepad and key-mapping steps hidden. The
		// test-mapping layouts keep their current visibility.
		tutorialLayout.setVisibility(View.VISIBLE);
		gamepadTutorialLayout.setVisibility(View.GONE);
		gamepadTutorialStepLayout.setVisibility(View.GONE);
		keymappingTutorialLayout.setVisibility(View.GONE);
		keymappingTutorialStepLayout.setVisibility(View.GONE);
	}
	private void showGamepadConnectTutorial(){
		tutorialLayout.setVisibility(View.VISIBLE);		
		gamepadTutorialLayout.setVisibility(View.VISIBLE);
		gamepadTutorialStepLayout.setVisibility(View.VISIBLE);
		keymappingTutorialLayout.setVisibility(View.GONE);
		keymappingTutorialStepLayout.setVisibility(View.GONE);
		keymappingTestTutorialLayout.setVisibility(View.GONE);
		keymappingTestTutorialStepLayout.setVisibility(View.GONE);
		// Shows a tip pointing to the connect button. tipText is not reset here, so the tip is
		// skipped if it is already displayed.
		this.showTip("请点击【连接手柄】按钮。", "");	
	}
	
	final void showKeymappingTutorial(){
		// Step 2 is persisted first, so a later resume with driver < 0 shows this step again.
		AppHelper.setDmTutorialStep(this, 2);
		tutorialLayout.setVisibility(View.VISIBLE);
		gamepadTutorialLayout.setVisibility(View.GONE);
		gamepadTutorialStepLayout.setVisibility(View.GONE);
		keymappingTestTutorialLayout.setVisibility(View.GONE);
		keymappingTestTutorialStepLayout.setVisibility(View.GONE);
		keymappingTutorialLayout.setVisibility(View.VISIBLE);
		keymappingTutorialStepLayout.setVisibility(View.VISIBLE);
	}
	
	final void showKeymappingTestTutorial(){
		tutorialLayout.setVisibility(View.VISIBLE);
		// The skip button is hidden only for the test-mapping step.
		skipTutorialButton.setVisibility(View.GONE);
		gamepadTutorialLayout.setVisibility(View.GONE);
		gamepadTutorialStepLayout.setVisibility(View.GONE);
		keymappingTutorialLayout.setVisibility(View.GONE);
		keymappingTutorialStepLayout.setVisibility(View.GONE);
		keymappingTestTutorialLayout.setVisibility(View.VISIBLE);
		keymappingTestTutorialStepLayout.setVisibility(View.VISIBLE);
	}
	
	final void dismissTutorialAndMark()
	{
		hideTutorialLayout();
		// 200 表示引导已完成
		AppHelper.setDmTutorialStep(this, 200);
	}
	
	final void hideTutorialLayout(){
		tutorialLayout.setVisibility(View.GONE);
	}
	
	private void showPairedTip()
	{
		// Acts only while resumed. DeviceRefreshTask runs three seconds later.
		if (this.resumed) {
			tipText = "";
			this.showTip(
					"您的手柄已配对\n您可以单击Logo键重连或者取消配对重新连接。",
					"http://www.gamehall.example/a/u.php?u=bSEKA4sr18D");
			this.uiHandler.postDelayed(new DeviceRefreshTask(this),
					3000L);
		}
	}	

	private void showGamepadConnectedStandByTip() {
		// Acts only while resumed. tipText is not reset, so a tip already shown is not posted
		// again. RotateInListenerTask runs three seconds later.
		if (this.resumed) {
			this.showTip("您的手柄已连接，下次连接只要单击Logo键即可重连。","");
			this.uiHandler.postDelayed(new RotateInListenerTask(this),3000);
		}
		
	}
	
	final boolean isGamepadPending()
	{
		boolean scanningFlag = false;
		// Bonded but not connected gives true. Connected with x9EtCm other than 0 gives true.
		// Connected with x9EtCm 0, or neither connected nor bonded, gives false.
		if (RuntimeState.connected
				|| RuntimeState.bonded){
			if ((!RuntimeState.connected && RuntimeState.bonded)){
				scanningFlag = true;
			}else{
				if (RuntimeState.connected && RuntimeState.x9EtCm != 0){
					scanningFlag = true;
				}
			}
		}
		return scanningFlag;
	}
	
	public void initBluetooth()
	{
		try
		{
			
			// API 17 and below use the default adapter. Newer versions go through
			// BluetoothManager.
			if (Build.VERSION.SDK_INT <= 17) {
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			}
			else if (Build.VERSION.SDK_INT >= 18)
			{
				BluetoothManager bluetoothManager = (BluetoothManager)instance.getSystemService(Context.BLUETOOTH_SERVICE);
				if (bluetoothManager == null) {
					Log.e("initBluetooth", "Ble not support!");
					this.bluetoothSupported = false;
					return;
				}
				bluetoothAdapter = bluetoothManager.getAdapter();
			}
			// With no manager or adapter, bluetoothSupported becomes false and bluetoothAdapter
			// stays null, which the scan methods below check.
			if (bluetoothAdapter == null ) {
				Log.e("initBluetooth", "Ble not support!");
				this.bluetoothSupported = false;
				return;
			}
		}
		catch (Exception e)
		{
			// Any exception during setup also marks Bluetooth as unsupported.
			this.bluetoothSupported = false;
		}
	}
	
	public void checkBluetoothAndScan() {
		// Below API 18 only the not-supported dialog opens. API 18 opens the non-stable dialog,
		// whose result 1 (request 4) continues the scan.
		if (Build.VERSION.SDK_INT < 18) {
			showBleNotSupportDialog();
			return;
		}
		if (Build.VERSION.SDK_INT < 19) {
			showBleNonStableDialog();
		} else if ((this.bluetoothAdapter != null)
				&& (!this.bluetoothAdapter.isEnabled())) {
			Intent enableBtIntent = new Intent(
					"android.bluetooth.adapter.action.REQUEST_ENABLE");
			startActivityForResult(enableBtIntent, 500);
			this.bluetoothEnableRequested = true;
		} else if (hasBondedGamepad()) {
			this.uiHandler.postDelayed(new DeviceStartTask(this), 1000);
		} else {
			// Otherwise the scan is started here and the pairing tip is shown.
			this.scanningFlag = true;
			sendBleScanEvent(1);
			this.startGamepadScanAnimation();
			this.tipText = "";
			this.showTip("亲，正在扫描蓝牙手柄，请在待机模式下，长按星云手柄LOGO键让指示灯快闪，进入配对模式。",
					"http://www.gamehall.example/a/u.php?u=tcOYsqkD67o");
		}
	}

	public boolean hasBondedGamepad() {
		if (this.bluetoothAdapter != null) {
			// Returns true at the first paired device whose name DeviceUtils recognizes as a
			// gamepad. A null adapter or an empty set returns false.
			Set<BluetoothDevice> pairedDevices = this.bluetoothAdapter
					.getBondedDevices();
			if ((pairedDevices != null) && (pairedDevices.size() > 0)) {
				for (BluetoothDevice device : pairedDevices) {
					if ((device != null) && (DeviceUtils.isGamepadName(device.getName()))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void showBleNotSupportDialog() {
		Intent intent = new Intent(this, mobile_activity_dialog.class);
		intent.putExtra("title",
				getResources().getString(R.string.str_ble_txt_not_support));
		intent.putExtra("cancel",
				getResources().getString(R.string.str_button_yes));
		// Its result returns as request 5, where result 1 cancels the scan.
		startActivityForResult(intent, 5);
	}

	public void startGamepadScanAnimation() {
		// The spinner is created only once while scanning. Later calls only refresh the image and
		// layout.
		if (this.gamepadScanAnimation == null) {
			this.gamepadScanAnimation = new RotateAnimation(0.0F, 360.0F,
					Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
			this.gamepadScanAnimation.setDuration(1000L);
			this.gamepadScanAnimation.setRepeatCount(-1);
			this.gamepadScanAnimation.setFillAfter(false);
			this.gamepadScanningImage.startAnimation(this.gamepadScanAnimation);
		}
		this.gamepadStateImage
				.setBackgroundResource(R.drawable.dm_gamepad_connecting);
		this.gamepadScanningLayout.setVisibility(View.VISIBLE);
	}

	public void stopGamepadScanAnimation() {
		// Hides the scanning layout even when no animation is running.
		if (this.gamepadScanAnimation != null) {
			this.gamepadScanAnimation.cancel();
			this.gamepadScanAnimation = null;
		}
		this.gamepadScanningLayout.setVisibility(View.GONE);
	}

	public void showBleNonStableDialog() {
		Intent intent = new Intent(this, mobile_activity_dialog.class);
		intent.putExtra("title",
				getResources().getString(R.string.str_ble_txt_non_stable));
		intent.putExtra("confirm",
				getResources().getString(R.string.str_button_continue));
		intent.putExtra("cancel",
				getResources().getString(R.string.str_button_no));
		// Its result returns as request 4, where result 1 calls enableBluetoothAndScan.
		startActivityForResult(intent, 4);
	}

	public void enableBluetoothAndScan() {
		// Asks to enable Bluetooth when the adapter is off. Otherwise, including when the adapter
		// is null, the scan starts directly.
		if ((this.bluetoothAdapter != null)
				&& (!this.bluetoothAdapter.isEnabled())) {
			Intent enableBtIntent = new Intent(
					"android.bluetooth.adapter.action.REQUEST_ENABLE");
			startActivityForResult(enableBtIntent, 500);
			this.bluetoothEnableRequested = true;
		} else {
			startGamepadScan();
		}
	}

	public void cancelBleScan() {
		// Asks the floating service to stop the scan started through sendBleScanEvent.
		Intent bleIntent = new Intent("tormeren_floating_service_event");
		bleIntent.putExtra("action", "ble_scan_cancel_event");
		sendBroadcast(bleIntent);
	}

	/**
	 * Null when initBluetooth found no adapter, and every use below checks for that.
	 */
	public BluetoothAdapter bluetoothAdapter = null;
	public boolean bluetoothSupported = true;
	boolean scanningFlag = false;
	public boolean bluetoothEnableRequested = false;

	/**
	 * True means the next onResume runs the refresh path. See onActivityResult and onResume.
	 */
	private boolean skipResumeRefresh = true;
	final void checkDeviceStateOnResume() {
		int state = AppHelper.getDmTutorialStep(this);
		// State 200 (tutorial done) only stops the countdown.
		if (state == 200)
		{
			cancelScanCountdown();
		}
		else if(RuntimeState.driver > 0)
		{
			// 有驱动
			cancelScanCountdown();
			dismissTutorialAndMark();
			refreshTipsFromConfig();
		}
		else if (RuntimeState.driver == 0) {
			showTutorialStart();
		} else {
			clearTutorialState();
			// Step 0 picks a prompt from the connection state, following the same branches as
			// handleScanTimeout.
			if (state == 0 ) {
				hideTutorialLayout();
				if( !RuntimeState.connected && !RuntimeState.bonded){
					showGamepadConnectTutorial();
				} else if(!RuntimeState.connected && RuntimeState.bonded) {
					if(RuntimeState.driver<0)
					{
						showPairedTip();
					}
				} else if(RuntimeState.connected && RuntimeState.x9EtCm == 0) {
					showGamepadConnectedStandByTip();
				}
			} else if (state == 1) {
				hideTutorialLayout();
				tickScanCountdown();
			}else if (state == 2){
				hideTutorialLayout();
				if(RuntimeState.driver<0) {
					showKeymappingTutorial();
				}
			}
		}
	}
	
	private void clearTutorialState()
	{	
	}
	
	final void tickScanCountdown() {
		// Starting from 10, ten calls each decrement and post StatusCheckTask one second apart,
		// and the eleventh call reaches handleScanTimeout. After cancelScanCountdown sets the
		// count to 0, the next call goes straight to the timeout.
		if (countdownSeconds > 0) {
			countdownSeconds--;
			mainHandler.postDelayed(countdownRunnable, 1000);
		} else {
			handleScanTimeout();
		}
	}
	
	private void cancelScanCountdown() {
		// Zeroing the count and removing the pending runnable both stop the countdown.
		countdownSeconds = 0;
		mainHandler.removeCallbacks(countdownRunnable);
	}	

	final void handleScanTimeout() {
		// Neither connected nor bonded shows the help tip. Bonded but not connected shows the
		// paired tip only while the driver is negative. Connected with x9EtCm 0 shows the standby
		// tip.
		if (!RuntimeState.connected && !RuntimeState.bonded){
			showConnectHelpTip();
		}else{
			if( !RuntimeState.connected && RuntimeState.bonded){
				if (RuntimeState.driver<0){
					showPairedTip();
				}
			}else{
				if( RuntimeState.connected && RuntimeState.x9EtCm == 0){
					showGamepadConnectedStandByTip();
				}
			}
		}
	}

	private void registerGamepadReceiver()
	{
		// Listens for gamepad service events, with DeviceStatusReceiver as the handler.
		registerReceiver(gamepadReceiver, new IntentFilter("tormeren_gamepad_service_event"));
	}

	public void unregisterGamepadReceiver()
	{
		// The field is nulled after unregistering, so repeated calls are harmless.
		if (gamepadReceiver != null)
		{
			unregisterReceiver(gamepadReceiver);
			gamepadReceiver = null;
		}
	}

	boolean receiverRegistered = false;
	private BroadcastReceiver gamepadReceiver = new DeviceStatusReceiver(this);
	
	final void refreshTipsFromConfig() {
		// Picks one of four server-supplied tip pairs. An active driver counts as connected when
		// the gamepad is connected, or when x9 is 1 and x9Ty is 0. Example: driver 27024 with x9 1
		// and x9Ty 0 uses the fourth pair even if connected is false.
		if(RuntimeState.driver>0 && (RuntimeState.connected || (RuntimeState.x9==1 && RuntimeState.x9Ty == 0))){
			this.showTip(LocalResourceManager.getInstance().defaultText,LocalResourceManager.getInstance().connectedActiveText);
		}
		else if( RuntimeState.driver > 0 && !RuntimeState.connected && (RuntimeState.x9!=1 || RuntimeState.x9Ty != 0 )){
			this.showTip(LocalResourceManager.getInstance().cacheText,LocalResourceManager.getInstance().disconnectedActiveText);
		}
		else if(RuntimeState.driver <= 0 && RuntimeState.connected){
			this.showTip(LocalResourceManager.getInstance().tempText,LocalResourceManager.getInstance().connectedInactiveText);
		}
		else if(RuntimeState.driver <= 0 && !RuntimeState.connected){
			this.showTip(LocalResourceManager.getInstance().emptyText,LocalResourceManager.getInstance().disconnectedInactiveText);
		}	
		
	}	
	
	private Runnable tipRunnable = new BlinkTask(this);
	
	final void showTip(String tips,String url){
		// A repeat of the current text is ignored. Otherwise the text and link are stored and the
		// pending tip runnable is replaced, so when several calls arrive within 200 ms only the
		// latest stays pending.
		if(!tips.equals(tipText)){
			this.tipUrl = url;
			this.tipText= tips;
			uiHandler.removeCallbacks(tipRunnable);
			uiHandler.postDelayed(tipRunnable, 200);
		}
	}
	
	final void showGamepadConnected()
	{
		// Connection ends the scanning spinner.
		this.stopGamepadScanAnimation();
				
        gamepadStateView.setText("手柄已连接");
        gamepadNameView.setText(RuntimeState.deviceName);
        gamepadStateImage.setBackgroundResource(R.drawable.dm_gamepad_connected);
        gamepadInfoLayout.setVisibility(View.VISIBLE);
        // A bonded gamepad is labelled as a system connection. Otherwise it is labelled as a hall
        // connection.
        String connectMode = RuntimeState.bonded? "系统连接" : "大厅连接";
        gamepadModeView.setText(connectMode);
        // An empty version shows nothing. For example, "1.5" shows as "V1.5".
        String versionMode = RuntimeState.gamepadVersion.equals("") ? "" : String.format("V%s", RuntimeState.gamepadVersion);
        gamepadVersionView.setText(versionMode);
        
        keyTestButton.setTag("gamepad_test");
        keyTestButton.setText("测试手柄");
        
		// The connect tip appears only when the last snapshot was not yet connected. Its wording
		// depends on whether the gamepad is bonded.
		if (!this.gamepadReadyFlag)
		{ 
			if(RuntimeState.bonded)
			{
				tipText = "";
				this.showTip("亲，手柄已连接，下次重连只要单击手柄LOGO键就可以哦~","http://www.gamehall.example/a/u.php?u=bSEKA4sr18D");
			}
			else
			{
				tipText = "";
				
				this.showTip("亲，请尽可能在手机系统里连接手柄，如果手机系统扫描不到手柄，让我来帮你吧~","http://www.gamehall.example/a/u.php?u=tcOYsqkD67o");
			}
			
		}
	}

	final void updateGamepadConnected() {

		// Applies only with an active driver and x9Ty 0 with x9 1. In that case the fixed name and
		// "OTG" mode are shown, but the info layout stays hidden.
		if ((RuntimeState.driver > 0)
				&& (RuntimeState.x9Ty == 0)
				&& (RuntimeState.x9 == 1)) {
			this.gamepadInfoLayout.setVisibility(View.GONE);
			this.gamepadStateView.setText("手柄已连接");
			this.gamepadNameView.setText("黑武士X9");
			this.gamepadModeView.setText("OTG");
			this.gamepadVersionView.setText("");
			this.keyTestButton.setText("测试手柄");
			this.keyTestButton.setTag("gamepad_test");
			this.gamepadStateImage
					.setBackgroundResource(R.drawable.dm_gamepad_connected);
			if (!this.gamepadConnectedFlag) {
				this.tipText = "";
				this.showTip(
										"亲，手柄已连接，如果手柄卡顿或者丢键，可能是接收器信号不好，请给接收器加延长线。",
										"http://www.gamehall.example/a/u.php?u=K70GD3Nj840");
			}
		}

	}
	
	final void showGamepadDisconnected()
	{
		gamepadStateView.setText("手柄未连接");
		gamepadNameView.setText("");
        gamepadInfoLayout.setVisibility(View.GONE);
        gamepadStateImage.setBackgroundResource(R.drawable.dm_gamepad_disconnect);
        keyTestButton.setTag("gamepad_connect");
        keyTestButton.setText("连接手柄");
	}
	
	final void handleGoPlayGames()
	{
		// With neither a connection nor an active driver, the user is asked to connect first.
		if (!RuntimeState.connected && RuntimeState.driver<=0)
		{
			this.tipText = "";
			
			this.showTip("亲，请先连接手柄才能玩游戏哦~","");
			return;
		}
		// Connected without an active driver: a bonded gamepad gets a notice about games with
		// native controller support, otherwise the user is asked to start mapping.
		if (RuntimeState.connected && RuntimeState.driver<=0)
		{
			if(RuntimeState.bonded){
				this.tipText = "";
				
				this.showTip("亲，不开启映射，只可以玩原生支持手柄的游戏哦~","");
			}
			else{
				this.tipText = "";
				this.showTip("亲，请先开启映射才能玩游戏哦~","");
			}
			return;
		}
		// An active driver without a connection, and without x9 1 with x9Ty 0, asks for a
		// connection.
		if(!RuntimeState.connected && (RuntimeState.x9Ty!=0 || RuntimeState.x9!=1) && RuntimeState.driver>0){
			this.tipText = "";
			
			this.showTip("亲，请先连接手柄才能玩游戏哦~","");
			return;
		}
		// The remaining case, an active driver with a connection or with x9 1 and x9Ty 0, resets
		// the main screen's fragment, sends message 0 for fragment 0 and closes this screen.
		if((RuntimeState.connected || RuntimeState.x9Ty==0 && RuntimeState.x9==1) && RuntimeState.driver>0 ){
			Bundle bundle = new Bundle();
			bundle.putInt("fragment", 0);
			Message msg = new Message();
			msg.what = 0;
			msg.obj = bundle;
			if(ActivityMotionelf.getInstance()!=null) {
				ActivityMotionelf.getInstance().resetCurrentFragment();
				ActivityMotionelf.getInstance().mainFragmentHandler.sendMessage(msg);
			}
			finish();
		}
	}

	private void requestAndroidTips() {
		// pendingCount 0 means no tips are loaded or in flight. It is set to 1 before the request
		// so that later screens do not send a second request while this one is pending.
		if (LocalResourceManager.getInstance().pendingCount == 0){
			LocalResourceManager.getInstance().pendingCount = 1;
			JSONObject json = new JSONObject();
			try {
				json.put("manufacture", Build.MANUFACTURER);
				json.put("model", Build.MODEL);
			} catch (JSONException e) {
				Log.e("VolleyCore.getAllGame", e.toString());
			}
			// The JSON of manufacturer and model is URL-encoded and appended to the tips URL.
			// Method 0 is a Volley GET.
			String api = 
					ApiUrls.getAndroidTipsUrl()
					+ URLEncoder.encode(json.toString());
			Log.e("", "nebula tips url="+api);
			Volley.newRequestQueue(this).add(new JsonObjectRequest(
					0,
					api ,
					(JSONObject) null,
					new JsonResponseListener(this),
					new ErrorResponseListener(this)));
		}		
	}


	final void handleTipsResponse(JSONObject json)
	{
		try {
			// Success requires err 0, action "get_android_tips" and a tips object with eight
			// string keys. A missing key throws JSONException.
			if(json.getInt("err")==0){
				String action = json.getString("action");
				if(action!=null && action.equals("get_android_tips")){
					JSONObject api =  json.getJSONObject("tips");
					// 2 marks the tips as loaded. Every failure path ends at the reset to 0 below,
					// so a later screen retries the request.
					LocalResourceManager.getInstance().pendingCount = 2;
					if(api!=null){
						LocalResourceManager.getInstance().emptyText = api.getString("tips_1");
						LocalResourceManager.getInstance().tempText = api.getString("tips_2");
						LocalResourceManager.getInstance().cacheText = api.getString("tips_3");
						LocalResourceManager.getInstance().defaultText = api.getString("tips_4");
						LocalResourceManager.getInstance().disconnectedInactiveText = api.getString("tips_1_url");
						LocalResourceManager.getInstance().connectedInactiveText = api.getString("tips_2_url");
						LocalResourceManager.getInstance().disconnectedActiveText = api.getString("tips_3_url");
						LocalResourceManager.getInstance().connectedActiveText = api.getString("tips_4_url");
						// The tips arrive after the first repaint, so they are shown once loaded.
						refreshTipsFromConfig();
						return;
					}
				}

			}
		} catch ( JSONException e) {
			e.printStackTrace();
		}
		LocalResourceManager.getInstance().pendingCount = 0;
	}
	
	private void initTipViews(){
		tipContentsView = (TVTextView)findViewById(R.id.txt_tip_contents);
		tipsAnimationLayout = findViewById(R.id.layout_tips_anim);
		FloatingWindow2 = (TVButton)findViewById(R.id.btn_monster);
		monsterHandImage = (ImageView)findViewById(R.id.img_monster_hand);
		// The tip animation layout starts invisible but still takes up its space in the layout.
		tipsAnimationLayout.setVisibility(View.INVISIBLE);
		FloatingWindow2.setOnClickListener(clickListener);
		tipContentsView.setOnClickListener(clickListener);
		
		// Rotates 0 to 30 degrees and back, 250 ms each way, around the view's centre. Each
		// direction has its own listener.
		rotateInAnimation = new RotateAnimation(0.0F, 30.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateInAnimation.setDuration(250);
		rotateInAnimation.setFillAfter(true);
		rotateInAnimation.setAnimationListener(new RotateInListener(this));
		rotateOutAnimation = new RotateAnimation(30.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateOutAnimation.setDuration(250);
		rotateOutAnimation.setFillAfter(true);
		rotateOutAnimation.setAnimationListener(new RotateOutListener(this));
		
		// Shrinks toward a pivot at 95% of the width and height in 200 ms, then grows back from
		// that pivot in 500 ms. The shrink's listener handles the switch between the two.
		scaleOutAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.95F, Animation.RELATIVE_TO_SELF, 0.95F);
		scaleOutAnimation.setDuration(200);
		scaleOutAnimation.setFillAfter(true);
		scaleOutAnimation.setAnimationListener(new AnimationSwitchListener(this));
		scaleInAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.95F, Animation.RELATIVE_TO_SELF, 0.95F);
		scaleInAnimation.setDuration(500);
		scaleInAnimation.setFillAfter(true);
	}

	ScaleAnimation scaleOutAnimation = null, scaleInAnimation = null;
	RotateAnimation rotateInAnimation = null, rotateOutAnimation = null;
    View tipsAnimationLayout = null;
    TVButton FloatingWindow2 = null;
    ImageView monsterHandImage = null;

	private void initDisplayMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		// The screen metrics go to DisplayUtil before initUi builds the views.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		DisplayUtil.setDisplayMetrics(metrics);
	}

	private void scheduleScanStart() {
		// 获取UI显示前的参数
		String scan = getIntent().getStringExtra("scan");
		// Only the extra "scan" equal to "true" schedules ScanStartTask, one second after
		// creation.
		if(scan!=null && scan.equals("true"))
		{
			new Handler().postDelayed(new ScanStartTask(this), 1000);
		}
	}

	// ---- 辅助类(任务、处理器、监听器)调用的成员 ----
	int blinkCount = 0;
	boolean pendingReveal = true;
	String lastGamepadVersion = "";
	boolean tutorialPending = false;
	boolean gamepadTesting = false;

	final void applyX9Mode() { showKeymappingTestTutorial(); }

	final void refreshGamepadVersion()
	{
		// The version is stored and formatted the same way as in showGamepadConnected. An empty
		// value clears the text.
		lastGamepadVersion = RuntimeState.gamepadVersion;
		gamepadVersionView.setText(lastGamepadVersion.equals("") ? "" : String.format("V%s", lastGamepadVersion));
	}

	final void resetTutorialView()
	{
		keymappingTutorialLayout.setVisibility(View.GONE);
		keymappingTutorialStepLayout.setVisibility(View.GONE);
	}

	final void updateButtons() { requestFavoriteStatus(); }

	final void updateStatusTexts() { showKeymappingActivatedTip(); }

	/**
	 * Reloading the snapshot stops hasDriverStateChanged from reporting the same change again, and
	 * the next ResyncTask is then scheduled.
	 */
	final void scheduleNextSync()
	{
		loadDriverState();
		scheduleDelayedSync();
	}

	final void handleActionStart() { showUnpairedTip(); }

	final void handleActionUpdate() { showGamepadNotFoundTip(); }

	final void handleActionStop() { showPairedSuccessTip(); }

	final void startDevice()
	{
		sendCheckBleProfile();
		showPairedSuccessTip();
	}

	final void refreshDevice()
	{
		// Forces hasDriverStateChanged to return true and asks for a repaint.
		forceRefreshFlag = true;
		uiHandler.sendEmptyMessage(0);
	}

	final void runPendingCheck()
	{
		// Sends a profile check only when isGamepadPending reports a bonded gamepad that is not
		// connected, or a connected one with x9EtCm other than 0.
		if (isGamepadPending())
		{
			sendCheckBleProfile();
		}
	}

	final void refreshAfterDelay()
	{
		// Shows the init-failure dialog first, then forces a full repaint.
		showCommInitFailedDialog();
		forceRefreshFlag = true;
		uiHandler.sendEmptyMessage(0);
	}

	final boolean isTutorialVisible() { return tutorialLayout.getVisibility() == View.VISIBLE; }

	// The scan countdown posts StatusCheckTask, so both branches re-run the guide check, which
	// ticks the countdown again while the guide is at state 1.
	final void showTutorialStep() { checkDeviceStateOnResume(); }

	final void hideTutorialStep()
	{
		hideTutorialLayout();
		// Hides the overlay first, so the tutorial check starts from a hidden layout before
		// showing any step.
		checkDeviceStateOnResume();
	}

	final void startGamepadConnectFlow()
	{
		// Hides the tutorial overlay and then runs the same path as the connect button.
		hideTutorialLayout();
		onConnectGamepadClick();
	}
}
