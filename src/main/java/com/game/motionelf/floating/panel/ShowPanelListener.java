/*
 * Click handler that makes the panel's layoutDesc2 visible again, the counterpart of
 * HidePanelListener's GONE.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class ShowPanelListener implements View.OnClickListener {

	final SensitivityPanel panel;

	ShowPanelListener(SensitivityPanel panel) {

		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		
		panel.layoutDesc2.setVisibility(View.VISIBLE);
	}

}
