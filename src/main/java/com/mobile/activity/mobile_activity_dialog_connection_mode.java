/*
 * Dialog for picking a connection mode: four option rows and a close button share one click
 * listener, created as a field and attached in setupViews. setupViews also colors part of the two
 * description texts with spans. Back returns result 0 through finishWithResult, which reports
 * RESULT_OK with a "result" extra and then overrides the closing transition.
 */
package com.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;

import com.tormeren.common.ScreenConfig;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

//连接方式选择对话框
public class mobile_activity_dialog_connection_mode extends ActivityBase {

    View bleSysLayout = null;
    View bleHallLayout = null;
    View ogtSimulatorLayout = null;
    View ogtPhoneLayout = null;
    View closeButton = null;
    //初始化显示区域
    private void initMetrics() {
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ScreenConfig.init(metrics);
    }
    //初始化视图
    public void setupViews() {
        setContentView(R.layout.mobile_layout_activity_dialog_connection_mode);//填充布局文件

        // Looked up as TVButton but kept in a plain View field, which is all setOnClickListener
        // needs.
        closeButton = (TVButton)findViewById(R.id.btn_close);

        bleSysLayout = findViewById(R.id.layout_ble_sys);
        bleHallLayout = findViewById(R.id.layout_ble_hall);

        ogtSimulatorLayout = findViewById(R.id.layout_ogt_simulator);
        ogtPhoneLayout = findViewById(R.id.layout_ogt_phone);
        TVTextView bleTextView = (TVTextView)findViewById(R.id.tv_ble);
        SpannableString ss = new SpannableString("使用蓝牙连接，适用手机、平板");
        // The span runs from index 2 up to, but not including, 4, covering "蓝牙" in the text.
        ss.setSpan(new ForegroundColorSpan(0xff0074ff), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bleTextView.setText(ss);

        TVTextView otgTextView = (TVTextView)findViewById(R.id.tv_otg);
        SpannableString ss2 = new SpannableString("使用2.4G无线接收器连接");
        // Indices 2 to 6, end excluded, select "2.4G", the four characters after "使用".
        ss2.setSpan(new ForegroundColorSpan(0xff0074ff), 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        otgTextView.setText(ss2);

        closeButton.setOnClickListener(clickListener);

        bleSysLayout.setOnClickListener(clickListener);
        bleHallLayout.setOnClickListener(clickListener);
        ogtSimulatorLayout.setOnClickListener(clickListener);
        ogtPhoneLayout.setOnClickListener(clickListener);
    }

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
        // activity and sets its transition.
        finishWithResult(0);
    }
    //界面创建处理
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setupViews so ScreenConfig holds the display metrics before inflation.
        initMetrics();//初始化显示区域
        setupViews();//初始化视图
    }
    //按钮按下事件的监听器
    private View.OnClickListener clickListener = new ConnectionModeClickListener(this);
}
