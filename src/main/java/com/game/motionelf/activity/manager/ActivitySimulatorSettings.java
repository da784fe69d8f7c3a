/*
 * Lets the user enter an emulator IP address. On creation it stores the display metrics, inflates
 * the layout and prefills any saved address. Confirming a valid address saves it and returns
 * result 1 with the IP. An invalid address shows a toast and the screen stays open. Back returns 0
 * with an empty IP, and the buttons and bottom area share one click listener built with this
 * activity.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.common.util.AppHelper;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVEditText;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

public class ActivitySimulatorSettings extends ActivityBase {
    TVButton confirmButton = null;
    TVButton closeButton = null;
    View bottomLayout = null;
    private TVEditText ipEditText = null;
    private View.OnClickListener clickListener = new SimulatorSettingsClickListener(this);

    private void initDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayUtil.setDisplayMetrics(dm);
    }

    /**
     * Opens the web view with a fixed help address as its path.
     */
    final void openHelpPage() {
        Intent intent = new Intent(this, ActivityX5WebView.class);
        intent.putExtra("path", "http://www.gamepadmaker.example/a/u.php?u=sOnXhRnq30w");
        startActivity(intent);
    }

    /**
     * Checks the current text with the same test confirmIp uses, without saving anything.
     */
    final boolean isIpValid() {
        String ip = this.ipEditText.getText().toString();
        return AppUtils.isIpAddress(ip);
    }

    final void confirmIp() {
        String ip = this.ipEditText.getText().toString();
        if(AppUtils.isIpAddress(ip)) {
            // Saved as X86_SIMULATOR_IP, where the emulator socket reads its address.
            AppHelper.saveX86SimulatorIp(this, ip);
            finishWithResult(1, ip);
            return;
        } else {
            Toast.makeText(this, "IP地址输入有误", Toast.LENGTH_LONG).show();
            return;
        }
    }

    public void initViews() {
        // The layout is inflated here rather than in onCreate, so initViews must run before any
        // view lookup.
        setContentView(R.layout.activity_simulator_settings);
        this.confirmButton = (TVButton)findViewById(R.id.btn_confirm);
        this.closeButton = (TVButton)findViewById(R.id.btn_close);
        this.bottomLayout = findViewById(R.id.layout_bottom);
        this.ipEditText = (TVEditText)findViewById(R.id.et_ip);
        String strIp = AppHelper.getX86SimulatorIp(this);
        // The saved value must not be null, since equals is called on it; an empty value leaves
        // the field blank.
        if(!strIp.equals("")) {
            this.ipEditText.setText(strIp);
        }
        this.ipEditText.setOnEditorActionListener(new SimulatorIpEditorActionListener(this));
        TVTextView tvOtg = (TVTextView)findViewById(R.id.tv_otg);
        // Replaces the paint flags with the underline flag, so the text is drawn underlined.
        tvOtg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.confirmButton.setOnClickListener(this.clickListener);
        this.closeButton.setOnClickListener(this.clickListener);
        this.bottomLayout.setOnClickListener(this.clickListener);
    }

    /**
     * Always RESULT_OK; the result extra is 1 for a saved address and 0 for back, and the ip extra
     * is empty on back.
     */
    public void finishWithResult(int result, String ip) {
        Intent i = new Intent();
        i.putExtra("result", result);
        i.putExtra("ip", ip);
        setResult(RESULT_OK, i);
        finish();
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    public void onBackPressed() {
        finishWithResult(0, "");
    }

    protected void onCreate(Bundle p) {
        super.onCreate(p);
        initDisplayMetrics();
        initViews();
    }
}
