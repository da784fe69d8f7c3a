/*
 * Dialog that lists four fixed model choices and returns the one picked. setupViews fills items
 * and hands them to X9SelectionAdapter, leaving the OK button disabled but focused. Item clicks go
 * to X9SelectionItemClickListener and the OK button to X9SelectionClickListener. confirmSelection
 * returns result 1 with the text of the list's checked item.
 */
package com.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.common.util.ViewFocusHelper;
import com.tormeren.common.ScreenConfig;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

import java.util.ArrayList;

//X9 型号选择对话框
public class mobile_activity_dialog_x9_selection extends ActivityBase {

    //---------------基本视图对象------------
    TVTextView titleView = null;//标题视图
    TVButton okButton = null;//确认按钮

    ListView listView = null;
    private X9SelectionAdapter adapter = null;

    /**
     * Item texts in display order; a row's position indexes this list, so confirmSelection maps
     * position 0 to "X9(2.4G)" and 3 to "其他品牌".
     */
    ArrayList items = new ArrayList();
    //初始化显示区域
    private void initMetrics() {
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ScreenConfig.init(metrics);
    }

    /**
     * Uses the ListView's checked position, not the focused row, to pick the text to return.
     */
    final void confirmSelection() {
        int position = listView.getCheckedItemPosition();
        finishWithResult(1, (String)items.get(position));
    }
    //初始化视图
    public void setupViews() {
        setContentView(R.layout.mobile_layout_activity_dialog_x9_selection);//填充布局文件

        //---------------基本视图控件布局------------
        titleView = (TVTextView)findViewById(R.id.tv_title);

        okButton = (TVButton)findViewById(R.id.btn_ok);
        okButton.setOnClickListener(clickListener);
        okButton.setEnabled(false);

        listView = (ListView)findViewById(R.id.listview);
        listView.setOnItemClickListener(new X9SelectionItemClickListener(this));

        //---------------基本视图控件赋值------------
        //焦点处理
        ViewFocusHelper.requestFocus(okButton);

        adapter = new X9SelectionAdapter(this, this);

        listView.setAdapter(adapter);

        //---------------填充列表选项------------
        items.clear();
        items.add("X9(2.4G)");
        items.add("X9E(蓝牙)");
        items.add("X9ET/ETPro(蓝牙)");
        items.add("其他品牌");
        // The list is cleared before the four adds, so running setupViews again still yields four
        // entries; setItems passes them to the adapter after it is attached.
        adapter.setItems(items);
    }

    /**
     * The result code is always RESULT_OK; the result and type extras carry the outcome.
     */
    public void finishWithResult(int result, String type) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("type", type);
        setResult(RESULT_OK, intent);//设置结果码和意图对象
        finish();//结束
    }
    @Override
    public void onBackPressed() {
        // Back returns result 0 with the "未选择" text, so callers can tell a back press from a real
        // choice, which returns result 1. The result is set before the base back handling runs.
        finishWithResult(0, "未选择");
        super.onBackPressed();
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
    private View.OnClickListener clickListener = new X9SelectionClickListener(this);
}
