/*
 * Overrides the label hook of InfoListAdapter so every row shows a category label. Any type other
 * than 1, 2 or 3, including 0, gets the general label, so the label view is never hidden.
 */
package com.tormeren.home.adapter;

import android.content.Context;

import com.tormeren.home.entity.InfoEntity;
import com.game.motionelf.R;

/**
 * 最新资讯列表: 各类资讯混在一起, 行首标出分类 (1 活动, 2 攻略, 3 娱乐, 其他为资讯)。
 */
public class InfoNewListAdapter extends InfoListAdapter {

	public InfoNewListAdapter(Context context) {
		super(context);
	}

	@Override
	protected String getTypeLabel(InfoEntity entity) {
		switch (entity.getType()) {
		case 1:
			return context.getString(R.string.info_type_activity);
		case 2:
			return context.getString(R.string.info_type_strategy);
		case 3:
			return context.getString(R.string.info_type_entertainment);
		default:
			return context.getString(R.string.info_type_new);
		}
	}
}
