/*
 * Shows a list of InfoEntity rows and opens InfoDetailActivity for the row tapped. Callers fill it
 * with setDatas or appendData and then must call notifyDataSetChanged themselves, because neither
 * method does. getView binds one row, and getTypeLabel is the hook a subclass overrides to show a
 * category label.
 */
package com.tormeren.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormeren.home.activity.InfoDetailActivity;
import com.tormeren.home.entity.InfoEntity;
import com.tormeren.home.misc.Utils;
import com.game.motionelf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表: 缩略图、标题、作者、时间、评论数与阅读数; 点一行打开资讯详情。
 */
public class InfoListAdapter extends BaseAdapter {

	protected Context context;
	/**
	 * Raw list, cast to InfoEntity in getView, so only InfoEntity objects may go in.
	 */
	private List datas = new ArrayList();

	public InfoListAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(List datas) {
		// Keeps the caller's list itself, so a later appendData adds into that same list.
		this.datas = datas;
	}

	public void appendData(List datas) {
		// Adds into the current list; after setDatas this changes the list the caller passed.
		this.datas.addAll(datas);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 行首的分类标签, 这里不显示。
	 */
	protected String getTypeLabel(InfoEntity entity) {
		// Returning null hides the label view for the row.
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.info_list_item, parent, false);
		}
		final InfoEntity entity = (InfoEntity) datas.get(position);
		ImageView thumb = (ImageView) convertView.findViewById(R.id.info_thumb);
		TextView type = (TextView) convertView.findViewById(R.id.info_type);
		TextView title = (TextView) convertView.findViewById(R.id.info_title);
		TextView author = (TextView) convertView.findViewById(R.id.info_author);
		TextView tm = (TextView) convertView.findViewById(R.id.info_tm);
		TextView commentNum = (TextView) convertView.findViewById(R.id.info_comment_num);
		TextView views = (TextView) convertView.findViewById(R.id.info_views);

		String label = getTypeLabel(entity);
		// Visibility is set on every bind because recycled rows keep the previous row's state.
		type.setVisibility(label == null ? View.GONE : View.VISIBLE);
		type.setText(label);
		title.setText(entity.getTitle());
		author.setText(entity.getAuthor());
		tm.setText(entity.getTm());
		commentNum.setText(String.valueOf(entity.getCommentNum()));
		views.setText(String.valueOf(entity.getReadNum()));
		// The placeholder is set first so a recycled row never keeps the previous row's picture,
		// whether the URL is empty or the image is still loading.
		thumb.setImageResource(R.drawable.news_banner_default);
		if (entity.getThumbUrl() != null && !entity.getThumbUrl().equals("")) {
			Utils.getInstance().imageLoader.displayImage(entity.getThumbUrl(), thumb);
		}

		// A new listener is set on each bind; it captures this row's entity, so a recycled view
		// opens the item it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, InfoDetailActivity.class);
				// The id is sent as a string, as InfoDetailActivity is also sent it from
				// MyCommentsActivity.
				intent.putExtra("infoId", "" + entity.getId());
				intent.putExtra("title", entity.getTitle());
				intent.putExtra("author", entity.getAuthor());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
