/*
 * Dialog for choosing a key-mapping mode: three mode rows, a help text and a close button all feed
 * one click listener, which is created as a field when the activity is constructed and attached in
 * setupViews. Back reports result 0 through finishWithResult, which always uses RESULT_OK with a
 * "result" extra and then overrides the closing transition.
 */
package com.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.tormeren.common.ScreenConfig;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

//键映射模式对话框
public class mobile_activity_dialog_keymapping_mode extends ActivityBase {
    TVButton closeButton = null;
    View xiaoyouLayout = null;
    View pcLayout = null;
    View rootLayout = null;
    TVTextView helpTextView = null;//帮助页面

    //初始化显示区域
    private void initMetrics() {
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ScreenConfig.init(metrics);
    }
    //初始化视图
    public void setupViews() {
        setContentView(R.layout.mobile_layout_activity_dialog_keymapping_mode);//填充布局文件

        closeButton = (TVButton)findViewById(R.id.btn_close);
        xiaoyouLayout = findViewById(R.id.layout_km_xiaoyou);
        pcLayout = findViewById(R.id.layout_km_pc);
        rootLayout = findViewById(R.id.layout_km_root);
        helpTextView = (TVTextView)findViewById(R.id.tv_km_help);

        xiaoyouLayout.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        pcLayout.setOnClickListener(clickListener);
        rootLayout.setOnClickListener(clickListener);
        // Giving the help text a click listener makes it a fifth target of the shared listener
        // alongside the buttons and rows.
        helpTextView.setOnClickListener(clickListener);
    }
    //结束结果处理的方法
    public void finishWithResult(int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);//设置结果码和意图对象
        finish();//结束
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }
    //重写窗口返回键
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, because finishWithResult already finishes the
        // activity.
        finishWithResult(0);
    }
    //界面创建处理
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setupViews so ScreenConfig holds the display metrics before the layout is
        // inflated.
        initMetrics();//初始化显示区域
        setupViews();//初始化视图
    }
    //按钮按下事件的监听器
    private View.OnClickListener clickListener = new KeymappingModeClickListener(this);
}
