/*
 * Wires the four category tiles of the home screen to one shared click listener. The constructor
 * stores the context and binds the tiles found under the given root view. The listener reads the
 * panel's tile fields and context when a click arrives, so both must stay set while the tiles are
 * visible.
 */
package com.game.motionelf.activity.manager;

import android.content.Context;
import android.view.View;

import com.tormeren.common.TVRelativeLayout;
import com.game.motionelf.R;

public class HomeCategoryPanel {
	TVRelativeLayout ballsLayout;
	TVRelativeLayout cfLayout;
	Context context;
	private View.OnClickListener clickListener;
	TVRelativeLayout otherLayout;
	TVRelativeLayout smobaLayout;

	public HomeCategoryPanel(Context context, View rootView) {
		// The listener is created before bindViews runs, because bindViews attaches it to each
		// tile.
		clickListener = new CategoryClickListener(this);
		smobaLayout = null;
		cfLayout = null;
		ballsLayout = null;
		otherLayout = null;
		this.context = null;
		this.context = context;
		bindViews(rootView);
	}

	public void bindViews(View view) {
		smobaLayout = (TVRelativeLayout) view.findViewById(R.id.layout_smoba);
		cfLayout = (TVRelativeLayout) view.findViewById(R.id.layout_cf);
		ballsLayout = (TVRelativeLayout) view.findViewById(R.id.layout_balls);
		otherLayout = (TVRelativeLayout) view.findViewById(R.id.layout_other);
		// A missing tile id leaves its field null, and this call then throws NullPointerException.
		smobaLayout.setOnClickListener(clickListener);
		cfLayout.setOnClickListener(clickListener);
		ballsLayout.setOnClickListener(clickListener);
		otherLayout.setOnClickListener(clickListener);
	}
}
