/*
 * Feeds the save-as list with InfoItem rows. It keeps its own copy, which setItems replaces, and
 * caches a SaveAsViewHolder in each row's tag so recycled rows skip inflation. Items with an empty
 * URL are drawn with the name in parentheses, so a name X shows as "( X )"; other items show the
 * bare name.
 */
package com.game.motionelf.floating.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.floating.InfoItem;

import java.util.ArrayList;

public class SaveAsAdapter extends BaseAdapter
{
	private Context context;// 运行上下文
	private ArrayList items = new ArrayList();// 信息集合
	private LayoutInflater inflater; // 视图容器
	final SaveAsDialog dialog;

	public SaveAsAdapter(SaveAsDialog saveAsDialog, Context context)
	{
		super();
		this.dialog = saveAsDialog;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 当ListView数据发生变化时,调用此方法来更新ListView
	public void setItems(ArrayList items)
	{
		// Resets this adapter's own selectedIndex to 0; that field is separate from
		// SaveAsDialog.selectedIndex, which the confirm button reads.
		this.selectedIndex = 0;
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public Object getItem(int index)
	{
		return this.items.get(index);
	}

	@Override
	public long getItemId(int index)
	{
		return index;
	}

	public int selectedIndex = 0;

	@Override
	public View getView(int index, View convertView, ViewGroup parent)
	{
		InfoItem item = null;
		if (index < this.items.size())
		{
			item = (InfoItem) this.items.get(index);
		}
		SaveAsViewHolder holder = null;
		if (convertView == null)
		{
			holder = new SaveAsViewHolder(this.dialog);

			// 获取list_item布局文件的视图
			convertView = inflater.inflate(R.layout.selfdefine_saveas_list_item, null);
			holder.titleView = (TVTextView) convertView.findViewById(R.id.item_title);

			// 设置控件集到convertView
			convertView.setTag(holder);
		}
		else
		{
			holder = (SaveAsViewHolder) convertView.getTag();
		}
		holder.setItem(item);

		// A position past the list has no item, so its recycled text is left as it was.
		if (item != null)
		{
			if(item.getUrl().equals("")){
				holder.titleView.setText("( "+item.getName()+" )");
			}else{
				holder.titleView.setText(item.getName());
			}
		}

		return convertView;
	}
}
