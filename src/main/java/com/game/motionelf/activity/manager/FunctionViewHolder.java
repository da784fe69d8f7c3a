package com.game.motionelf.activity.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.model.FunctionItem;

/**
 * Views of one settings row. Rows of types 2, 6, 7, 10 and 13 are switches (value 1 on, 0 off);
 * the others are actions.
 */
public class FunctionViewHolder {

	private TextView titleText;
	private TextView descText;
	private ImageView switchImage;
	private FunctionItem item = null;

	FunctionViewHolder(View view) {
		titleText = (TextView) view.findViewById(R.id.tv_function_title);
		descText = (TextView) view.findViewById(R.id.tv_function_desc);
		switchImage = (ImageView) view.findViewById(R.id.iv_function_switch);
	}

	void bind(FunctionItem functionItem) {
		item = functionItem;
		titleText.setText(item.getTitle());
		descText.setText(item.getDescription());
		showState();
	}

	public FunctionItem getItem() {
		return item;
	}

	/**
	 * Flips the row's value between 0 and 1 and repaints its switch.
	 */
	public void refreshState() {
		if (item == null) {
			return;
		}
		item.setState(item.getValue() == 1 ? 0 : 1);
		showState();
	}

	private void showState() {
		int type = item.getType();
		if (type == 2 || type == 6 || type == 7 || type == 10 || type == 13) {
			switchImage.setVisibility(View.VISIBLE);
			switchImage.setImageResource(item.getValue() == 1 ? R.drawable.common_icon_checkbox_on
					: R.drawable.common_icon_checkbox_off);
		} else {
			switchImage.setVisibility(View.GONE);
		}
	}
}
