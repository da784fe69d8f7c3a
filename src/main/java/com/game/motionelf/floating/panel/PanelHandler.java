package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;

/**
 * Runs value steps on the thread that created the panel, since the no-argument Handler constructor
 * binds to that thread's Looper; RepeatTouchListener and the repeat thread both send here.
 * Messages 0 and 1 raise or lower the first sensitivity, 2 and 3 the radius, and 4 and 5 the
 * second sensitivity. In mode 4 with checkXyAuto ticked, each sensitivity step copies the new
 * value onto the other axis, so both stay equal.
 */
class PanelHandler extends Handler {
	final SensitivityPanel panel;
	
	PanelHandler(SensitivityPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what)
		{
		case 0:
			panel.stepSensitivity(true);
			if (panel.selectedItem != null && panel.selectedItem.getMappingX() == 4 && panel.checkXyAuto.isChecked()){
				panel.setSensitivityY(panel.selectedItem.getMappingY());
			}
			break;
		case 1:
			panel.stepSensitivity(false);
			if (panel.selectedItem != null && panel.selectedItem.getMappingX() == 4 && panel.checkXyAuto.isChecked()){
				panel.setSensitivityY(panel.selectedItem.getMappingY());
			}
			break;
		case 2:
			panel.stepRadius(true);
			break;
		case 3:
			panel.stepRadius(false);
			break;
		case 4:
			panel.stepSensitivityY(true);
			if (panel.selectedItem != null && panel.selectedItem.getMappingX() == 4 && panel.checkXyAuto.isChecked()){
				panel.setSensitivity(panel.selectedItem.getMappingWidth());
			}
			break;
		case 5:
			panel.stepSensitivityY(false);
			if (panel.selectedItem != null && panel.selectedItem.getMappingX() == 4 && panel.checkXyAuto.isChecked()){
				panel.setSensitivity(panel.selectedItem.getMappingWidth());
			}
			break;
		}
	}
}
