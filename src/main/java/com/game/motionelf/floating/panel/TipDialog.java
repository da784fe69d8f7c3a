/*
 * Shows a single-button message overlay through the WindowManager. show inflates the layout and
 * adds the full-screen window. showMessage then sets the title and text, makes the view visible
 * and stores the Handler that the OK button reports to through sendResult. dismiss removes the
 * window, after which showMessage does nothing until show runs again.
 */
package com.game.motionelf.floating.panel;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;

public class TipDialog
{
	
	/** 
	Group: Presentation Controls
	
	 */
	
	private View view = null;
	
	private TVButton okButton = null;
	
	private TVButton extraButton = null;
	
	private TVTextView descView = null;

	private TVTextView titleView = null;

	private Context context = null;
	
	private WindowManager windowManager = null;
	
	public TipDialog(Context context, WindowManager windowManager)
	{
		this.context = context;
		this.windowManager = windowManager;
	}
	
	public void show()
	{
		this.view = View.inflate(this.context, R.layout.selfdefine_dialog_tip_common, null);
		
		this.okButton = (TVButton)this.view.findViewById(R.id.btn_ok);
		this.titleView = (TVTextView)this.view.findViewById(R.id.tv_title);
		this.descView = (TVTextView)this.view.findViewById(R.id.tv_desc);
		
        LayoutParams params = new LayoutParams();
        // The window type is chosen as in the other dialogs of this package: the toast type on API
        // 19 to 24 unless the manufacturer string matches one vendor, and the phone type
        // otherwise.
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
        
        //Gravity - the placement parameter
        params.gravity = Gravity.CENTER;
        
        //new View's width
        params.width = -1;
        
        //new View's height
        params.height = -1;
        
        //PixelFormat - the bit depth of the pixel format
        params.format = -2;
        
        this.windowManager.addView(this.view, params);
        
        this.okButton.setOnClickListener(new TipClickListener(this));
	}
	
	public void showMessage(String title, String desc, Handler handler)
	{
		// Skipped before show or after dismiss, so neither the text nor the handler changes then.
		if (this.view != null)
		{
			this.view.setVisibility(View.VISIBLE);
			
			// The handler is replaced on each call, so the result goes to whichever caller showed
			// the latest message.
			this.handler = handler;
			
			this.descView.setText(desc);
			this.titleView.setText(title);
		}
	}

	public void dismiss()
	{
		if (this.view != null)
		{
	        this.windowManager.removeView(this.view);
	        this.view = null;
		}
	}
	
	/** 
	Group: Public Method
	
	 */

	//用于发送结果回去的Handler
	private Handler handler = null;

	/**
	 * handler starts null, so showMessage must have run on a shown dialog before this is called.
	 */
	public void sendResult()
	{
		this.handler.sendEmptyMessage(0);
	}
}
