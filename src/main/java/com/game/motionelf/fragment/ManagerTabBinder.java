package com.game.motionelf.fragment;

import com.common.util.ViewFocusHelper;
import com.tormeren.common.TVItemContainer;

/**
 * Prepares one tile of the manager page: focusable in touch mode too, so a tap both focuses and
 * clicks it.
 */
class ManagerTabBinder {
	final MainManagerFragment owner;
	final TVItemContainer tab;

	ManagerTabBinder(MainManagerFragment outerInstance, TVItemContainer tab) {
		owner = outerInstance;
		this.tab = tab;
		ViewFocusHelper.setup(tab);
	}
}
