/*
 * Motion checkbox handler for the current binding. Checking shows the shadow and copies the number
 * in sensText into the binding's type. Unchecking hides the shadow and sets the type to 0. Other
 * boxes are ignored.
 */
package com.game.motionelf.floating.panel;

import android.widget.CompoundButton;

class ValueCheckListener implements CompoundButton.OnCheckedChangeListener {
    final KeyConfigPanel owner;

    ValueCheckListener(KeyConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.owner.currentBinding != null) {
            if (isChecked) {
                if (buttonView == this.owner.motionCheckBox) {
                    this.owner.setShadowVisible(true);
                    // A set motionEnabled flag is used up by a single check: the flag is cleared
                    // and the type is left unchanged.
                    if (this.owner.motionEnabled) {
                        this.owner.motionEnabled = false;
                        return;
                    } else {
                        try {
                            this.owner.currentBinding.setType(Integer.parseInt(this.owner.sensText.getText().toString()));
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
                return;
            }
            if (buttonView == this.owner.motionCheckBox) {
                this.owner.setShadowVisible(false);
                this.owner.currentBinding.setType(0);
            }
        }
    }
}
