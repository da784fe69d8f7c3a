/*
 * Collects user feedback and posts it with Volley as a form message. A positive enterId extra
 * lists fixed problem choices for that scene; zero or less hides the list. Submitting builds a
 * multi-line report from the text, the chosen problem, app, system and device details, the MAC,
 * the gamepad model, an optional QQ and the driver state, then posts it anonymously or with the
 * logged-in session. A login result (request 4) leads to the X9 selection (request 3), whose
 * result calls submitFeedback. The server reply becomes a success or failure message for
 * messageHandler.
 */
package com.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.common.util.AppHelper;
import com.tormeren.config.RuntimeState;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVEditText;
import com.tormeren.common.TVTextView;
import com.tormeren.login.TormerenLogin;
import com.tormeren.login.device.DeviceInfo;
import com.tormeren.login.support.AccountSession;
import com.game.motionelf.ApplicationApp;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.bean.ProblemItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class mobile_activity_feedback extends FragmentActivity {
	public static mobile_activity_feedback instance = null;
	
	TVEditText contentEdit = null;
	TVButton submitButton = null;
	Button backButton = null;
	private View problemLayout = null;
	private View mailLayout = null;
	private TVEditText mailEdit = null;
	ListView problemList = null;
	View loadingView = null;
	/**
	 * Scene id from the launching intent. Zero or less means no problem list; values 1 to 5 pick
	 * the fixed choices in showProblemItems.
	 */
	private int enterId = 0;
	
	ArrayList problems = new ArrayList<>();
	private ProblemAdapter problemAdapter = null;
	
	public Handler mainHandler = new Handler();
	
	public Handler resultHandler = new FeedbackHandler(this);
	private TextWatcher mailWatcher = new MailTextWatcher(this);
	
	public View.OnClickListener clickListener = new FeedbackClickListener(this) ;
	Map postParams = new HashMap<String, String>();
	public int checkedIndex = -1;
	
	/**
	 * Reads the default display's metrics and passes them to DisplayUtil; onCreate calls this
	 * before initViews inflates the layout.
	 */
	private void adaptScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		DisplayUtil.setDisplayMetrics(dm);
	}

	public void initViews() {

		enterId = getIntent().getIntExtra("enterId", 0);
		setContentView(R.layout.mobile_layout_activity_feedback);

		mailLayout = findViewById(R.id.layout_mail);
		mailEdit = (TVEditText) findViewById(R.id.et_mail);
		
		problemLayout = findViewById(R.id.layout_problist);
		
		TVTextView titleView = (TVTextView) findViewById(R.id.tv_feedback_title);
		String titleString = getResources().getString(R.string.phone_drive_feedback_title);
		SpannableString spanText = new SpannableString(titleString);
		// Colors characters 8 and 9 of the title red; the title string must have at least 10
		// characters or setSpan throws.
		spanText.setSpan(new ForegroundColorSpan(0xffff0000), 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleView.setText(spanText);
		

		contentEdit = (TVEditText) findViewById(R.id.et_content);


		submitButton = (TVButton) findViewById(R.id.btn_post);
		submitButton.setOnClickListener(clickListener);

		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(clickListener);
		
		// With no scene, loadingView, problemList and problemAdapter stay null, so the list
		// methods must not run.
		if(enterId <= 0) {
			submitButton.setEnabled(true);
			problemLayout.setVisibility(View.GONE);
		} else {
			loadingView = findViewById(R.id.pb_loading);

			problemList = (ListView) findViewById(R.id.listview);
			problemList.setFocusable(true);
			problemList.setFocusableInTouchMode(true);
			problemList.setOnItemClickListener(new ProblemItemClickListener(this));
			
			problemAdapter = new ProblemAdapter(this, this);
			problemList.setAdapter(problemAdapter);
			
			loadProblems();
		}
	}
	
	/**
	 * Empty content shows a toast and sends nothing. Content over 250 characters is cut, so 300
	 * characters send characters 0 to 249. gamepadModel goes into the report unchanged.
	 */
	public void submitFeedback(String  gamepadModel) {
		String content = contentEdit.getText().toString();
		if(content == null || content.equals("")) {
			Toast.makeText(this, "请先填写反馈内容", Toast.LENGTH_LONG).show();
			return;
		}
		if(content.length() > 250)
			content = content.substring(0, 250);
		// The submit button is hidden once the content check passes, and nothing in this class
		// shows it again.
		submitButton.setVisibility(View.GONE);
		
		postParams.clear();
		StringBuffer messageBuffer = new StringBuffer();
		
		String problemName = "";
		if(enterId <= 0) {
			messageBuffer.append("发生场景：").append("未指定").append("\r\n");
		} else {
			// The list's checked position picks the problem name; with nothing checked (-1) the
			// scene line gets an empty name.
			int checkedIndex = problemList.getCheckedItemPosition();
			if(checkedIndex >= 0)
				problemName = ((ProblemItem)problemAdapter.items.get(checkedIndex)).getName();
			
			messageBuffer.append("发生场景：").append(problemName).append("\r\n");
		}
		
		messageBuffer.append("反馈信息：").append(content).append("\r\n");
		String version = AppUtils.getAppVersionName(this);
		messageBuffer.append("大厅版本：").append(version).append("\r\n");
		version = AppUtils.getAndroidVersion();
		messageBuffer.append("系统版本：").append(version).append("\r\n");
		version = DeviceInfo.getDeviceModel();
		messageBuffer.append("设备型号：").append(version).append("\r\n");
		
		// The value from getMacOrFallback goes into the report and, for anonymous posts, into the
		// imei field.
		String mac = AppUtils.getMacOrFallback(ApplicationApp.getInstance(), RuntimeState.deviceMac);
		
		messageBuffer.append("MAC地址：").append(mac).append("\r\n");
		messageBuffer.append("手柄型号：").append(gamepadModel).append("\r\n");
		
		// The optional QQ line is added only when the field is non-empty, cut to 20 characters.
		String qq = mailEdit.getText().toString();
		if(!qq.equals("")) {
			if(qq.length() > 20)
				qq = qq.substring(0, 20);

			messageBuffer.append("QQ：").append(qq).append("\r\n");
		}
		
		// A driver of zero or less reports it as not installed, with X9 and ROOT as no. A positive
		// value reports its formatted version, the x9 and root flags, and a non-empty device name.
		if(RuntimeState.driver <= 0) {
			messageBuffer.append("驱动版本：").append("未安装").append("\r\n");
			messageBuffer.append("X9：").append("否").append("\r\n");
			messageBuffer.append("ROOT：").append("否").append("\r\n");
		} else {
			messageBuffer.append("驱动版本：").append(AppHelper.formatVersionCode(RuntimeState.driver)).append("\r\n");
			messageBuffer.append("X9：").append((RuntimeState.x9 == 1) ? "是" : "否").append("\r\n");
			messageBuffer.append("ROOT：").append((RuntimeState.root == 1) ? "是" : "否").append("\r\n");
			if(!RuntimeState.deviceName.equals("")) {
				messageBuffer.append("设备名称：").append(RuntimeState.deviceName).append("\r\n");
			}
		}
		
		postParams.put("message", messageBuffer.toString());
		String url = null;
		// A uid of 0 posts to the anonymous endpoint with the MAC as imei. Otherwise the session
		// token and URL-encoded password go to the admin endpoint.
		if(AccountSession.getInstance().getUid() == 0) {
			postParams.put("imei", mac);
			url = "https://bbs.gamepad.example/api.php?action=post_pm_anonymous";
		} else {
			postParams.put("username", AccountSession.getInstance().getAuthToken());
			postParams.put("password", DeviceInfo.encodeUrl(AccountSession.getInstance().getPassword()));
			url = "https://bbs.gamepad.example/api.php?action=set_admin_pm";
		}

		// Uses the application's shared request queue and creates a new one for this activity only
		// when there is none.
		RequestQueue mResourceRequestQueue = ApplicationApp.getInstance().getRequestQueue();
        if (mResourceRequestQueue == null) 
        	mResourceRequestQueue = Volley.newRequestQueue(this);
        
        FeedbackRequest request = new FeedbackRequest(this, Request.Method.POST, url, 
        		new FeedbackResponseListener(this), new FeedbackErrorListener(this));
        
        mResourceRequestQueue.add(request);
	}
	
	public void loadProblems() {
		showProblemItems();
	}
	
	/**
	 * An err of 0 sends message 0 to messageHandler; any other err, or a parse failure, sends
	 * message 1. An anonymous reply also saves the returned uid, username, avatar and email as the
	 * account session.
	 */
	public void parseResponse(String response) {
		try {
            JSONObject jsonObject = new JSONObject(response);
            int err = jsonObject.getInt("err");
            if(err == 0) {
            	String action = jsonObject.getString("action");
            	if(action.equals("set_admin_pm")) {
            		
            	} else if(action.equals("post_pm_anonymous")){
            		int uid = jsonObject.getInt("uid");
            		String username = jsonObject.getString("username");
            		String usericon = jsonObject.getString("avatar");
            		String secretKey = jsonObject.getString("email");
            		AccountSession.getInstance().saveSession(secretKey, uid, username, usericon);
            	}
            	messageHandler.sendEmptyMessage(0);
            } else
            	messageHandler.sendEmptyMessage(1);
 
        } catch (Exception e) {
        	e.printStackTrace();
        	messageHandler.sendEmptyMessage(1);
        }
	}
	
	public Handler messageHandler = new PostResultHandler(this);
	
	/**
	 * Fills the adapter with fixed choices for enterId 1 to 5, and scenes 2, 4 and 5 post a
	 * follow-up task 500 ms later. Any other enterId leaves the list empty. It needs the views
	 * from initViews' positive-enterId branch.
	 */
	public void showProblemItems() {
		loadingView.setVisibility(View.GONE);
		
		ArrayList items = new ArrayList<ProblemItem>();
		if(enterId == 1) {
			ProblemItem finalItem = new ProblemItem();
			finalItem.setName("电脑上激活失败");
			finalItem.setId(0);
			items.add(finalItem);

			finalItem = new ProblemItem();
			finalItem.setName("电脑激活成功，手机上开启失败");
			finalItem.setId(1);
			items.add(finalItem);

			finalItem = new ProblemItem();
			finalItem.setName("其他");
			finalItem.setId(2);
			items.add(finalItem);
		} else if(enterId == 2) {
			ProblemItem finalItem = new ProblemItem();
			finalItem.setName("手柄连接不上");
			finalItem.setId(0);
			items.add(finalItem);
			mainHandler.postDelayed(new GamepadProblemTask(this), 500);
		} else if(enterId == 3) {
			ProblemItem finalItem = new ProblemItem();
			finalItem.setName("映射测试正常，但进游戏不能玩");
			finalItem.setId(0);
			items.add(finalItem);

			finalItem = new ProblemItem();
			finalItem.setName("映射测试不正常");
			finalItem.setId(1);
			items.add(finalItem);
		} else if(enterId == 4) {
			ProblemItem finalItem = new ProblemItem();
			finalItem.setName("其它问题");
			finalItem.setId(0);
			items.add(finalItem);
			mainHandler.postDelayed(new OtherProblemTask(this), 500);
		} else if(enterId == 5) {
			ProblemItem finalItem = new ProblemItem();
			finalItem.setName("方位自动校正失败");
			finalItem.setId(0);
			items.add(finalItem);
			mainHandler.postDelayed(new CalibrationProblemTask(this), 500);
		}
		problemAdapter.setItems(items);
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		instance = this;
		adaptScreen();
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Closes the screen on resume whenever ActivityMotionelf has no live instance.
		ActivityMotionelf activity = ActivityMotionelf.getInstance();
		if (activity == null) {
			finish();
		}
	}
	
	public void openX9Selection() {
		Intent intent = new Intent(this, mobile_activity_dialog_x9_selection.class);
		startActivityForResult(intent, 3);
		overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	}
	
	public void openCommonDialog() {
		Intent intent = new Intent(this, mobile_activity_common_dialog.class);
		intent.putExtra("title", getResources().getString(R.string.user_feedback_title));
		intent.putExtra("desc", getResources().getString(R.string.user_feedback_hint));
		intent.putExtra("cancel", getResources().getString(R.string.str_button_yes));
		startActivityForResult(intent, 2);
		overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	}
	
	/**
	 * Returns true at once for a logged-in session; otherwise it opens login, whose result arrives
	 * later as request 4.
	 */
	public boolean ensureLoggedIn() {
		if(AccountSession.getInstance().isLoggedIn())
			return true;
		else {
			openLogin();
			return false;
		}
	}
	
	public void openLogin() {
		Intent intent = new Intent(this, TormerenLogin.class);
		startActivityForResult(intent, 4);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; a cancelled dialog or login leaves the screen as it
		// is.
		if(resultCode == Activity.RESULT_OK) {
			if(requestCode == 2) {
				int result = data.getIntExtra("result", 1);
				finish();
			} else if(requestCode == 3) {
				int result = data.getIntExtra("result", 0);
				String gamepadType = data.getStringExtra("type");
				// Results 0 and 1 submit the returned type; any other result, such as 2, submits
				// the fixed not-selected text as the model.
				if(result == 0 || result == 1)
					submitFeedback(gamepadType);
				else
					submitFeedback("未选择");
			} else if(requestCode == 4) {
				int result = data.getIntExtra("result", 1);
				// A successful login (result 0) moves on to the X9 selection dialog.
				if(result == 0) {
					openX9Selection();	
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
}
