/*
 * Shows a title-less brand page whose back button closes it and whose three other buttons open the
 * X9 description, the M3 description and the purchase screen. The activity is its own click
 * listener, so onClick tells the buttons apart by their resource ids.
 */
package com.tormeren.apex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.game.motionelf.R;
import com.game.motionelf.activity.manager.ActivityBuyHandle;
import com.game.motionelf.activity.manager.ActivityDescHandleM3_1;
import com.game.motionelf.activity.manager.ActivityDescHandleX9_1;

/**
 * 手柄品牌页 (大厅菜单 12 打开): 各款手柄的说明页与购买入口 (guess: 说明页与商城页别处无入口)。
 */
public class Apex_Activity_Home extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; once content is set, Android
        // throws instead of dropping the title bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.apex_activity_home);
        // Only these four views get the listener; any other id reaching onClick falls to the
        // default case and does nothing.
        findViewById(R.id.apex_back).setOnClickListener(this);
        findViewById(R.id.apex_desc_x9).setOnClickListener(this);
        findViewById(R.id.apex_desc_m3).setOnClickListener(this);
        findViewById(R.id.apex_buy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apex_back:
                finish();
                break;
            case R.id.apex_desc_x9:
                // The description and buy screens are opened on top without finishing this page,
                // so pressing back on them returns here.
                startActivity(new Intent(this, ActivityDescHandleX9_1.class));
                break;
            case R.id.apex_desc_m3:
                startActivity(new Intent(this, ActivityDescHandleM3_1.class));
                break;
            case R.id.apex_buy:
                startActivity(new Intent(this, ActivityBuyHandle.class));
                break;
            default:
                break;
        }
    }
}
