/*
 * Click handler that applies the panel's selected configuration first and only then schedules the
 * panel's dismissal.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

	final SensitivityPanel panel;

	SaveClickListener(SensitivityPanel panel){

		this.panel = panel;
	}
	@Override
	public void onClick(View view) {
		panel.applySelectedConfig();
		panel.scheduleDismiss();
	}

}
