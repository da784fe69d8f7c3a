/*
 * Floating overlay window for editing one key's control mode and its settings. createView inflates
 * the layout, adds it to the WindowManager and wires the list, step buttons, drag bars and check
 * boxes to small listener classes that call back into this class. setProfile then loads a
 * FloatImage's config and selects its mode, and show makes the window visible and reloads the
 * modes. Step and drag edits change the selected list entry, keeping sensitivities within 1 to
 * 127, and applySelectedConfig copies the chosen entry back to the profile. A background thread
 * polls the pressed flags until hidden is set.
 */
package com.game.motionelf.floating.panel;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tormeren.common.TVButton;
import com.tormeren.common.TVRelativeLayout;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.floating.FloatingConfig;

import java.util.ArrayList;

public class SensitivityPanel {
	/**
	 * Null until createView and again after dismiss or removeView; show and DismissRunnable test
	 * it before acting.
	 */
	View panelView = null;
	private TVButton btnConfirm = null;
	private TVButton btnCancel = null;
	private ListView listView = null;
	
	private TVButton btnRadiusDisable = null;
	private ProgressBar progressRadius = null;
	
	private TVRelativeLayout layoutSensitivity = null;
	private TVTextView tvTitleSensitivity = null;
	private TVButton btnSensitivityDisable = null;
	private TVTextView tvValueSensitivity = null;
	private ProgressBar progressSensitivity = null;
	
	TVRelativeLayout layoutSensitivityY = null;
	private TVTextView tvTitleSensitivityY = null;
	private TVButton btnSensitivityDisableY = null;
	TVTextView tvValueSensitivityY = null;
	ProgressBar progressSensitivityY = null;
	
	private TVButton btnBorderDisable = null;
	Context context = null;
	private WindowManager windowManager = null;
	Handler handler = null;
	FloatImage profile = null;
	/**
	 * Control modes from FloatingConfig.getControlModes; setProfile may insert an extra entry at
	 * index 0.
	 */
	private ArrayList items = new ArrayList();
	/**
	 * Index into items of the chosen mode; applySelectedConfig ignores it when out of range.
	 */
	public  int selectedIndex = 0;
	/**
	 * Each flag is 1 while its step button is held; RepeatTouchListener writes them and
	 * RepeatLoopRunnable reads them from its own thread.
	 */
	int upPressed = 0, downPressed = 0, plusPressed = 0,
			minusPressed = 0, upYPressed = 0, downYPressed = 0;
	/**
	 * Once this is true, the repeat thread's loop ends. show resets it to false and starts a new one.
	 */
	boolean hidden = false;
	/**
	 * Counts 100 ms polls since the last press or release, shared by all six buttons.
	 */
	int holdTicks = 0;
	TVTextView tvDesc, tvDesc2;
	private TVTextView tvTitle;
	private TVRelativeLayout layoutDesc;
	View layoutDesc2;
	/**
	 * Created on the thread that constructs the panel, which must have a Looper, so repeat-thread
	 * messages update views on that thread.
	 */
	Handler valueHandler = new PanelHandler(this);
	CheckBox checkView,checkXyAuto;
	TVButton
		btnDown,btnUp, btnDownY, btnUpY, btnPlus, btnRadiusBar,
		btnSensitivityBar, btnSensitivityYBar, btnMinus;
	private TVButton btnDesc2;
	public CompoundButton.OnCheckedChangeListener checkedListener = new CheckedChangeListener(this);
	/**
	 * X of the last drag position that produced a step; ValueTouchListener measures each move from
	 * here.
	 */
	float lastTouchX = 0;
	public View.OnTouchListener valueTouchListener = new ValueTouchListener(this);
	private View layoutRadius;
	private TVTextView tvValueRadius;
	public View.OnTouchListener repeatTouchListener = new RepeatTouchListener(this);
	
	/**
	 * Decides whether the radius controls are usable for a mode number: 1, 3, 5 and 6 enable them,
	 * 4 follows checkView, and every other value covers them with the disable overlay.
	 */
	void applyMode(int id) {
		switch (id){
			case 1:
			case 5:
			case 6:
				updateRadiusView(true);
				break;
			case 2:
			case 9:
				updateRadiusView(false);
				break;
			case 3:
				updateRadiusView(true);
				break;
			case 4:
				if (checkView.isChecked()) {
					updateRadiusView(true);
				} else {
					updateRadiusView(false);
				}
				break;
			default:
				updateRadiusView(false);
				//更新半径 view	
		}	
	}
	
	/**
	 * The list entry being edited; only showConfig sets it, and value edits go here until
	 * applySelectedConfig copies the chosen entry to the profile.
	 */
	public ButtonSettings selectedItem = null; 
	/**
	 * Writes the value into mapping Y with no range check and updates the first readout and bar;
	 * used to mirror mode 4's second axis.
	 */
	void setSensitivity(int val) {
		if (selectedItem != null){
			selectedItem.setMappingY(val);
			tvValueSensitivity.setText(String.valueOf(val));
			progressSensitivity.setProgress(val);
		}		
	}
	
	/**
	 * Same as setSensitivity for mode 4's second axis, stored in mapping width.
	 */
	void setSensitivityY(int val) {
		if (selectedItem != null){
			selectedItem.setMappingWidth(val);
			tvValueSensitivityY.setText(String.valueOf(val));
			progressSensitivityY.setProgress(val);
		}		
		
	}
	
	/**
	 * Enabling hides the radius overlay and shows the profile's scale times ten as an integer, so
	 * a scale of 1.5 shows 15; disabling only shows the overlay and leaves the values as they are.
	 */
	final void updateRadiusView(boolean enable) {
		if (enable) {
			this.btnRadiusDisable.setVisibility(View.GONE);
			if (profile != null) {
				tvValueRadius.setText(String.valueOf((int) (profile.getScale() * 10)));
				progressRadius.setProgress((int)(profile.getScale() * 10));
			}
		} else {
			this.btnRadiusDisable.setVisibility(View.VISIBLE);
		}		
	}
	
	/**
	 * Loads the control modes and starts the repeat thread at once, before any view exists;
	 * createView must follow before a profile is set or the panel is shown.
	 */
	public SensitivityPanel(Context context, WindowManager windowManager, Handler handler) {
		this.context = context;
		this.windowManager = windowManager;
		this.handler = handler;
		this.items.clear();
		this.items.addAll(FloatingConfig.getControlModes());
		startRepeatLoop();
	}
		

	private void startRepeatLoop() {
		Thread thread = new Thread(new RepeatLoopRunnable(this));
		thread.start();
	}

	/**
	 * Starting state after createView: radius, sensitivity and border controls covered,
	 * second-axis overlay hidden.
	 */
	private void resetOverlays() {
		btnRadiusDisable.setVisibility(View.VISIBLE);
		btnSensitivityDisable.setVisibility(View.VISIBLE);
		btnBorderDisable.setVisibility(View.VISIBLE);
		btnSensitivityDisableY.setVisibility(View.GONE);
	}

	/**
	 * Needs profile set; the readout shows the scale after the zoom, multiplied by ten and
	 * truncated.
	 */
	public void stepRadius(boolean increase) {	
		if (increase) {
			profile.zoomIn();
		} else {
			profile.zoomOut();
		}
		tvValueRadius.setText(String.valueOf((int) (profile.getScale() * 10)));
		progressRadius.setProgress((int)(profile.getScale() * 10));
	}

	/**
	 * Applies distance zoom steps in a row and refreshes the readout once at the end; a distance
	 * of zero only refreshes it.
	 */
	public void adjustRadius(int distance, boolean increase) {
		for (int i = 0; i < distance; i++){
			if (increase){
				profile.zoomIn();
			} else {
				profile.zoomOut();
			}
		}
		tvValueRadius.setText(String.valueOf((int) (profile.getScale() * 10)));
		progressRadius.setProgress((int)(profile.getScale() * 10));
	}
	
	/**
	 * Modes 0 and 1 keep the first sensitivity in mapping width, mode 4 keeps it in mapping Y. A
	 * step that would leave 1 to 127 is dropped, so 127 stays 127 and 1 stays 1. Other modes and a
	 * null selectedItem change nothing.
	 */
	public void stepSensitivity(boolean increase) {
		if (selectedItem != null) {			
			if (selectedItem.getMappingX() == 0 || selectedItem.getMappingX() == 1) {
				int transYVal = selectedItem.getMappingWidth();
				if (increase) {
					transYVal ++;
					if (transYVal <= 127) {
						selectedItem.setMappingWidth(transYVal);
					}
				} else {
					transYVal --;
					if (transYVal >= 1) {
						selectedItem.setMappingWidth(transYVal);
					}
				}
				tvValueSensitivity.setText(String.valueOf(selectedItem.getMappingWidth()));
				progressSensitivity.setProgress(selectedItem.getMappingWidth());
			} else if (selectedItem.getMappingX() == 4) {
				int transY = selectedItem.getMappingY();
				if (increase) {
					transY++;
					if (transY <= 127) {
						selectedItem.setMappingY(transY);
					}
				} else {
					transY--;
					if (transY >= 1) {
						selectedItem.setMappingY(transY);
					}
				}
				tvValueSensitivity.setText(String.valueOf(selectedItem.getMappingY()));
				progressSensitivity.setProgress(selectedItem.getMappingY());
			}
		}
	}

	/**
	 * Only mode 4 has a second axis, kept in mapping width with the same 1 to 127 limit.
	 */
	public void stepSensitivityY(boolean increase) {
		if (selectedItem != null) {			
			if (selectedItem.getMappingX() == 4) {
				int transYVal = selectedItem.getMappingWidth();
				if (increase) {
					transYVal ++;
					if (transYVal <= 127) {
						selectedItem.setMappingWidth(transYVal);
					}
				} else {
					transYVal --;
					if (transYVal >= 1) {
						selectedItem.setMappingWidth(transYVal);
					}
				}
				tvValueSensitivityY.setText(String.valueOf(selectedItem.getMappingWidth()));
				progressSensitivityY.setProgress(selectedItem.getMappingWidth());
			}
		}
	}

	/**
	 * Selects the first list entry whose mode equals the config's. Mode 0 counts as found at index
	 * 0 even when no entry matches, so false is returned only for an unlisted non-zero mode.
	 */
	public boolean selectConfig(ButtonSettings config) {
		for (int i = 0; i < items.size(); i++) {
			if (((ButtonSettings) items.get(i)).getMappingX() == config.getMappingX()) 
			{
				selectedIndex = i;
				return true;
			}
		}
		
		if (config.getMappingX() == 0) {
			selectedIndex = 0;
			return true;
		}
		
		return false;
	}

	public void createView() {
		panelView = View.inflate(context, R.layout.selfdefine_config_js, null);
		tvTitle = (TVTextView) panelView.findViewById(R.id.tv_title);
		tvDesc = (TVTextView) panelView.findViewById(R.id.tv_desc);
		
		tvDesc = (TVTextView) panelView.findViewById(R.id.tv_desc);
		layoutDesc2 = panelView.findViewById(R.id.layout_desc2);
		tvDesc2 = (TVTextView) panelView.findViewById(R.id.tv_desc2);
		layoutDesc = (TVRelativeLayout) panelView.findViewById(R.id.layout_desc);
		btnDesc2 = (TVButton) panelView.findViewById(R.id.btn_desc2);
		
		btnConfirm = (TVButton) panelView.findViewById(R.id.btn_confirm);
		btnCancel = (TVButton) panelView.findViewById(R.id.btn_cancel);
		listView = (ListView) panelView.findViewById(R.id.listview);
	
		btnBorderDisable = (TVButton) panelView.findViewById(R.id.btn_border_disable);
		checkView = (CheckBox) panelView.findViewById(R.id.checkbox_view);
		checkView.setOnCheckedChangeListener(checkedListener);
		
		btnPlus = (TVButton) panelView.findViewById(R.id.btn_plus);
		btnMinus = (TVButton) panelView.findViewById(R.id.btn_minus);
		
		layoutRadius = (TVRelativeLayout) panelView.findViewById(R.id.layout_radius);
		tvValueRadius = (TVTextView) panelView.findViewById(R.id.tv_value_radius);
		progressRadius = (ProgressBar) panelView.findViewById(R.id.progress_radius);
		btnRadiusBar = (TVButton) panelView.findViewById(R.id.btn_pb_radius);
		btnRadiusDisable = (TVButton) panelView.findViewById(R.id.btn_radius_disable);
		
		layoutSensitivity = (TVRelativeLayout) panelView.findViewById(R.id.layout_sensitivity);
		tvTitleSensitivity = (TVTextView) panelView.findViewById(R.id.tv_title_sensitivity);
		tvValueSensitivity = (TVTextView) panelView.findViewById(R.id.tv_value_sensitivity);
		btnUp = (TVButton) panelView.findViewById(R.id.btn_up);
		btnDown = (TVButton) panelView.findViewById(R.id.btn_down);
		progressSensitivity = (ProgressBar) panelView.findViewById(R.id.progress_sensitivity);
		btnSensitivityBar = (TVButton) panelView.findViewById(R.id.btn_pb_sensitivity);
		btnSensitivityDisable = (TVButton) panelView.findViewById(R.id.btn_sensitivity_disable);
		checkXyAuto = (CheckBox) panelView.findViewById(R.id.checkbox_xy_auto);
		checkXyAuto.setOnCheckedChangeListener(checkedListener);
		
		
		layoutSensitivityY = (TVRelativeLayout) panelView.findViewById(R.id.layout_sensitivity_y);
		tvTitleSensitivityY = (TVTextView) panelView.findViewById(R.id.tv_title_sensitivity_y);
		tvValueSensitivityY = (TVTextView) panelView.findViewById(R.id.tv_value_sensitivity_y);
		btnUpY = (TVButton) panelView.findViewById(R.id.btn_up_y);
		btnDownY = (TVButton) panelView.findViewById(R.id.btn_down_y);
		progressSensitivityY = (ProgressBar) panelView.findViewById(R.id.progress_sensitivity_y);
		btnSensitivityYBar = (TVButton) panelView.findViewById(R.id.btn_pb_sensitivity_y);
		btnSensitivityDisableY = (TVButton) panelView.findViewById(R.id.btn_sensitivity_disable_y);
		
		
		
		btnUp.setOnTouchListener(this.repeatTouchListener);
		btnDown.setOnTouchListener(this.repeatTouchListener);
		btnUpY.setOnTouchListener(this.repeatTouchListener);
		btnDownY.setOnTouchListener(this.repeatTouchListener);
		btnPlus.setOnTouchListener(this.repeatTouchListener);
		btnMinus.setOnTouchListener(this.repeatTouchListener);
		btnRadiusBar.setOnTouchListener(this.valueTouchListener);
		btnSensitivityBar.setOnTouchListener(this.valueTouchListener);
		btnSensitivityYBar.setOnTouchListener(this.valueTouchListener);
		
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		// API levels 19 to 24, on devices whose manufacturer string lacks the checked name, get
		// one window type plus two extra flags; all others get a different type.
		if (!Build.MANUFACTURER.toLowerCase().contains("xiaomi")
				&& Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 25) {
			layoutParams.type = 2005;
			layoutParams.flags |= 1024;
			layoutParams.flags |= 256;
		} else {
			layoutParams.type = 2002;
		}
		
		layoutParams.flags |= 8;
		layoutParams.flags |= 32;
		layoutParams.gravity = 17;
		layoutParams.width = -1;
		layoutParams.height = -1;
		layoutParams.format = -2;
		
		// The view is attached before its listeners and adapter are set and stays invisible until
		// show.
		windowManager.addView(panelView, layoutParams);
		btnConfirm.setOnClickListener(new SaveClickListener(this));
		btnCancel.setOnClickListener(new CancelClickListener(this));
		layoutDesc.setOnClickListener(new ShowPanelListener(this));
		btnDesc2.setOnClickListener(new HidePanelListener(this));
		resetOverlays();
		// adapter exists only from here on, so setProfile and refreshList need createView to have
		// run first.
		adapter = new ItemListAdapter(this, context);
		listView.setAdapter(adapter);
		panelView.setVisibility(View.INVISIBLE);
	}
	
	private ItemListAdapter adapter = null;
	
	/**
	 * The Handler is created on the calling thread, which must have a Looper, and the dismiss runs
	 * 100 ms later.
	 */
	public void scheduleDismiss() {
		new Handler().postDelayed(new DismissRunnable(this), 100);		 
	}

	/**
	 * Needs createView first, because it uses adapter and tvTitle. An unlisted mode is added at
	 * the top as a new entry copying all four mapping values, with a fixed label.
	 */
	public void setProfile(FloatImage floatImage) {
		this.profile = floatImage;
		if (profile.config != null){
			
			//select type in list!
			boolean selected = selectConfig(this.profile.config);
			if (!selected) {
				ButtonSettings settings = new ButtonSettings();
				settings.setMappingX(profile.config.getMappingX());
				settings.setMappingY(profile.config.getMappingY());
				settings.setMappingWidth(profile.config.getMappingWidth());
				settings.setMappingHeight(profile.config.getMappingHeight());
				settings.setLabel("未知类型");
				this.items.add(0, settings);
				selectedIndex = 0;
				adapter.setItems(this.items);
			}
			
			// Carry the profile's in-range sensitivity values over to the selected list entry
			ButtonSettings config = (ButtonSettings) this.items.get(selectedIndex);
			// Values are copied only when the entry's mode equals the profile's and lie in 1 to
			// 255. Example: profile mode 4 with mapping Y 300 and width 40 leaves the entry's Y
			// unchanged and sets its width to 40.
			if (config.getMappingX() == 1 || config.getMappingX() == 0) {
				if (config.getMappingX() == profile.config.getMappingX()) {
					if (profile.config.getMappingWidth() > 0 && profile.config.getMappingWidth() < 256) {
						config.setMappingWidth(profile.config.getMappingWidth());
					}
				} 
			} else if (config.getMappingX() == 4) {
				if (config.getMappingX() == profile.config.getMappingX()) {
					if (profile.config.getMappingY() > 0 && profile.config.getMappingY() < 256) {
						config.setMappingY(profile.config.getMappingY());
					}
					if (profile.config.getMappingWidth() > 0 && profile.config.getMappingWidth() < 256) {
						config.setMappingWidth(profile.config.getMappingWidth());
					}
				}
			}
			// Uses the profile's own mode, which can differ from the selected entry's only when
			// mode 0 matched no list entry.
			applyMode(profile.config.getMappingX());
		}
		String keyTitle = String.format(context.getResources().getString(R.string.str_config_key_title), FloatingConfig.getKeyName(profile.position));
		tvTitle.setText(keyTitle);
	}

	/**
	 * Overwrites the profile's config with the chosen entry's mode, four mapping values and label;
	 * only mode 4 also takes checkView's state as the enabled flag. Does nothing without a profile
	 * config or with selectedIndex out of range.
	 */
	final void applySelectedConfig() {
		if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
			ButtonSettings config = (ButtonSettings) this.items.get(selectedIndex);
			if (profile != null && profile.config != null) {		
				if (config.getMappingX() == 4) {
					profile.config.enabled = checkView.isChecked();
				}
				
				profile.config.setMappingX(config.getMappingX());
				profile.config.setMappingY(config.getMappingY());
				profile.config.setMappingWidth(config.getMappingWidth());
				profile.config.setMappingHeight(config.getMappingHeight());
				profile.config.setLabel(config.getLabel());
			}
		}	
	}
	
	public void show() {
		if (panelView != null) {
			panelView.setVisibility(View.VISIBLE);
			// A new repeat thread starts only when hidden was set by hide or dismiss, since the
			// earlier loop ends on that flag.
			if (hidden) {
				hidden = false;
				startRepeatLoop();
			}
			// items is rebuilt from getControlModes alone, so an entry setProfile inserted at the
			// top is not kept.
			this.items.clear();
			this.items.addAll(FloatingConfig.getControlModes());
			this.refreshList();
		}
	}

	/**
	 * Only modes 0, 1 and 4 become selectedItem and uncover the sensitivity row; for any other
	 * mode selectedItem keeps whatever it held before.
	 */
	public void showConfig(ButtonSettings item) {
		
		if (item.getMappingX() == 0  || item.getMappingX() == 1 ) {
			this.selectedItem = item;
			btnSensitivityDisable.setVisibility(View.GONE);
			tvValueSensitivity.setText(String.valueOf(item.getMappingWidth()));
			progressSensitivity.setProgress(item.getMappingWidth());
		} else if (item.getMappingX() == 4) {
			// mode 4 keeps separate left/right (mapping Y) and second-axis (mapping width) sensitivities
			this.selectedItem = item;
			btnSensitivityDisable.setVisibility(View.GONE);
			int xVal = item.getMappingY();
			int yVal = item.getMappingWidth();
			tvValueSensitivity.setText(String.valueOf(xVal));
			progressSensitivity.setProgress(xVal);
			// An unset second axis (0) is shown as the first value. When both match, the posted
			// tick makes CheckedChangeListener store mapping Y as the width; for example Y 30 and
			// width 0 end with width 30 and the box ticked.
			if (yVal == 0) yVal = xVal;
			if (yVal == xVal) {
				handler.post(new CheckXyRunnable(this));
			}
			tvValueSensitivityY.setText(String.valueOf(yVal));
			progressSensitivityY.setProgress(yVal);		
		} else {
			btnSensitivityDisable.setVisibility(View.VISIBLE);
		}
			
		// Mode 4 shows the second row through a posted ShowYRunnable and sets checkView from
		// item.enabled; a change of checkView also runs CheckedChangeListener and so updates the
		// radius overlay.
		if (item.getMappingX() == 4) {
			handler.post(new ShowYRunnable(this));
			btnBorderDisable.setVisibility(View.GONE);
			tvTitleSensitivity.setText("左右方向灵敏度");
			if (item.enabled) {
				checkView.setChecked(true);
			} else {
				checkView.setChecked(false);
			}
			
		} else {	
			tvTitleSensitivity.setText("灵敏度");
			this.layoutSensitivityY.setVisibility(View.GONE);
			this.checkXyAuto.setVisibility(View.GONE);
			
			this.btnBorderDisable.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Pushes items to the adapter and installs a new click listener each time it runs.
	 */
	public void refreshList() {
		this.adapter.setItems(items);
		this.listView.setOnItemClickListener(new ItemClickListener(this));
	}
	
	/**
	 * Drag form of stepSensitivity: a move that would leave 1 to 127 is dropped whole, not
	 * clamped, so 125 plus 5 stays 125.
	 */
	public void adjustSensitivity(int steps, boolean increase) {
		if (selectedItem != null) {			
			if (selectedItem.getMappingX() == 0 || selectedItem.getMappingX() == 1) {
				int transYVal = selectedItem.getMappingWidth();
				if (increase) {
					transYVal += steps ;
					if (transYVal <= 127) {
						selectedItem.setMappingWidth(transYVal);
					}
				} else {
					transYVal -= steps ;
					if (transYVal >= 1) {
						selectedItem.setMappingWidth(transYVal);
					}
				}
				tvValueSensitivity.setText(String.valueOf(selectedItem.getMappingWidth()));
				progressSensitivity.setProgress(selectedItem.getMappingWidth());
			} else if (selectedItem.getMappingX() == 4) {
				int transY = selectedItem.getMappingY();
				if (increase) {
					transY += steps;
					if (transY <= 127) {
						selectedItem.setMappingY(transY);
					}
				} else {
					transY -= steps;
					if (transY >= 1) {
						selectedItem.setMappingY(transY);
					}
				}
				tvValueSensitivity.setText(String.valueOf(selectedItem.getMappingY()));
				progressSensitivity.setProgress(selectedItem.getMappingY());
			}
		}
	
	}
	
	/**
	 * Same whole-or-nothing rule for mode 4's second axis in mapping width.
	 */
	public void adjustSensitivityY(int steps, boolean increase) {
		if (selectedItem != null) {			
			if (selectedItem.getMappingX() == 4) {
				int transYVal = selectedItem.getMappingWidth();
				if (increase) {
					transYVal += steps;
					if (transYVal <= 127) {
						selectedItem.setMappingWidth(transYVal);
					}
				} else {
					transYVal -= steps;
					if (transYVal >= 1) {
						selectedItem.setMappingWidth(transYVal);
					}
				}
				tvValueSensitivityY.setText(String.valueOf(selectedItem.getMappingWidth()));
				progressSensitivityY.setProgress(selectedItem.getMappingWidth());
			}
		}
	}
	
	/**
	 * With gyroEnabled set it only hides and keeps the window. Otherwise it releases the adapter,
	 * empties items and removes the window, so createView must run again before the next show.
	 */
	public void dismiss() {
		if (FloatingConfig.gyroEnabled) {
			hide();
		} else {
			if (this.adapter != null) {
				adapter.reset();
				adapter = null;
				
			}
			this.items.clear();
			panelView.setVisibility(View.INVISIBLE);
			windowManager.removeView(panelView);
			panelView = null;
			// stops the repeat thread, as hide does
			hidden = true;
		}
	}

	/**
	 * Unlike dismiss it leaves adapter and hidden as they are; panelView must not be null.
	 */
	public void removeView() {
		this.items.clear();
		panelView.setVisibility(View.INVISIBLE);
		windowManager.removeView(panelView);
		panelView = null;		
	}

	/**
	 * Keeps the window and its views attached so show can reuse them; it does nothing once the
	 * view has been removed.
	 */
	public void hide() {
		if (panelView != null) {
			panelView.setVisibility(View.INVISIBLE);
			hidden = true;
		}
	}
}
