/*
 * Confirmation dialog set up from Intent extras: a title, an optional top title, a warning icon,
 * confirm, cancel and check buttons, and an option area of three checkboxes. After initMetrics has
 * fed ScreenConfig, setupViews inflates the layout and attaches one click listener to the three
 * buttons and one checked-change listener to the three checkboxes. It then shows or hides each
 * part from the extras. finishWithResult returns the value in a "result" extra, and a back press
 * returns 0.
 */
package com.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.tormeren.common.ScreenConfig;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

//对话框界面
public class mobile_activity_dialog extends ActivityBase {

    TVTextView titleView = null;//标题视图
    TVButton confirmButton = null;
    TVButton cancelButton = null;
    TVButton checkButton = null;
    ImageView warningIcon = null;

    /**
     * Shown only when the "option" extra is present.
     */
    View optionLayout = null;
    CheckBox optionCheckBox1 = null;
    CheckBox optionCheckBox2 = null;
    CheckBox optionCheckBox3 = null;


    TVTextView topTitleView = null;
    ImageView dividerLine = null;
    //初始化显示区域
    private void initMetrics() {
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ScreenConfig.init(metrics);
    }
    //初始化视图
    public void setupViews() {
        setContentView(R.layout.mobile_layout_activity_dialog);//填充布局文件

        topTitleView = (TVTextView)findViewById(R.id.tv_title_show);
        optionLayout = findViewById(R.id.layout_option);

        // The three checkboxes share checkedListener, which is built with the other field
        // initializers when the activity is constructed, so it is non-null here.
        optionCheckBox1 = (CheckBox)findViewById(R.id.cb_x924g);
        optionCheckBox2 = (CheckBox)findViewById(R.id.cb_x9e);
        optionCheckBox3 = (CheckBox)findViewById(R.id.cb_other);

        optionCheckBox1.setOnCheckedChangeListener(checkedListener);
        optionCheckBox2.setOnCheckedChangeListener(checkedListener);
        optionCheckBox3.setOnCheckedChangeListener(checkedListener);

        checkButton = (TVButton)findViewById(R.id.btn_check);
        dividerLine = (ImageView)findViewById(R.id.line2);

        titleView = (TVTextView)findViewById(R.id.tv_title);
        cancelButton = (TVButton)findViewById(R.id.btn_cancel);
        confirmButton = (TVButton)findViewById(R.id.btn_confirm);
        warningIcon = (ImageView)findViewById(R.id.iv_warning);

        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        checkButton.setOnClickListener(clickListener);
        //获取意图对象
        Intent intent = getIntent();
        //根据意图对象获得参数
        String title = intent.getStringExtra("title");
        String confirm = intent.getStringExtra("confirm");
        String cancel = intent.getStringExtra("cancel");
        String option = intent.getStringExtra("option");
        String topTitle = intent.getStringExtra("toptitle");
        // Type 1 shows the warning icon; any other value, including the default 0, leaves it as
        // laid out.
        int type = intent.getIntExtra("type", 0);

        titleView.setText(title);
        if (type == 1) {
            warningIcon.setVisibility(View.VISIBLE);
        }
        // A null or empty confirm text hides the confirm button and shows divider line2 instead,
        // and a real label hides the divider. Example: confirm "" gives no confirm button and a
        // visible divider.
        if (confirm == null || confirm.equals("")) {
            confirmButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.VISIBLE);
        }
        else {
            confirmButton.setText(confirm);
            dividerLine.setVisibility(View.GONE);
        }

        // Cancel follows the same empty rule but has no divider tied to it.
        if (cancel == null || cancel.equals("")) {
            cancelButton.setVisibility(View.GONE);
        }
        else {
            cancelButton.setText(cancel);
        }

        if (intent.getBooleanExtra("check", false)) {
            checkButton.setVisibility(View.VISIBLE);
        }
        else {
            checkButton.setVisibility(View.GONE);
        }

        // Only the presence of the option extra counts; its text is never read. Whichever of
        // confirm and cancel is visible gets disabled, so neither can be pressed when the option
        // area first appears.
        if (option != null) {
            optionLayout.setVisibility(View.VISIBLE);

            if (confirmButton.getVisibility() == View.VISIBLE) {
                confirmButton.setEnabled(false);
            }

            if (cancelButton.getVisibility() == View.VISIBLE) {
                cancelButton.setEnabled(false);
            }
        }

        // A null or empty toptitle keeps the layout's text.
        if (topTitle != null && !topTitle.equals("")) {
            topTitleView.setText(topTitle);
        }
    }

    /**
     * The result code is always RESULT_OK; callers read the value from the "result" extra.
     */
    public void finishWithResult(int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);//设置结果码和意图对象
        finish();//结束
    }
    //重写窗口返回键
    @Override
    public void onBackPressed() {
        // The result is set first, then the base back handling runs.
        finishWithResult(0);
        super.onBackPressed();
    }
    //界面创建处理
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setupViews so ScreenConfig has the display metrics before the layout is
        // inflated.
        initMetrics();//初始化显示区域
        setupViews();//初始化视图
    }
    //按钮按下事件的监听器
    private View.OnClickListener clickListener = new DialogClickListener(this);
    /**
     * Field initializers like this run when the activity is constructed, before onCreate, so
     * setupViews can attach both listeners even though they are declared last.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new DialogCheckedChangeListener(this);
}
