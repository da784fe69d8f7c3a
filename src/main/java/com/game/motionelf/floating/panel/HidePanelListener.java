/*
 * Click handler that hides the panel's layoutDesc2 with GONE, so it takes no layout space until
 * shown again.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class HidePanelListener implements View.OnClickListener {

	final SensitivityPanel panel;

	HidePanelListener(SensitivityPanel panel) {

		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		
		panel.layoutDesc2.setVisibility( View.GONE );
	}

}
