/*
 * Shows a full-screen overlay window through the WindowManager that lets the user pick a
 * ConfigInfo from a local or a network list, and reports the result on the Handler given to the
 * constructor. show must run first: it inflates the layout, adds the window and creates the
 * adapter, and setData does nothing until dialogView exists. setData fills both lists and picks
 * the starting tab, and selectTab swaps the adapter's rows and adds or removes the list header.
 * The listener classes read currentTab, selectedIndex and both lists directly, and hideSafely
 * either hides the view or removes the window after a short delay.
 */
package com.game.motionelf.floating.panel;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;

import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.floating.FloatingConfig;

import java.util.ArrayList;

public class ImportDialog
{

    /** 
    Group: Public Field
     */

    public View dialogView = null;

    public TVButton confirmButton = null;

    public TVButton cancelButton = null;

    public ListView listView = null;

    public TVTextView descView = null;
    public TVTextView noDescView = null;
    public TVTextView localTab = null;

    public TVTextView networkTab = null;

    private Context context = null;

    private WindowManager windowManager = null;

    Handler handler = null;
    
    public ImportDialog(Context context, WindowManager windowManager, Handler handler)
    {
        this.context = context;
        this.windowManager = windowManager;
        this.handler = handler;
    }

    public void show()
    {
        this.dialogView = View.inflate(this.context, R.layout.selfdefine_x9_import, null);

        this.confirmButton = (TVButton)dialogView.findViewById(R.id.btn_confirm);
        this.cancelButton = (TVButton)dialogView.findViewById(R.id.btn_cancel);
        this.localTab = (TVTextView)dialogView.findViewById(R.id.btn_local);
        this.networkTab = (TVTextView)dialogView.findViewById(R.id.btn_network);
        this.localTab.setOnClickListener(this.tabListener);
        this.networkTab.setOnClickListener(this.tabListener);
        
        this.listView = (ListView)this.dialogView.findViewById(R.id.listview);
        // The header row belongs only to the local tab; the list's tag records whether it is
        // attached, "1" for attached and "0" for removed, so selectTab never adds or removes it
        // twice.
        this.headerView = View.inflate(this.context, R.layout.item_import_cloud_sync, null);
        this.listView.addHeaderView(headerView);
        this.listView.setTag("1");

        this.descView = (TVTextView)this.dialogView.findViewById(R.id.txt_desc);
        this.noDescView = (TVTextView)this.dialogView.findViewById(R.id.txt_no_desc);
        
        LayoutParams params = new LayoutParams();
        // On API 19 to 24, unless the manufacturer string contains one particular vendor name, the
        // window uses the toast type with the full-screen and in-screen layout flags; otherwise it
        // uses the phone type. For example, SDK 23 from another vendor gives TYPE_TOAST, and SDK
        // 25 gives TYPE_PHONE.
        if (!Build.MANUFACTURER.toLowerCase().contains("xiaomi") && android.os.Build.VERSION.SDK_INT >= 19
                && android.os.Build.VERSION.SDK_INT < 25)
        {
            params.type = LayoutParams.TYPE_TOAST;
            params.flags |= LayoutParams.FLAG_FULLSCREEN;
            params.flags |= LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        else
        {
        	params.type = LayoutParams.TYPE_PHONE;
        }

        // The overlay never takes key focus, and because it is not touch-modal, touches outside
        // its bounds go to the windows behind it.
        params.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags |= LayoutParams.FLAG_NOT_TOUCH_MODAL;
        
        //Gravity - the layout placement parameter
        params.gravity = Gravity.CENTER;
        //new View's width
        params.width = -1;
        //new View's height
        params.height = -1;
        //PixelFormat - the bit depth of the pixel format
        params.format = -2;
        
        // Adding the view is what puts the dialog on screen; dismiss later removes this same view,
        // which is why dialogView is kept.
        this.windowManager.addView(this.dialogView, params);
        
        this.confirmButton.setOnClickListener(new ImportConfirmClickListener(this));
        this.cancelButton.setOnClickListener(new ImportCancelClickListener(this));
        
        // A new adapter is made on every show, so rows from an earlier session are dropped; the
        // adapter reads selectedIndex from this dialog when it draws.
        this.adapter = new ImportAdapter(this, this.context);

        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new ImportItemClickListener(this));
    }

    private View headerView = null;
    
    /**
     * 0 means the local tab and 1 the network tab; selectTab sets it last, and the confirm and
     * item click listeners read it.
     */
    int currentTab = 0;
    
    /**
     * Created at field initialization, before show, so both tab views can get it as soon as they
     * are inflated.
     */
    public OnClickListener tabListener = new TabClickListener(this);
    
    /**
     * Highlights the chosen tab in opaque grey, clears the other, loads that tab's list into the
     * adapter and keeps the header in step with the tag. selectedIndex is left unchanged, so the
     * same index carries over to the other tab. Values other than 0 or 1 change no views but are
     * still stored in currentTab.
     */
    public void selectTab(int index)
    {
        if (index == 0)
        {
            //本地导入
            this.localTab.setBackgroundColor(Color.argb(255, 160, 160, 160));
            this.networkTab.setBackgroundColor(Color.argb(0, 0, 0, 0));
            this.adapter.setItems(this.localItems);
            
            String tag = (String)this.listView.getTag();
            if (tag != null && tag.equals("0"))
            {
                this.listView.addHeaderView(this.headerView);
                this.listView.setTag("1");
            }
        }
        else if (index == 1)
        {
            //网络导入
            this.localTab.setBackgroundColor(Color.argb(0, 0, 0, 0));
            this.networkTab.setBackgroundColor(Color.argb(255, 160, 160, 160));
            this.adapter.setItems(this.networkItems);

            String tag = (String)this.listView.getTag();
            if (tag != null && tag.equals("1"))
            {
                this.listView.removeHeaderView(this.headerView);
                this.listView.setTag("0");
            }
        }
        this.currentTab = index;
    }
    
    /**
     * A null or empty remark shows the placeholder view instead; any other text shows descView
     * with that text. After each call exactly one of the two views is visible.
     */
    public void setDescription(String description)
    {
        if (description == null || description.equals(""))
        {
            this.descView.setVisibility(View.GONE);
            this.noDescView.setVisibility(View.VISIBLE);
        }
        else
        {
            this.noDescView.setVisibility(View.GONE);
            this.descView.setVisibility(View.VISIBLE);
            this.descView.setText(description);

        }
    }
    
    /**
     * Does nothing before show or after dismiss, because dialogView is null then. Both lists are
     * copied into this dialog's own lists, and an empty local list opens on the network tab; for
     * example, 0 local and 3 network items select tab 1. The view is made visible again in case
     * hide set it to GONE.
     */
    public void setData(ArrayList localItems, ArrayList networkItems)
    {
        if (this.dialogView == null)
            return;
        
        this.localItems.clear();
        this.localItems.addAll(localItems);

        this.networkItems.clear();
        this.networkItems.addAll(networkItems);
        
        if (localItems.size() > 0)
        {
            //默认选中本地导入
            this.selectTab(0);
        }
        else
        {
            //默认选中网络导入
            this.selectTab(1);
        }

        this.dialogView.setVisibility(View.VISIBLE);
    }
    public void hide()
    {
        if (this.dialogView != null)
        {
            this.dialogView.setVisibility(View.GONE);
        }
    }
    
    /**
     * When FloatingConfig.gyroEnabled is set, the window is only hidden and stays attached for
     * reuse by setData. Otherwise ImportDismissRunnable removes it 100 ms later, and show must run
     * again. The new Handler binds to the calling thread's Looper, so the caller's thread needs
     * one, such as the main thread.
     */
    public void hideSafely()
    {
    	if(FloatingConfig.gyroEnabled){
    		this.hide();
    	}else{
    		new Handler().postDelayed(new ImportDismissRunnable(this), 100);
    	}
    }
    
    /**
     * Setting dialogView to null makes repeat calls, setData and hide into no-ops until show runs
     * again.
     */
    public void dismiss()
    {
        if (this.dialogView != null)
        {
            this.windowManager.removeView(this.dialogView);
            this.dialogView = null;
        }
    }
    
    /**
     * These are the dialog's own copies, filled by setData; ImportConfirmClickListener indexes
     * into them with selectedIndex.
     */
    ArrayList localItems = new ArrayList();
    
    ArrayList networkItems = new ArrayList();
    
    
    /**
    Group: ListView Adapter
     */
    
    int selectedIndex = 0;
    /**
     * Stays null until show creates it; selectTab and setData use it.
     */
    private ImportAdapter adapter = null;
    
}
