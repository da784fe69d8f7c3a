/*
 * Hosts the two home tabs, an info list and a "my" page, as fragments that are added once and then
 * shown or hidden. onCreate first syncs the module's current uid with the logged-in account. It
 * then picks the starting tab from the "action" extra and, for "detail", opens InfoDetailActivity
 * over the info tab. The running instance is published in the static _instance while it lives.
 */
package com.tormeren.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tormeren.home.fragment.InfoFragment;
import com.tormeren.home.fragment.MyFragment;
import com.tormeren.home.misc.Utils;
import com.tormeren.login.support.AccountSession;
import com.game.motionelf.R;

/**
 * 资讯首页: 底部两个标签, 资讯 (InfoFragment) 与我的 (MyFragment)。
 * 扩展 action: "my" 打开我的; "detail" 另带 int infoId 与 title, 直接打开该资讯详情; 其他打开资讯。
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener {

    public static final String tag = "HomeActivity";
    /**
     * Set in onCreate and cleared in onDestroy only when it still points at this activity, so an
     * older instance finishing later does not clear a newer one.
     */
    public static HomeActivity _instance = null;

    private InfoFragment mInfoFragment = null;
    private MyFragment mMyFragment = null;
    private TextView tabInfo = null;
    private TextView tabMy = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        _instance = this;

        Utils.getInstance().initUtils(this);
        // 已登录的账号即资讯模块的当前用户
        AccountSession session = AccountSession.getInstance();
        // Only a logged-in session whose uid differs overwrites the current uid; the session's uid
        // is cast to int both for the comparison and for the store.
        if (session.isLoggedIn() && Utils.getInstance().getCurrUid() != (int) session.getUid()) {
            Utils.getInstance().setCurrUid((int) session.getUid());
        }

        tabInfo = (TextView) findViewById(R.id.home_tab_info);
        tabMy = (TextView) findViewById(R.id.home_tab_my);
        tabInfo.setOnClickListener(this);
        tabMy.setOnClickListener(this);
        // After a restore the fragment manager has already re-added the fragments, so they are
        // looked up by tag to keep showTab from adding second copies.
        if (savedInstanceState != null) {
            mInfoFragment = (InfoFragment) getSupportFragmentManager().findFragmentByTag(InfoFragment.tag);
            mMyFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag(MyFragment.tag);
        }

        String action = getIntent().getStringExtra("action");
        // Any action other than "my", including none or "detail", starts on the info tab.
        if ("my".equals(action)) {
            showTab(1);
        } else {
            showTab(0);
        }
        if ("detail".equals(action)) {
            // 推荐位传来的 infoId 是 int, 详情页按字符串读取
            Intent intent = new Intent(this, InfoDetailActivity.class);
            intent.putExtra("infoId", String.valueOf(getIntent().getIntExtra("infoId", 0)));
            intent.putExtra("title", getIntent().getStringExtra("title"));
            // author is sent empty; the detail page replaces it with the server's author and time
            // once its data arrives.
            intent.putExtra("author", "");
            startActivity(intent);
        }
    }

    /**
     * 0 资讯, 1 我的; 已建的 Fragment 只隐藏不销毁。
     */
    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment show;
        Fragment hide;
        if (index == 1) {
            if (mMyFragment == null) {
                mMyFragment = new MyFragment();
                ft.add(R.id.home_content, mMyFragment, MyFragment.tag);
            }
            show = mMyFragment;
            hide = mInfoFragment;
        } else {
            if (mInfoFragment == null) {
                mInfoFragment = new InfoFragment();
                ft.add(R.id.home_content, mInfoFragment, InfoFragment.tag);
            }
            show = mInfoFragment;
            hide = mMyFragment;
        }
        // The other tab is null until it is first shown, e.g. on a fresh start with tab 0 only the
        // info fragment exists, so there is nothing to hide.
        if (hide != null) {
            ft.hide(hide);
        }
        ft.show(show);
        ft.commit();

        tabInfo.setSelected(index == 0);
        tabMy.setSelected(index == 1);
        tabInfo.setTextColor(getResources().getColor(index == 0 ? R.color.info_title_bg : R.color.author));
        tabMy.setTextColor(getResources().getColor(index == 1 ? R.color.info_title_bg : R.color.author));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_tab_info:
                showTab(0);
                break;
            case R.id.home_tab_my:
                showTab(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (_instance == this) {
            _instance = null;
        }
        super.onDestroy();
    }
}
