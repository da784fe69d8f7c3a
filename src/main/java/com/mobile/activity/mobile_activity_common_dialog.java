/*
 * Generic dialog screen set up from Intent extras: a title, a description, an optional image and
 * checkbox, and either a confirm/cancel button pair or a single OK button that can count down.
 * onCreate first feeds the display metrics to ScreenConfig, then setupViews inflates the layout,
 * attaches one shared click listener to every button and the checkbox row, and applies the extras.
 * The countdown runs on handler by reposting countdownTask, and countdownFinished stays false
 * until it reaches zero. finishWithResult returns the value in a "result" extra, and back and menu
 * keys are swallowed.
 */
package com.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.common.util.ViewFocusHelper;
import com.tormeren.common.ScreenConfig;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

//通用对话框界面
public class mobile_activity_common_dialog extends ActivityBase {
    private TVTextView titleView = null;//标题视图
    private TVTextView descView = null;//描述视图
    TVButton confirmButton = null;//确认按钮
    TVButton cancelButton = null;//取消按钮
    TVButton okButton = null;//OK按钮
    private ImageView descImage = null;
    View checkboxLayout = null;//选择框视图
    private ImageView checkboxImage = null;//选择框图形
    private TVTextView checkboxTitleView = null;//选择框标题视图
    boolean checked = false;//是否已选中
    /**
     * Starts true, so a dialog without a countdown counts as finished; it is set false only when a
     * countdown starts in single-button mode.
     */
    boolean countdownFinished = true;//倒计时是否结束

    /**
     * Seconds left, read from the "countdown" extra; 0, the default, means no countdown.
     */
    private int countdown = 0;
    /**
     * Label the OK button goes back to when the countdown ends; it stays "" when neither confirm
     * nor cancel text is given.
     */
    private String defaultText = "";//默认文字
    //初始化显示区域
    private void initMetrics() {
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ScreenConfig.init(metrics);
    }
    //倒计时用的Handler对象
    public Handler handler = new Handler();
    //计时周期性任务
    public Runnable countdownTask = new CommonDialogCountdownTask(this);

    /**
     * While countdown is positive, shows the label with the remaining seconds, decrements, and
     * posts countdownTask one second later; at zero it restores the plain label and sets
     * countdownFinished. Example: countdown 3 and label "OK" shows "OK(3)" and leaves 2.
     */
    final void tickCountdown() {
        if (countdown > 0) {
            okButton.setText(String.format(defaultText + "(%d)", countdown));
            countdown--;
            handler.postDelayed(countdownTask, 1000);
        }
        else {
            okButton.setText(defaultText);
            countdownFinished = true;
        }
    }
    //初始化视图
    public void setupViews() {
        setContentView(R.layout.mobile_layout_activity_dialog_common);//填充布局文件

        checkboxTitleView = (TVTextView)findViewById(R.id.tv_checkbox_title);
        titleView = (TVTextView)findViewById(R.id.tv_title);
        descView = (TVTextView)findViewById(R.id.tv_desc);
        cancelButton = (TVButton)findViewById(R.id.btn_cancel);
        confirmButton = (TVButton)findViewById(R.id.btn_confirm);
        okButton = (TVButton)findViewById(R.id.btn_ok);
        descImage = (ImageView)findViewById(R.id.iv_desc);
        checkboxLayout = findViewById(R.id.layout_checkbox);
        checkboxImage = (ImageView)findViewById(R.id.iv_checkbox);

        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);

        checkboxLayout.setOnClickListener(clickListener);
        //获取意图对象
        Intent intent = getIntent();

        String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("desc");
        String confirm = intent.getStringExtra("confirm");
        String cancel = intent.getStringExtra("cancel");
        // Stored in the field before the button branch, because tickCountdown reads it.
        countdown = intent.getIntExtra("countdown", 0);
        int focus = intent.getIntExtra("focus", 0);
        int imageId = intent.getIntExtra("image", 0);
        boolean checkbox = intent.getBooleanExtra("checkbox", false);
        String checkboxTitle = intent.getStringExtra("checkbox_title");

        titleView.setText(title);//设置标题
        descView.setText(desc);//设置描述文本

        // Two-button mode needs both confirm and cancel extras present, even if empty. Otherwise
        // the single OK button is used, labeled with confirm, or with cancel when confirm is null
        // or empty. Example: confirm "确定" and no cancel gives one OK button reading "确定".
        if (confirm != null && cancel != null) {
            okButton.setVisibility(View.GONE);//设置OK键不可见

            // An empty string keeps the layout's own button text.
            if (confirm != null && !confirm.equals("")) {//获得确定按钮文字
                confirmButton.setText(confirm);
            }

            if (cancel != null && !cancel.equals("")) {//获得取消按钮文字
                cancelButton.setText(cancel);
            }

            focusButton(focus);//焦点处理方式标识
        }
        else {
            confirmButton.setVisibility(View.GONE);//设置确定键不可见
            cancelButton.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);//使OK键可视
            ViewFocusHelper.requestFocus(okButton);

            // defaultText is saved with the label so the countdown can append seconds to it and
            // later restore it.
            if (confirm != null && !confirm.equals("")) {
                okButton.setText(confirm);
                defaultText = confirm;
            }
            else if (cancel != null && !cancel.equals("")) {
                okButton.setText(cancel);
                defaultText = cancel;
            }

            // The countdown only applies in single-button mode, and the first tick runs at once,
            // so the seconds show as soon as the dialog opens.
            if (countdown > 0) {
                countdownFinished = false;
                tickCountdown();
            }
        }
        //如果图像资源存在，则显示图像
        if (imageId > 0) {
            descImage.setVisibility(View.VISIBLE);
            descImage.setBackgroundResource(imageId);
        }
        else {
            descImage.setVisibility(View.GONE);
        }

        // When the extra is false the checkbox row keeps its layout visibility; a null
        // checkbox_title keeps the layout text.
        if (checkbox) {
            checkboxLayout.setVisibility(View.VISIBLE);
            if (checkboxTitle != null) {
                checkboxTitleView.setText(checkboxTitle);
            }
        }
    }
    //焦点处理方式标识
    public void focusButton(int focus) {
        // Focus 0, the default extra, selects cancel and 1 selects confirm; any other value
        // requests no focus.
        switch (focus) {
            case 0:
                ViewFocusHelper.requestFocus(cancelButton);
                break;

            case 1:
                ViewFocusHelper.requestFocus(confirmButton);
                break;
        }
    }

    /**
     * Flips checked and sets the matching drawable; checked starts false, so the first call shows
     * the on icon.
     */
    public void toggleCheckbox() {
        checked = !checked;
        if (checked) {
            checkboxImage.setBackgroundResource(R.drawable.common_icon_checkbox1_on);
        }
        else {
            checkboxImage.setBackgroundResource(R.drawable.common_icon_checkbox1_off);
        }
    }

    /**
     * The activity result code is always RESULT_OK; the caller's value travels in the "result"
     * extra. The transition override runs after finish() to replace the closing animation.
     */
    public void finishWithResult(int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);//设置结果码和意图对象
        finish();//结束
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }
    //界面创建处理
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupViews so ScreenConfig holds the display metrics before the layout
        // is inflated.
        initMetrics();//初始化显示区域
        setupViews();//初始化视图
    }
    //按下按键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true without calling super consumes back and menu, so neither key closes this
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK ||
            keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //按钮按下事件的监听器
    private View.OnClickListener clickListener = new CommonDialogClickListener(this);
}
