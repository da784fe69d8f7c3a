/*
 * Lets the user pick an app from a grid. It shows a spinning loading image and starts loading apps
 * on a background thread. From then on it rebuilds the grid from LocalResourceManager's available
 * apps about every 100 ms. Grid listeners write the selection back into public fields. A click
 * launches the chosen package through the main activity and runs a follow-up one second later.
 */
package com.game.motionelf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.TVButton;
import com.game.motionelf.R;
import com.game.motionelf.model.AppInfo;
import com.game.motionelf.local.LocalResourceManager;

import java.util.ArrayList;

public class ActivityAppAdd extends ActivityBase {

    private OtherAppAdapter adapter = null;
    GridView gridView = null;
    public View loadingView = null;

    public ArrayList apps = new ArrayList();
    public View selectedView = null;
    public TVButton closeButton = null;
    public String filterText = "";
    public String statusText = "";
    public ImageView loadingImage = null;

    public View.OnClickListener closeClickListener = new AppAddCloseListener(this);
    public View.OnKeyListener gridKeyListener = new AppAddKeyListener(this);

    public int lastPosition = -1;
    public View.OnFocusChangeListener gridFocusListener = new AppAddFocusListener(this);

    public AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(this);
    /**
     * Stays -1 until the grid reports a selection; AppItemSelectedListener then stores the
     * position here along with selectedView.
     */
    public int selectedIndex = -1;
    public AdapterView.OnItemSelectedListener itemSelectedListener = new AppItemSelectedListener(this);
    public Handler handler = new AppAddHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        setContentView(R.layout.activity_other_app_selection);
        adapter = new OtherAppAdapter(this, this);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(adapter);
        closeButton = (TVButton) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(closeClickListener);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemSelectedListener(itemSelectedListener);
        gridView.setOnKeyListener(gridKeyListener);
        gridView.setOnFocusChangeListener(gridFocusListener);
        loadingView = findViewById(R.id.iv_loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingImage = (ImageView) findViewById(R.id.img_loading);
        // A pivot at 0.5 of the view's own width and height spins the image about its centre. A
        // repeat count of -1 is Animation.INFINITE, so with a 1000 ms duration it turns once per
        // second without stopping.
        RotateAnimation anim = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        anim.setRepeatCount(-1);
        anim.setFillAfter(false);
        loadingImage.startAnimation(anim);
        loadApps();
    }

    public void onAppAdded(AppInfo app) {
        if (ActivityMotionelf.getInstance() != null) {
            AppUtils.launchApp(ActivityMotionelf.getInstance(), app._PackageName);
        }
        // The follow-up runs 1000 ms later on this activity's handler, whether or not a main
        // activity existed to launch the package.
        handler.postDelayed(new AfterLaunchRunnable(this),1000);
    }

    public void sendAddGameBroadcast() {
        Intent intent = new Intent("tormeren_floating_server_event");
        intent.putExtra("action", "add_game_event");
        sendBroadcast(intent);
    }

    public void loadApps() {
        // Loading runs on a new plain thread, so the UI thread is free to keep animating the
        // spinner.
        new Thread(new LoadAppsRunnable(this)).start();
    }

    public void scheduleAppRefresh() {
        handler.postDelayed(new RefreshAppsRunnable(this), 100);
    }

    public void refreshAppList() {
        // Copies the manager's current list into a new one, so the adapter gets its own list and
        // not the shared field.
        ArrayList availableApps = new ArrayList();
        availableApps.addAll(LocalResourceManager.getInstance().availableApps);
        adapter.updateApps(availableApps);
        postAtFront();
        // Each refresh queues the next one 100 ms later, so once started the grid is rebuilt from
        // availableApps about ten times a second.
        scheduleAppRefresh();
    }

    public void postAtFront() {
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, such as the UI thread. The runnable goes ahead of any messages already pending.
        new Handler().postAtFrontOfQueue(new FrontQueueRunnable(this));
    }

}
