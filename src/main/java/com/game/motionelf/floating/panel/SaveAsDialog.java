/*
 * Shows a full-screen overlay window through the WindowManager for choosing where to save a
 * configuration, either a list row or one of three slot buttons, and reports the chosen InfoItem
 * on the constructor's Handler. show must run first, creating the window, adapter and listeners.
 * setItems then copies the given items, pads them to three config entries and appends a trailing
 * add entry. Row clicks, slot clicks and addConfigSlot all write the shared selectedIndex, which
 * starts at -1, so confirm does nothing until a choice is made.
 */
package com.game.motionelf.floating.panel;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tormeren.common.TVButton;
import com.game.motionelf.R;
import com.game.motionelf.floating.FloatingConfig;
import com.game.motionelf.floating.InfoItem;

import java.util.ArrayList;
import java.util.Iterator;

public class SaveAsDialog
{

    /** 
    Group: Presentation Controls
    
     */

    public View view = null;

    public TVButton confirmButton = null;

    public TVButton cancelButton = null;

    public TVButton slot1Button = null;

    public TVButton slot2Button = null;

    public TVButton slot3Button = null;

    private Context context = null;

    private WindowManager windowManager = null;

    Handler handler = null;

    public SaveAsDialog(Context context, WindowManager windowManager, Handler handler)
    {
        this.context = context;
        this.windowManager = windowManager;
        this.handler = handler;
    }

    private ListView listView = null;
    
    private SaveAsAdapter adapter = null;
    
    public void show()
    {
        this.view = View.inflate(this.context, R.layout.selfdefine_x9_saveas, null);

        this.listView = (ListView)this.view.findViewById(R.id.listview);        
        // A new adapter is made on each show; setItems and addConfigSlot push the full list into
        // it.
        this.adapter = new SaveAsAdapter(this, this.context);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this.itemClickListener);
        
        this.confirmButton = (TVButton)this.view.findViewById(R.id.btn_confirm);
        this.cancelButton = (TVButton)this.view.findViewById(R.id.btn_cancel);
        this.slot1Button = (TVButton)this.view.findViewById(R.id.btn_save1);
        this.slot2Button = (TVButton)this.view.findViewById(R.id.btn_save2);
        this.slot3Button = (TVButton)this.view.findViewById(R.id.btn_save3);

        LayoutParams params = new LayoutParams();
        // The window is set up the same way as in the import dialog: the toast type on API 19 to
        // 24 unless the manufacturer string matches one vendor, and the phone type otherwise. Both
        // cases add not-focusable and not-touch-modal, so key focus stays elsewhere and outside
        // touches pass through.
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
               
        this.windowManager.addView(this.view, params);
        
        this.confirmButton.setOnClickListener(new SaveAsConfirmClickListener(this));
        this.cancelButton.setOnClickListener(new SaveAsCancelClickListener(this));
        // One shared listener serves all three slot buttons and tells them apart by view id.
        this.slot1Button.setOnClickListener(this.slotClickListener);
        this.slot2Button.setOnClickListener(this.slotClickListener);
        this.slot3Button.setOnClickListener(this.slotClickListener);
    }
    
    public void hide()
    {
        if (this.view != null)
        {
            this.view.setVisibility(View.GONE);
        }
    }
    
    /**
     * With FloatingConfig.gyroEnabled the window stays attached and only goes GONE. Otherwise
     * SaveAsDismissRunnable removes it 100 ms later on the calling thread's Looper, and show must
     * run again before setItems has any effect.
     */
    public void hideSafely()
    {
    	if(FloatingConfig.gyroEnabled){
    		this.hide();
    	}else{
    		new Handler().postDelayed(new SaveAsDismissRunnable(this), 100);
    	}
    }
    
    /**
     * Setting view to null makes setItems, hide and repeat dismiss calls into no-ops until the
     * next show.
     */
    public void dismiss()
    {
        if (this.view != null)
        {
            this.windowManager.removeView(this.view);
            this.view = null;
        }
    }
    
    
    /**
     * Built at field initialization so show can attach it to the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new SaveAsItemClickListener(this);
    
    
    /**
     * Labels a slot button in white. A selected item shows its name followed by the format6
     * string; any other item uses format1 filled with the one-based slot number, so index 0 gives
     * 1. items must already hold an entry at index, so setItems has to run first.
     */
    public void setSlotLabelInactive(TVButton button, int index)
    {
        InfoItem item = (InfoItem)this.items.get(index);
        String label = "";
        if(item.isSelected()){
        	label += item.getName();
        	label += this.context.getResources().getString(R.string.cfg_save_as_format6);
        }else{
        	label = String.format(this.context.getResources().getString(R.string.cfg_save_as_format1), index + 1);
        }
        button.setText(label);
        button.setTextColor(Color.WHITE);
    }
    
    /**
     * The full list the adapter shows: the caller's items, then padding config entries, then the
     * add entry last; SaveAsItemClickListener treats the last position as the add entry.
     */
    ArrayList items = new ArrayList();
    
    // 在末尾的“点击添加”项之前插入一个新的本地配置
    public void addConfigSlot()
    {
    	// Takes the trailing add entry off, appends a new config named for its position, puts the
    	// add entry back and selects the new config. For example, with 4 items (3 configs plus
    	// add), the new config gets index 3 and name suffix 4, the list grows to 5 and
    	// selectedIndex becomes 3.
    	int nextIndex = this.items.size();
    	InfoItem saveitem = (InfoItem)items.remove(nextIndex - 1);

    	//新建本地配置
    	InfoItem newsaveitem = this.createConfigItem(nextIndex - 1);
    	items.add(newsaveitem);
    	
    	items.add(saveitem);
    	adapter.setItems(items);
    	this.selectedIndex = items.size() - 2;
    }

	/**
	 * Builds the unselected trailing add entry; its empty URL makes the adapter draw its name in
	 * parentheses.
	 */
	public InfoItem createAddItem()
	{
		InfoItem addItem = new InfoItem();
		addItem.setName("点击添加");
		addItem.setSelected(false);
		addItem.setUrl("");
		return addItem;
	}
	/**
	 * Builds an unselected local config entry named with a one-based number, so index 0 gives 1;
	 * its empty URL also makes the adapter wrap the name in parentheses.
	 */
	public InfoItem createConfigItem(int index)
	{
		InfoItem configItem = new InfoItem();
		//新建本地配置
		configItem.setName("本地配置" + (index + 1));
		configItem.setSelected(false);
		configItem.setUrl("");
		return configItem;
	}

    /**
     * Red counterpart of setSlotLabelInactive: a selected item shows its name plus the format6
     * string, and any other item uses format2 with the one-based slot number.
     */
    public void setSlotLabelSelected(TVButton button, int index)
    {
        InfoItem item = (InfoItem)this.items.get(index);
        String label = "";
        if(item.isSelected()){
        	label += item.getName();
        	label += this.context.getResources().getString(R.string.cfg_save_as_format6);
        	this.context.getResources().getString(R.string.cfg_save_as_format7);
        }else{
        	label = String.format(this.context.getResources().getString(R.string.cfg_save_as_format2), index + 1);
        }
        button.setText(label);
        button.setTextColor(Color.RED);
    }
    
    
    /**
     * Does nothing before show. It pads with config entries up to three, so 1 incoming item gets
     * configs numbered 2 and 3, while 5 incoming items get none; the add entry always goes last.
     */
    public void setItems(ArrayList items)
    {
        if (this.view == null)
            return;

        this.items.clear();
        this.items.addAll(items);
        for (int index = this.items.size(); index < 3; index++)
        {
        	InfoItem configItem = this.createConfigItem(index);
            this.items.add(configItem);
        }
        
        InfoItem addItem = this.createAddItem();
        this.items.add(addItem);

        for (Iterator ite = this.items.iterator(); ite.hasNext();)
        {
            InfoItem info = (InfoItem)ite.next();
            Log.e("padmaker", "padmaker name=" + info.getName());
        }
        
        this.adapter.setItems(this.items);
        
        // Made visible again in case hide left the view GONE.
        this.view.setVisibility(View.VISIBLE);
    }
    
    
    /**
    Group: Data
     */
    
    int selectedIndex = -1;
    
    
    /**
    Group: Click Listener
     */
    
    private View.OnClickListener slotClickListener = new SlotClickListener(this);
    
    
}
