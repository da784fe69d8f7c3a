/*
 * Sends a logged-in user straight to the home screen's "my" section; otherwise it opens the login
 * screen and, when the login reports success, opens the same section. Either way the activity
 * closes itself, so it never stays on screen.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.tormeren.home.activity.HomeActivity;
import com.tormeren.login.TormerenLogin;
import com.tormeren.login.support.AccountSession;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.data.AppConfig;
import com.common.util.ViewFocusHelper;

public class ActivityUser extends ActivityBase {
	private View userLayout = null;
	private ImageView avatarView = null;
	private TVTextView usernameView = null;
	private TVTextView messageCountView = null;
	private TVTextView uidView = null;

	TVButton shortMsgButton = null;
	TVButton forumButton = null;

	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = null;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = null;
	public com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadingListener = new UserImageLoadListener(this);

	private View.OnClickListener clickListener = new UserClickListener(this);

	private void initViews() {
		userLayout = findViewById(R.id.layout_user);
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		usernameView = (TVTextView) findViewById(R.id.tv_username);
		uidView = (TVTextView) findViewById(R.id.tv_uid);

		messageCountView = (TVTextView) findViewById(R.id.tv_msg_count);
		shortMsgButton = (TVButton) findViewById(R.id.btn_short_msg);
		forumButton = (TVButton) findViewById(R.id.btn_go_forum);

		shortMsgButton.setOnClickListener(clickListener);
		forumButton.setOnClickListener(clickListener);

		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// Placeholders for loading, empty URI and failure are all transparent; images are cached
		// on disk only and decoded as RGB_565 to save memory.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.color.transparent)
				.showImageForEmptyUri(R.color.transparent).showImageOnFail(R.color.transparent).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).build();

		ViewFocusHelper.apply(avatarView);
	}

	/**
	 * 打开登陆入口。
	 */
	public void openLogin() {
		Intent intent = new Intent(this, TormerenLogin.class);
		// Request code 1 starts the login; onActivityResult does not check this code.
		startActivityForResult(intent, 1);
	}
	
	/**
	 * 更新未读消息条数。
	 */
	public void updateMessageCount() {
		// Only a positive count shows the badge; zero or a negative count hides it.
		if (AppConfig.unreadMessageCount > 0) {
			messageCountView.setVisibility(View.VISIBLE);
			messageCountView.setText(String.valueOf(AppConfig.unreadMessageCount));
		} else {
			messageCountView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int res, int rescode, Intent data) {
		if (rescode == RESULT_OK) {
			// A missing result extra defaults to 1, so only an explicit 0 counts as a successful
			// login.
			if (data.getIntExtra("result", 1) == 0) {
				final Intent intent = new Intent(ActivityUser.this,
						HomeActivity.class);
				intent.putExtra("action", "my");
				startActivity(intent);
			}
		}
		
		// Finishes on every result, including cancel, so closing the login also closes this
		// screen.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_userinfo);
		
		initViews();

		if (AccountSession.getInstance().isLoggedIn()) {
			final Intent intent = new Intent(ActivityUser.this,
					HomeActivity.class);
			intent.putExtra("action", "my");
			startActivity(intent);
			// Finishing here keeps this screen out of the back stack behind the home screen.
			finish();
		} else {
			openLogin();
		}
	}
}
