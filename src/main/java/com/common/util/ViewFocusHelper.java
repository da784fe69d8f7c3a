package com.common.util;

import android.view.View;

/**
 * Moves the remote/gamepad focus onto a view: the view is made focusable (also in touch mode)
 * and asked for focus; with select true it is also marked selected.
 */
public class ViewFocusHelper {

	public static void requestFocus(View view) {
		requestFocus(view, false);
	}

	public static void requestFocus(View view, boolean select) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		if (select) {
			view.setSelected(true);
		}
	}

	public static void highlightView(View view) {
		requestFocus(view, false);
	}

	public static void highlightView(View view, boolean select) {
		requestFocus(view, select);
	}

	public static void setFocus(View view, boolean select) {
		requestFocus(view, select);
	}

	public static void apply(View view) {
		requestFocus(view, false);
	}

	public static void setup(View view) {
		requestFocus(view, false);
	}

	public static void setupFocus(View view) {
		requestFocus(view, false);
	}

	/** A touched view takes the focus, as a key press would give it. */
	public static void focusFromTouch(View view) {
		requestFocus(view, false);
	}
}
