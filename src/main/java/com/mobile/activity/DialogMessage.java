package com.mobile.activity;

/**
 * A hint shown over the key-mapping test: title, description, optional joystick hint line and
 * whether the hint icon shows.
 */
class DialogMessage {

	final mobile_activity_keymapping activity;
	String title;
	String desc;
	String hint;
	boolean showIcon;

	DialogMessage(mobile_activity_keymapping activity, String title, String desc, boolean showIcon) {
		this(activity, title, desc, null, showIcon);
	}

	DialogMessage(mobile_activity_keymapping activity, String title, String desc, String hint, boolean showIcon) {
		this.activity = activity;
		this.title = title;
		this.desc = desc;
		this.hint = hint;
		this.showIcon = showIcon;
	}
}
