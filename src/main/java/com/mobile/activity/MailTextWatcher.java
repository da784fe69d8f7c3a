package com.mobile.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Contact field of the feedback form: keeps it to the 20 characters that are sent.
 */
class MailTextWatcher implements TextWatcher {

	final mobile_activity_feedback activity;

	MailTextWatcher(mobile_activity_feedback activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 20) {
			s.delete(20, s.length());
		}
	}
}
