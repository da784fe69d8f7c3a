/*
 * Checkbox handler for the current binding's flags. On any change it writes the panel's combined
 * flags into the binding. A newly checked reverse, prohibit or relative box then shows that device
 * tip in both description texts, and checking or unchecking the motion box shows or hides the
 * shadow.
 */
package com.game.motionelf.floating.panel;

import android.widget.CompoundButton;

import com.game.motionelf.floating.FloatingConfig;

class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final KeyConfigPanel owner;

    ToggleCheckListener(KeyConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.owner.currentBinding != null) {
            // Flags are stored before any tip is shown, for checks and unchecks alike; with no
            // current binding nothing happens at all.
            int flag = this.owner.getFlags();
            this.owner.currentBinding.setParam(flag);
            if (isChecked) {
                if (buttonView == this.owner.reverseCheckBox) {
                    this.owner.descText.setText(FloatingConfig.getDeviceTip(this.owner.context, 1));
                    // 描述文本2 copies descText, so both show the same tip.
                    this.owner.描述文本2.setText(this.owner.descText.getText());
                } else if (buttonView == this.owner.prohibitCheckBox) {
                    this.owner.descText.setText(FloatingConfig.getDeviceTip(this.owner.context, 2));
                    this.owner.描述文本2.setText(this.owner.descText.getText());
                } else if (buttonView == this.owner.relativeCheckBox) {
                    this.owner.descText.setText(FloatingConfig.getDeviceTip(this.owner.context, 3));
                    this.owner.描述文本2.setText(this.owner.descText.getText());
                } else if (buttonView == this.owner.motionCheckBox) {
                    this.owner.setShadowVisible(true);
                }
            } else if (buttonView == this.owner.motionCheckBox) {
                this.owner.setShadowVisible(false);
            }
        }
    }
}
