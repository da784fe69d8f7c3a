/*
 * Click handler that asks the panel to schedule its dismissal, with no apply step before it.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final SensitivityPanel panel;

	CancelClickListener(SensitivityPanel panel) {

		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		panel.scheduleDismiss();
	}

}
