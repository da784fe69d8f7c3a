/*
 * Runs a full-screen overlay window for choosing and tuning the key binding of one floating
 * button, with a list of candidate bindings and value controls. The constructor fills keyList with
 * the default mappings and starts a background loader. show() must run next: it inflates the
 * views, attaches the window and creates the adapter, and it leaves the window invisible until
 * refresh() reveals it. bindProfile() matches the button's stored binding against keyList,
 * showBinding() chooses which controls are visible and which binding they edit, and the step and
 * adjust methods change currentBinding in place within fixed ranges. applyBindingToProfile()
 * copies the selected entry back into the button's config, adding 256 to the code in non-primary
 * mode, and closeWindow(), hideWindow() or dismissView() take the window down.
 */
package com.game.motionelf.floating.panel;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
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

/**
 * Holds both the inflated views and the editing state. Most fields are package-private so the
 * listener and handler classes in this package can read and write them directly. Every view field
 * stays null until show() runs, so each method that touches a view needs show() to have been
 * called first.
 */
public class KeyConfigPanel {
   TVButton fpsUpButton;
   TVButton fpsDownButton;
   TVButton fpsProgressButton;
   private TVTextView titleText;
   TVTextView descText;
   TVRelativeLayout 描述布局2;
   TVTextView 描述文本2;
   private TVButton 描述按钮2;
   private TVRelativeLayout 描述布局1;
   TVButton radiusPlusButton;
   TVButton radiusMinusButton;
   TVButton radiusProgressButton;
   TVButton sensUpButton;
   TVButton sensDownButton;
   TVButton sensProgressButton;
   /**
    * Non-null only between show() and closeWindow() or dismissView(). KeyConfigDismissRunnable and
    * refresh() test it to decide whether the window still exists.
    */
   View rootView = null;
   private TVRelativeLayout radiusLayout = null;
   private ProgressBar radiusBar = null;
   private TVTextView radiusText = null;
   private TVRelativeLayout sensLayout = null;
   private ProgressBar sensBar = null;
   TVTextView sensText = null;
   private TVRelativeLayout fpsLayout = null;
   private ProgressBar fpsBar = null;
   private TVTextView fpsText = null;
   private View shadowLayout1 = null;
   private TVRelativeLayout configLayout = null;
   CheckBox motionCheckBox = null;
   private TVRelativeLayout jsLinkLayout = null;
   CheckBox reverseCheckBox = null;
   CheckBox prohibitCheckBox = null;
   CheckBox relativeCheckBox = null;
   private View shadowLayout2 = null;
   private TVButton confirmButton = null;
   private TVButton cancelButton = null;
   private ListView listView = null;
   private TVButton showButton = null;
   Context context = null;
   private WindowManager windowManager = null;
   /**
    * Receives this panel's outgoing messages. The radius and selection paths send what 2 with the
    * radius in arg1 and keyProfile in obj. showBinding() sends an empty what 3 for codes other
    * than 22, 23 and 122, and KeyConfigDismissRunnable sends an empty what 0.
    */
   Handler eventHandler = null;
   /**
    * The button being configured. bindProfile() sets it; applyBindingToProfile() and the what 2
    * messages read it.
    */
   private FloatButton keyProfile = null;
   /**
    * Raw list of KeyBinding entries in display order. Every cast out of it assumes that element
    * type, and selectedIndex indexes into it.
    */
   private ArrayList keyList = new ArrayList();
   /**
    * Index into keyList of the entry that applyBindingToProfile() copies. findBinding(),
    * bindProfile() and list clicks set it. It must stay within keyList's bounds, because
    * keyList.get(selectedIndex) is called on it directly.
    */
   public int selectedIndex = 0;
   /**
    * When false, the binding is written back with its code raised by 256. findBinding() sets it to
    * false when a stored code matches an entry only after subtracting 256.
    */
   public boolean primaryMode = true;
   int extraInt1 = 0;
   int extraInt2 = 0;
   int extraInt3 = 0;
   int extraInt4 = 0;
   int extraInt5 = 0;
   int extraInt6 = 0;
   int extraInt7 = 0;
   int extraInt8 = 0;
   /**
    * Set to true by hideWindow() and closeWindow(), and to false by refresh().
    */
   boolean dismissed = false;
   int extraInt9 = 0;
   /**
    * Receives the step messages 0 to 7 that drive the plus/minus and progress controls; see
    * KeyConfigStepHandler for the mapping.
    */
   Handler panelHandler = new KeyConfigStepHandler(this);
   float scale = 0.0F;
   /**
    * Attached in show() to the radius, sensitivity and fps progress buttons.
    */
   public View.OnTouchListener progressTouchListener = new ScrollTouchListener(this);
   /**
    * Shared by the reverse, prohibit and relative check boxes. setFlags() can trigger it.
    */
   public CompoundButton.OnCheckedChangeListener flagCheckListener = new ToggleCheckListener(this);
   /**
    * Set to true by showBinding() just before it checks motionCheckBox for a code 20 binding with
    * a positive type.
    */
   boolean motionEnabled = false;
   /**
    * Set on motionCheckBox in show().
    */
   public CompoundButton.OnCheckedChangeListener motionCheckListener = new ValueCheckListener(this);
   /**
    * Attached in show() to all six plus, minus, up and down buttons.
    */
   public View.OnTouchListener valueTouchListener = new KeyPressTouchListener(this);
   /**
    * The binding that the step and adjust methods edit in place. showBinding() points it at the
    * list entry being shown, so edits land in keyList itself. Every editing method returns early
    * while it is null.
    */
   public KeyBinding currentBinding = null;
   private ConfigListAdapter adapter = null;

   /**
    * Fills keyList with the default mappings and starts the background loader. No views exist yet,
    * so show() must follow before any view method is used.
    */
   public KeyConfigPanel(Context context, WindowManager manager, Handler handler) {
      this.context = context;
      this.windowManager = manager;
      this.eventHandler = handler;
      this.keyList.clear();
      this.keyList.addAll(FloatingConfig.getDefaultKeyMappings());
      this.loadKeysAsync();
   }

   private void setSensitivityText(String text) {
      this.sensText.setText(text);
   }

   private void updateSensitivityText(String text) {
      this.sensText.setText(text);
   }

   private void setFpsText(String text) {
      this.fpsText.setText(text);
   }

   /**
    * Each call starts a new thread, so refresh() starts another one every time it runs.
    */
   private void loadKeysAsync() {
      (new Thread(new RepeatKeyRunnable(this))).start();
   }

   /**
    * Both shadow layers start out visible after show(). showBinding() later hides one or both,
    * depending on the binding's code.
    */
   private void showShadows() {
      this.shadowLayout1.setVisibility(View.VISIBLE);
      this.shadowLayout2.setVisibility(View.VISIBLE);
   }

   /**
    * Copies the selected list entry into keyProfile.config, and does nothing if no profile or
    * config is bound. A code 122 entry is first rewritten inside keyList to code 22, with its
    * param raised to 8 or more, so later lookups see the rewritten entry. Example: an entry with
    * code 122 and param 3 becomes code 22 with param 11, and in non-primary mode the config
    * receives code 278.
    */
   final void applyBindingToProfile() {
      KeyBinding selected = (KeyBinding)this.keyList.get(this.selectedIndex);
      if (this.keyProfile != null && this.keyProfile.config != null) {
         if (selected.getCode() == 122) {
            selected.setCode(22);
            if (selected.getParam() < 8) {
               selected.setParam(selected.getParam() + 8);
            }
         }

         KeyBinding target = this.keyProfile.config;
         int code = selected.getCode();
         // Codes shifted by 256 mark the non-primary mode
         int offset;
         if (this.primaryMode) {
            offset = 0;
         } else {
            offset = 256;
         }

         target.setCode(code + offset);
         this.keyProfile.config.setType(selected.getType());
         this.keyProfile.config.setText(selected.getText());
         this.keyProfile.config.setParam(selected.getParam());
      }

   }

   /**
    * Must run once before any other view method: it inflates the layout, caches every view,
    * attaches listeners, adds the window and builds the adapter. setPrimaryMode() is called only
    * after showButton has been found, because it sets that button's background.
    */
   public void show() {
      this.rootView = View.inflate(this.context, R.layout.selfdefine_config_key, null);
      this.shadowLayout1 = this.rootView.findViewById(R.id.layout_shadow1);
      this.shadowLayout2 = this.rootView.findViewById(R.id.layout_shadow2);
      this.configLayout = (TVRelativeLayout)this.rootView.findViewById(R.id.layout_cf);
      this.motionCheckBox = (CheckBox)this.rootView.findViewById(R.id.checkbox_motion);
      this.motionCheckBox.setOnCheckedChangeListener(this.motionCheckListener);
      this.titleText = (TVTextView)this.rootView.findViewById(R.id.tv_title);
      this.descText = (TVTextView)this.rootView.findViewById(R.id.tv_desc);
      this.描述布局2 = (TVRelativeLayout)this.rootView.findViewById(R.id.layout_desc2);
      this.描述文本2 = (TVTextView)this.rootView.findViewById(R.id.tv_desc2);
      this.描述布局1 = (TVRelativeLayout)this.rootView.findViewById(R.id.layout_desc);
      this.描述按钮2 = (TVButton)this.rootView.findViewById(R.id.btn_desc2);
      this.jsLinkLayout = (TVRelativeLayout)this.rootView.findViewById(R.id.layout_js_link);
      this.reverseCheckBox = (CheckBox)this.rootView.findViewById(R.id.checkbox_reverse);
      this.prohibitCheckBox = (CheckBox)this.rootView.findViewById(R.id.checkbox_prohibit);
      this.relativeCheckBox = (CheckBox)this.rootView.findViewById(R.id.checkbox_relative);
      this.reverseCheckBox.setOnCheckedChangeListener(this.flagCheckListener);
      this.prohibitCheckBox.setOnCheckedChangeListener(this.flagCheckListener);
      this.relativeCheckBox.setOnCheckedChangeListener(this.flagCheckListener);
      this.radiusLayout = (TVRelativeLayout)this.rootView.findViewById(R.id.layout_radius);
      this.radiusText = (TVTextView)this.rootView.findViewById(R.id.tv_value_radius);
      this.radiusPlusButton = (TVButton)this.rootView.findViewById(R.id.btn_plus);
      this.radiusMinusButton = (TVButton)this.rootView.findViewById(R.id.btn_minus);
      this.radiusBar = (ProgressBar)this.rootView.findViewById(R.id.progress_radius);
      this.radiusPlusButton.setOnTouchListener(this.valueTouchListener);
      this.radiusMinusButton.setOnTouchListener(this.valueTouchListener);
      this.radiusProgressButton = (TVButton)this.rootView.findViewById(R.id.btn_pb_radius);
      this.sensLayout = (TVRelativeLayout)this.rootView.findViewById(R.id.layout_sensitivity);
      this.sensBar = (ProgressBar)this.rootView.findViewById(R.id.progress_sensitivity);
      this.sensUpButton = (TVButton)this.rootView.findViewById(R.id.btn_up);
      this.sensDownButton = (TVButton)this.rootView.findViewById(R.id.btn_down);
      this.sensText = (TVTextView)this.rootView.findViewById(R.id.tv_value_sensitivity);
      this.sensDownButton.setOnTouchListener(this.valueTouchListener);
      this.sensUpButton.setOnTouchListener(this.valueTouchListener);
      this.sensProgressButton = (TVButton)this.rootView.findViewById(R.id.btn_pb_sensitivity);
      this.fpsLayout = (TVRelativeLayout)this.rootView.findViewById(R.id.layout_fps);
      this.fpsBar = (ProgressBar)this.rootView.findViewById(R.id.progress_fps);
      this.fpsUpButton = (TVButton)this.rootView.findViewById(R.id.btn_fps_up);
      this.fpsDownButton = (TVButton)this.rootView.findViewById(R.id.btn_fps_down);
      this.fpsText = (TVTextView)this.rootView.findViewById(R.id.tv_value_fps);
      this.fpsDownButton.setOnTouchListener(this.valueTouchListener);
      this.fpsUpButton.setOnTouchListener(this.valueTouchListener);
      this.fpsProgressButton = (TVButton)this.rootView.findViewById(R.id.btn_pb_fps);
      this.radiusProgressButton.setOnTouchListener(this.progressTouchListener);
      this.sensProgressButton.setOnTouchListener(this.progressTouchListener);
      this.fpsProgressButton.setOnTouchListener(this.progressTouchListener);
      this.confirmButton = (TVButton)this.rootView.findViewById(R.id.btn_confirm);
      this.cancelButton = (TVButton)this.rootView.findViewById(R.id.btn_cancel);
      this.listView = (ListView)this.rootView.findViewById(R.id.listview);
      this.showButton = (TVButton)this.rootView.findViewById(R.id.btn_show);
      this.setPrimaryMode(this.primaryMode);
      WindowManager.LayoutParams params = new WindowManager.LayoutParams();
      // On API 19 to 24, TYPE_TOAST with the full-screen layout flags is used, unless the
      // manufacturer string matches the excluded vendor. Every other case uses TYPE_PHONE.
      if (!Build.MANUFACTURER.toLowerCase().contains("xiaomi") && Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 25) {
         params.type = WindowManager.LayoutParams.TYPE_TOAST;
         params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
         params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
      } else {
         params.type = WindowManager.LayoutParams.TYPE_PHONE;
      }

      // NOT_FOCUSABLE keeps the window from taking key focus. NOT_TOUCH_MODAL passes touches
      // outside the window's bounds to windows behind it, but MATCH_PARENT makes those bounds the
      // whole screen.
      params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
      params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
      params.gravity = Gravity.CENTER;
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.height = WindowManager.LayoutParams.MATCH_PARENT;
      params.format = PixelFormat.TRANSPARENT;
      this.windowManager.addView(this.rootView, params);
      this.confirmButton.setOnClickListener(new ApplyClickListener(this));
      this.cancelButton.setOnClickListener(new DismissClickListener(this));
      this.showButton.setOnClickListener(new ToggleClickListener(this));
      this.描述布局1.setOnClickListener(new ShowDescClickListener(this));
      this.描述按钮2.setOnClickListener(new HideDescClickListener(this));
      // The shadow layers are made clickable and given empty click handlers, so taps on them are
      // consumed instead of falling through to the views beneath.
      this.shadowLayout1.setClickable(true);
      this.shadowLayout1.setOnClickListener(new ShadowClickListener(this));
      this.shadowLayout2.setClickable(true);
      this.shadowLayout2.setOnClickListener(new Shadow2ClickListener(this));
      this.showShadows();
      this.adapter = new ConfigListAdapter(this, this.context);
      this.listView.setAdapter(this.adapter);
      // The window is attached but left invisible; refresh() makes it visible.
      this.rootView.setVisibility(View.INVISIBLE);
   }

   /**
    * Sets the three check boxes from a bit mask: bit 1 is relative, bit 2 is reverse and bit 4 is
    * prohibit; other bits are ignored. Example: 5 checks relative and prohibit and clears reverse.
    * setChecked() fires flagCheckListener for any box whose state changes.
    */
   public void setFlags(int flags) {
      boolean reverse;
      if ((flags & 2) != 0) {
         reverse = true;
      } else {
         reverse = false;
      }

      boolean prohibit;
      if ((flags & 4) != 0) {
         prohibit = true;
      } else {
         prohibit = false;
      }

      boolean relative;
      if ((flags & 1) != 0) {
         relative = true;
      } else {
         relative = false;
      }

      this.reverseCheckBox.setChecked(reverse);
      this.prohibitCheckBox.setChecked(prohibit);
      this.relativeCheckBox.setChecked(relative);
   }

   /**
    * Adds step to the binding's param, or subtracts it, and applies the result only if it stays
    * within 1 to 127. An out-of-range result leaves param, bar and text unchanged rather than
    * being clamped. Example: param 120 with step 10 up gives 130, so nothing changes; step 7 up
    * gives 127, which is applied.
    */
   public void adjustSensitivity(int step, boolean increase) {
      if (this.currentBinding != null) {
         int current = this.currentBinding.getParam();
         if (increase) {
            step += current;
            if (step <= 127) {
               this.sensBar.setProgress(step);
               this.currentBinding.setParam(step);
               this.setSensitivityText(String.valueOf(step));
            }
         } else {
            step = current - step;
            if (step >= 1) {
               this.sensBar.setProgress(step);
               this.currentBinding.setParam(step);
               this.setSensitivityText(String.valueOf(step));
            }
         }
      }

   }

   /**
    * Shows the sensitivity row and hides the radius and fps rows in both cases. The flag only
    * decides whether shadowLayout1 is hidden (true) or shown (false).
    */
   public void setShadowVisible(boolean hidden) {
      if (hidden) {
         this.radiusLayout.setVisibility(View.INVISIBLE);
         this.sensLayout.setVisibility(View.VISIBLE);
         this.fpsLayout.setVisibility(View.INVISIBLE);
         this.shadowLayout1.setVisibility(View.INVISIBLE);
      } else {
         this.radiusLayout.setVisibility(View.INVISIBLE);
         this.sensLayout.setVisibility(View.VISIBLE);
         this.fpsLayout.setVisibility(View.INVISIBLE);
         this.shadowLayout1.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Attaches a button and selects the list entry that matches its stored binding. It needs show()
    * first, because it uses the adapter, the list view and the title. If no entry matches, a
    * placeholder entry with the stored code and type is inserted at index 0 and selected, and
    * primaryMode keeps its previous value. The selected entry then takes type and param values
    * from the stored config according to its code, so the controls start from the saved values.
    */
   public void bindProfile(FloatButton profile) {
      this.keyProfile = profile;
      if (this.keyProfile.config != null) {
         if (!this.findBinding(this.keyProfile.config)) {
            KeyBinding unknown = new KeyBinding();
            unknown.setCode(this.keyProfile.config.getCode());
            unknown.setType(this.keyProfile.config.getType());
            unknown.setText("未知类型");
            this.keyList.add(0, unknown);
            this.selectedIndex = 0;
            this.adapter.setItems(this.keyList);
         }

         // Except for code 122, each branch below copies values only when the stored code equals
         // the entry's code, either directly or after subtracting 256.
         KeyBinding selected = (KeyBinding)this.keyList.get(this.selectedIndex);
         this.listView.setSelection(this.selectedIndex);
         // Codes 20 and 2 take the stored type with no bounds check. A stored type of 0 therefore
         // carries over, and showBinding() then leaves the motion box unchecked for code 20.
         if ((selected.getCode() == 20 || selected.getCode() == 2) && (selected.getCode() == this.keyProfile.config.getCode() || selected.getCode() == this.keyProfile.config.getCode() - 256)) {
            selected.setType(this.keyProfile.config.getType());
         } else if (selected.getCode() == 122) {
            Log.e("", "acmepad type=" + selected.getCode());
            if (this.keyProfile.config.getType() > 0 && this.keyProfile.config.getType() < 256) {
               selected.setType(this.keyProfile.config.getType());
            }

            if (this.keyProfile.config.getParam() > 0) {
               selected.setParam(this.keyProfile.config.getParam());
            }
         }

         // Codes 22 and 23 use the same bounds as code 122: the type is copied only within 1 to
         // 255 and the param only when positive; otherwise the entry keeps its own values.
         if ((selected.getCode() == 22 || selected.getCode() == 23) && (selected.getCode() == this.keyProfile.config.getCode() || selected.getCode() == this.keyProfile.config.getCode() - 256)) {
            if (this.keyProfile.config.getType() > 0 && this.keyProfile.config.getType() < 256) {
               selected.setType(this.keyProfile.config.getType());
            }

            if (this.keyProfile.config.getParam() > 0) {
               selected.setParam(this.keyProfile.config.getParam());
            }
         }

         // Code 21 copies any positive type with no upper bound. showBinding() reads this code's
         // sensitivity as the type divided by 256.
         if (selected.getCode() == 21 && (selected.getCode() == this.keyProfile.config.getCode() || selected.getCode() == this.keyProfile.config.getCode() - 256)) {
            if (this.keyProfile.config.getType() > 0) {
               selected.setType(this.keyProfile.config.getType());
            }
         }

         // Code 27 copies param and type, each only when positive. Its sensitivity is the param,
         // which is how showBinding() and stepExtra() read it.
         if (selected.getCode() == 27 && (selected.getCode() == this.keyProfile.config.getCode() || selected.getCode() == this.keyProfile.config.getCode() - 256)) {
            if (this.keyProfile.config.getParam() > 0) {
               selected.setParam(this.keyProfile.config.getParam());
            }

            if (this.keyProfile.config.getType() > 0) {
               selected.setType(this.keyProfile.config.getType());
            }
         }
      }

      // Reapplied because findBinding() may have changed primaryMode, and the mode button's
      // background must match it.
      this.setPrimaryMode(this.primaryMode);
      // Reads keyProfile.keyCode, so a profile must be passed even when its config is null.
      String title = String.format(this.context.getResources().getString(R.string.str_config_key_title), new Object[]{FloatingConfig.getKeyName(this.keyProfile.keyCode)});
      this.titleText.setText(title);
   }

   /**
    * Looks up the list entry for a stored binding and records it in selectedIndex and primaryMode.
    * When nothing matches, it returns false and leaves both unchanged. The first pass handles the
    * cases that need more than a code match. The second pass takes the first entry whose code
    * equals the stored code or the stored code minus 256.
    */
   public boolean findBinding(KeyBinding binding) {
      Log.e("", "acmepad type=" + binding.getCode() + ",data=" + binding.getType() + ",extra=" + binding.getParam());

      for(int i = 0; i < this.keyList.size(); ++i) {
         KeyBinding candidate = (KeyBinding)this.keyList.get(i);
         // A code 122 entry with param 8 or more stands for a stored code 22 (or 278) whose param
         // is also 8 or more, matching the rewrite in applyBindingToProfile(). Example: stored
         // code 278 with param 11 selects the first such entry and sets primaryMode to false.
         if (candidate.getCode() == 122 && binding.getParam() >= 8 && candidate.getParam() >= 8) {
            if (binding.getCode() == 22) {
               this.selectedIndex = i;
               this.primaryMode = true;
               return true;
            }

            if (binding.getCode() - 256 == 22) {
               this.selectedIndex = i;
               this.primaryMode = false;
               return true;
            }
         } else {
            // Code 27 entries also need an equal type, so code 27 entries that differ only by type
            // are matched separately. The second pass would take the first code 27 entry
            // regardless of type.
            if (candidate.getCode() == binding.getCode() && candidate.getType() == binding.getType() && candidate.getCode() == 27) {
               this.selectedIndex = i;
               this.primaryMode = true;
               return true;
            }

            if (binding.getCode() - 256 == candidate.getCode() && candidate.getType() == binding.getType() && candidate.getCode() == 27) {
               this.selectedIndex = i;
               this.primaryMode = false;
               return true;
            }
         }
      }

      // Within one entry, the direct code is tested before the shifted one, and entries are tried
      // in list order, so the earliest entry matching either form wins.
      for(int j = 0; j < this.keyList.size(); ++j) {
         KeyBinding candidate = (KeyBinding)this.keyList.get(j);
         if (candidate.getCode() == binding.getCode()) {
            this.selectedIndex = j;
            this.primaryMode = true;
            return true;
         }

         if (binding.getCode() - 256 == candidate.getCode()) {
            this.selectedIndex = j;
            this.primaryMode = false;
            return true;
         }
      }

      return false;
   }

   /**
    * The inverse of setFlags(): reverse adds 2, prohibit adds 4 and relative adds 1. Example:
    * reverse and relative checked gives 3.
    */
   public int getFlags() {
      int flags = 0;
      int bit;
      if (this.reverseCheckBox.isChecked()) {
         bit = 2;
      } else {
         bit = 0;
      }

      flags = flags + bit;
      if (this.prohibitCheckBox.isChecked()) {
         bit = 4;
      } else {
         bit = 0;
      }

      flags += bit;
      if (this.relativeCheckBox.isChecked()) {
         bit = 1;
      } else {
         bit = 0;
      }

      return flags + bit;
   }

   /**
    * Adds step to the type, which holds the radius, or subtracts it, keeping the result within 1
    * to 127; an out-of-range result is dropped, not clamped. The text, the bar and a what 2
    * message carrying the current radius and keyProfile are still sent when the value did not
    * change.
    */
   public void adjustRadius(int step, boolean increase) {
      if (this.currentBinding != null) {
         int current = this.currentBinding.getType();
         if (increase) {
            step += current;
            if (step <= 127) {
               this.currentBinding.setType(step);
            }
         } else {
            step = current - step;
            if (step >= 1) {
               this.currentBinding.setType(step);
            }
         }

         this.radiusText.setText(String.valueOf(this.currentBinding.getType()));
         this.radiusBar.setProgress(this.currentBinding.getType());
         Message message = new Message();
         message.what = 2;
         message.arg1 = this.currentBinding.getType();
         message.obj = this.keyProfile;
         this.eventHandler.sendMessage(message);
      }

   }

   /**
    * Shows a binding's description and switches to the controls its code uses; for most codes it
    * also makes the binding currentBinding. Code 20 edits the type as sensitivity, with the motion
    * box. Code 27 edits the param as sensitivity, code 21 edits the type divided by 256, and code
    * 2 edits the type as fps. Codes 22, 23 and 122 edit the type as radius and the param as flags.
    * Any other code only changes visibility and leaves currentBinding as it was.
    */
   public void showBinding(KeyBinding binding) {
      Log.e("acmepad", "acmepad checkKeyConfig key=" + binding.getCode());
      this.descText.setText(FloatingConfig.getKeyDescription(this.context, binding.getCode(), binding.getType()));
      // Copies the description into the second description text as well, so the layout that
      // ShowDescClickListener reveals shows the same text.
      this.描述文本2.setText(this.descText.getText());
      if (binding.getCode() == 20) {
         this.currentBinding = binding;
         int type = this.currentBinding.getType();
         // A positive type means motion is on: the box is checked and the sensitivity row is shown
         // with both shadows hidden. Zero or less unchecks the box and leaves shadowLayout1
         // visible.
         if (type > 0) {
            this.motionEnabled = true;
            // setChecked() fires motionCheckListener only if the box state changes, and
            // motionEnabled is already true by this point.
            this.motionCheckBox.setChecked(true);
            this.sensBar.setProgress(type);
            this.updateSensitivityText(String.valueOf(type));
            this.radiusLayout.setVisibility(View.INVISIBLE);
            this.sensLayout.setVisibility(View.VISIBLE);
            this.fpsLayout.setVisibility(View.INVISIBLE);
            this.jsLinkLayout.setVisibility(View.INVISIBLE);
            this.configLayout.setVisibility(View.VISIBLE);
            this.shadowLayout1.setVisibility(View.INVISIBLE);
            this.shadowLayout2.setVisibility(View.INVISIBLE);
         } else {
            this.motionCheckBox.setChecked(false);
            this.radiusLayout.setVisibility(View.INVISIBLE);
            this.sensLayout.setVisibility(View.VISIBLE);
            this.fpsLayout.setVisibility(View.INVISIBLE);
            this.jsLinkLayout.setVisibility(View.INVISIBLE);
            this.configLayout.setVisibility(View.VISIBLE);
            this.shadowLayout1.setVisibility(View.VISIBLE);
            this.shadowLayout2.setVisibility(View.INVISIBLE);
         }
      } else {
         // Codes 22, 23 and 122 report their current type to eventHandler as what 2; every other
         // code sends an empty what 3.
         if (binding.getCode() != 22 && binding.getCode() != 23 && binding.getCode() != 122) {
            this.eventHandler.sendEmptyMessage(3);
         } else {
            Message message = new Message();
            message.what = 2;
            message.arg1 = binding.getType();
            message.obj = this.keyProfile;
            this.eventHandler.sendMessage(message);
         }

         if (binding.getCode() != 22 && binding.getCode() != 23 && binding.getCode() != 122) {
            if (binding.getCode() == 27) {
               this.currentBinding = binding;
               this.radiusLayout.setVisibility(View.INVISIBLE);
               this.sensLayout.setVisibility(View.VISIBLE);
               this.fpsLayout.setVisibility(View.INVISIBLE);
               this.jsLinkLayout.setVisibility(View.VISIBLE);
               this.configLayout.setVisibility(View.INVISIBLE);
               this.shadowLayout1.setVisibility(View.INVISIBLE);
               this.shadowLayout2.setVisibility(View.VISIBLE);
               this.sensBar.setProgress(binding.getParam());
               this.setSensitivityText(String.valueOf(binding.getParam()));
            } else if (binding.getCode() == 21) {
               this.currentBinding = binding;
               this.radiusLayout.setVisibility(View.INVISIBLE);
               this.sensLayout.setVisibility(View.VISIBLE);
               this.fpsLayout.setVisibility(View.INVISIBLE);
               this.jsLinkLayout.setVisibility(View.VISIBLE);
               this.configLayout.setVisibility(View.INVISIBLE);
               this.shadowLayout1.setVisibility(View.INVISIBLE);
               this.shadowLayout2.setVisibility(View.VISIBLE);
               // Code 21 shows only the type's high byte. Example: a type of 2560 shows 10.
               this.sensBar.setProgress(binding.getType() / 256);
               this.setSensitivityText(String.valueOf(binding.getType() / 256));
            } else if (binding.getCode() == 2) {
               this.currentBinding = binding;
               this.radiusLayout.setVisibility(View.INVISIBLE);
               this.sensLayout.setVisibility(View.INVISIBLE);
               this.fpsLayout.setVisibility(View.VISIBLE);
               this.jsLinkLayout.setVisibility(View.VISIBLE);
               this.configLayout.setVisibility(View.INVISIBLE);
               this.shadowLayout1.setVisibility(View.INVISIBLE);
               this.shadowLayout2.setVisibility(View.VISIBLE);
               this.fpsBar.setProgress(binding.getType());
               this.setFpsText(String.valueOf(binding.getType()));
            } else {
               this.radiusLayout.setVisibility(View.INVISIBLE);
               this.sensLayout.setVisibility(View.VISIBLE);
               this.fpsLayout.setVisibility(View.INVISIBLE);
               this.jsLinkLayout.setVisibility(View.VISIBLE);
               this.configLayout.setVisibility(View.INVISIBLE);
               this.shadowLayout1.setVisibility(View.VISIBLE);
               this.shadowLayout2.setVisibility(View.VISIBLE);
            }
         } else {
            // Only codes 22, 23 and 122 reach here. setFlags() may fire flagCheckListener while it
            // updates the boxes from the param.
            this.currentBinding = binding;
            this.radiusLayout.setVisibility(View.VISIBLE);
            this.sensLayout.setVisibility(View.INVISIBLE);
            this.fpsLayout.setVisibility(View.INVISIBLE);
            this.jsLinkLayout.setVisibility(View.VISIBLE);
            this.configLayout.setVisibility(View.INVISIBLE);
            this.shadowLayout1.setVisibility(View.INVISIBLE);
            this.shadowLayout2.setVisibility(View.INVISIBLE);
            this.radiusBar.setProgress(binding.getType());
            this.radiusText.setText(String.valueOf(binding.getType()));
            this.setFlags(this.currentBinding.getParam());
         }
      }

   }

   /**
    * Steps the param by one within 1 to 127. KeyConfigStepHandler uses it for code 27 bindings,
    * whose sensitivity is the param.
    */
   public void stepExtra(boolean increase) {
      if (this.currentBinding != null) {
         int value = this.currentBinding.getParam();
         if (increase) {
            ++value;
            if (value <= 127) {
               this.sensBar.setProgress(value);
               this.currentBinding.setParam(value);
               this.setSensitivityText(String.valueOf(value));
            }
         } else {
            --value;
            if (value >= 1) {
               this.sensBar.setProgress(value);
               this.currentBinding.setParam(value);
               this.setSensitivityText(String.valueOf(value));
            }
         }
      }

   }

   /**
    * Keeps the window attached and only hides it, so refresh() can show it again with the same
    * views and adapter.
    */
   public void hideWindow() {
      if (this.rootView != null) {
         this.rootView.setVisibility(View.INVISIBLE);
      }

      this.dismissed = true;
   }

   /**
    * Applies the same 1 to 127 rule as adjustSensitivity(), but to a sensitivity stored in the
    * type. Code 20 uses the type directly.
    */
   public void adjustValue(int step, boolean increase) {
      if (this.currentBinding != null) {
         int current;
         if (this.currentBinding.getCode() == 20) {
            current = this.currentBinding.getType();
            if (increase) {
               step += current;
               if (step <= 127) {
                  this.sensBar.setProgress(step);
                  this.currentBinding.setType(step);
                  this.updateSensitivityText(String.valueOf(step));
               }
            } else {
               step = current - step;
               if (step >= 1) {
                  this.sensBar.setProgress(step);
                  this.currentBinding.setType(step);
                  this.updateSensitivityText(String.valueOf(step));
               }
            }
         } else {
            // Other bindings keep the sensitivity in the high byte of the type
            current = this.currentBinding.getType() / 256;
            // Writing step * 256 replaces the whole type, so any low-byte bits are dropped.
            // Example: type 2565 reads as 10, and one step up stores 2816, not 2821.
            if (increase) {
               step += current;
               if (step <= 127) {
                  this.sensBar.setProgress(step);
                  this.currentBinding.setType(step * 256);
                  this.setSensitivityText(String.valueOf(step));
               }
            } else {
               step = current - step;
               if (step >= 1) {
                  this.sensBar.setProgress(step);
                  this.currentBinding.setType(step * 256);
                  this.setSensitivityText(String.valueOf(step));
               }
            }
         }
      }

   }

   /**
    * Steps the type, shown as fps, by one within 1 to 10. A result outside that range is ignored.
    */
   public void stepFps(boolean increase) {
      if (this.currentBinding != null) {
         int value = this.currentBinding.getType();
         if (increase) {
            ++value;
            if (value <= 10) {
               this.fpsBar.setProgress(value);
               this.currentBinding.setType(value);
               this.setFpsText(String.valueOf(value));
            }
         } else {
            --value;
            if (value >= 1) {
               this.fpsBar.setProgress(value);
               this.currentBinding.setType(value);
               this.setFpsText(String.valueOf(value));
            }
         }
      }

   }

   /**
    * Does nothing once the window has been removed. Resetting keyList to the defaults discards
    * entries that bindProfile() inserted and entries that applyBindingToProfile() rewrote, before
    * the adapter is rebound and a new load starts.
    */
   public void refresh() {
      if (this.rootView != null) {
         this.rootView.setVisibility(View.VISIBLE);
         this.描述布局2.setVisibility(View.GONE);
         this.keyList.clear();
         this.keyList.addAll(FloatingConfig.getDefaultKeyMappings());
         this.refreshList();
         this.dismissed = false;
         this.loadKeysAsync();
      }

   }

   /**
    * Steps the type by one within 1 to 127 and shows it as sensitivity, whatever the binding's
    * code.
    */
   public void stepValue(boolean increase) {
      if (this.currentBinding != null) {
         int value = this.currentBinding.getType();
         if (increase) {
            ++value;
            if (value <= 127) {
               this.sensBar.setProgress(value);
               this.currentBinding.setType(value);
               this.updateSensitivityText(String.valueOf(value));
            }
         } else {
            --value;
            if (value >= 1) {
               this.sensBar.setProgress(value);
               this.currentBinding.setType(value);
               this.updateSensitivityText(String.valueOf(value));
            }
         }
      }

   }

   /**
    * Posts KeyConfigDismissRunnable to run after 100 ms on the calling thread's Looper. new
    * Handler() needs that thread to have a Looper, which normally means the UI thread.
    */
   public void scheduleDismiss() {
      (new Handler()).postDelayed(new KeyConfigDismissRunnable(this), 100L);
   }

   /**
    * One-step version of adjustRadius(). It keeps the type within 1 to 127 and still refreshes the
    * text and bar and sends the what 2 message when the value is at a limit.
    */
   public void stepRadius(boolean increase) {
      if (this.currentBinding != null) {
         int value = this.currentBinding.getType();
         if (increase) {
            ++value;
            if (value <= 127) {
               this.currentBinding.setType(value);
            }
         } else {
            --value;
            if (value >= 1) {
               this.currentBinding.setType(value);
            }
         }

         this.radiusText.setText(String.valueOf(this.currentBinding.getType()));
         this.radiusBar.setProgress(this.currentBinding.getType());
         Message message = new Message();
         message.what = 2;
         message.arg1 = this.currentBinding.getType();
         message.obj = this.keyProfile;
         this.eventHandler.sendMessage(message);
      }

   }

   /**
    * Removes the window unconditionally and empties keyList, so rootView must be non-null. Unlike
    * closeWindow(), it keeps the adapter and does not set dismissed.
    */
   public void dismissView() {
      this.keyList.clear();
      this.rootView.setVisibility(View.INVISIBLE);
      this.windowManager.removeView(this.rootView);
      this.rootView = null;
   }

   /**
    * One-step version of adjustValue(). Code 20 steps the type directly; other codes step the
    * type's high byte and drop its low byte when writing it back.
    */
   public void stepByKind(boolean increase) {
      if (this.currentBinding != null) {
         int value;
         if (this.currentBinding.getCode() == 20) {
            value = this.currentBinding.getType();
            if (increase) {
               ++value;
               if (value <= 127) {
                  this.sensBar.setProgress(value);
                  this.currentBinding.setType(value);
                  this.updateSensitivityText(String.valueOf(value));
               }
            } else {
               --value;
               if (value >= 1) {
                  this.sensBar.setProgress(value);
                  this.currentBinding.setType(value);
                  this.updateSensitivityText(String.valueOf(value));
               }
            }
         } else {
            value = this.currentBinding.getType() / 256;
            if (increase) {
               ++value;
               if (value <= 127) {
                  this.sensBar.setProgress(value);
                  this.currentBinding.setType(value * 256);
                  this.setSensitivityText(String.valueOf(value));
               }
            } else {
               --value;
               if (value >= 1) {
                  this.sensBar.setProgress(value);
                  this.currentBinding.setType(value * 256);
                  this.setSensitivityText(String.valueOf(value));
               }
            }
         }
      }

   }

   /**
    * When FloatingConfig.gyroEnabled is set, the window is only hidden and stays attached.
    * Otherwise the adapter is reset and dropped and the window removed, after which refresh() does
    * nothing and show() must run again. The removal path needs rootView to be non-null.
    */
   public void closeWindow() {
      if (FloatingConfig.gyroEnabled) {
         this.hideWindow();
      } else {
         if (this.adapter != null) {
            this.adapter.reset();
            this.adapter = null;
         }

         this.rootView.setVisibility(View.INVISIBLE);
         this.windowManager.removeView(this.rootView);
         this.rootView = null;
         this.dismissed = true;
      }

   }

   /**
    * Stores the mode and shows it on showButton's background. showButton must exist, so this needs
    * show() first.
    */
   public void setPrimaryMode(boolean primary) {
      this.primaryMode = primary;
      int background;
      if (this.primaryMode) {
         background = R.drawable.selector_x9_radiobox_on;
      } else {
         background = R.drawable.selector_x9_radiobox_off;
      }

      this.showButton.setBackgroundResource(background);
   }

   /**
    * Installs a new ListItemClickListener on each call, replacing the previous one, and needs the
    * adapter created by show().
    */
   public void refreshList() {
      this.adapter.setItems(this.keyList);
      this.listView.setOnItemClickListener(new ListItemClickListener(this));
   }
}
