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

	private com.c.a.b.d_2 displayOptions = null;
	private com.c.a.b.g_2 imageLoader = null;
	public com.c.a.b.f.a_2 imageLoadingListener = new UserImageLoadListener(this);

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

		imageLoader = com.c.a.b.g_2.a();
		displayOptions = new com.c.a.b.f_2().a(R.color.transparent)
				.b(R.color.transparent).c(R.color.transparent).a(false)
				.b(true).d(false).a(Bitmap.Config.RGB_565)
				.a(com.c.a.b.a.e_2.IN_SAMPLE_INT).a();

		ViewFocusHelper.apply(avatarView);
	}

	/**
	 * 打开登陆入口。
	 */
	public void openLogin() {
		Intent intent = new Intent(this, TormerenLogin.class);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * 更新未读消息条数。
	 */
	public void updateMessageCount() {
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
			if (data.getIntExtra("result", 1) == 0) {
				final Intent intent = new Intent(ActivityUser.this,
						HomeActivity.class);
				intent.putExtra("action", "my");
				startActivity(intent);
			}
		}
		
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
			finish();
		} else {
			openLogin();
		}
	}
}
