/*
 * Feeds a ListView with ConfigInfo rows for the import dialog and marks the row whose position
 * equals the dialog's selectedIndex. The adapter keeps its own copy of the rows, which setItems
 * replaces as a whole. Each row's ImportViewHolder is cached in the view tag, so recycled rows
 * skip inflation and view lookups. When the selected row is bound, its remark is pushed into the
 * dialog's description area, so the description follows the row drawn at that index.
 */
package com.game.motionelf.floating.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tormeren.common.TVTextView;
import com.game.motionelf.R;

import java.util.ArrayList;

public class ImportAdapter extends BaseAdapter
{
	private Context context;// 运行上下文
	private ArrayList items = new ArrayList();// 信息集合
	private LayoutInflater inflater; // 视图容器
	final ImportDialog dialog;

	public ImportAdapter(ImportDialog importDialog, Context context)
	{
		super();
		this.dialog = importDialog;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 当ListView数据发生变化时,调用此方法来更新ListView
	public void setItems(ArrayList items)
	{
		// The caller's list is copied, not kept, so later changes to the argument don't reach the
		// adapter until setItems runs again; notifyDataSetChanged then redraws the visible rows.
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

	@Override
	public View getView(int index, View convertView, ViewGroup parent)
	{
		ConfigInfo item = null;
		if (index < this.items.size())
		{
			item = (ConfigInfo) this.items.get(index);
		}
		ImportViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ImportViewHolder(this.dialog);

			// 获取list_item布局文件的视图
			convertView = inflater.inflate(R.layout.selfdefine_simple_list_item2, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.image1);
			holder.textView = (TVTextView) convertView.findViewById(R.id.text1);

			// 设置控件集到convertView
			convertView.setTag(holder);
		}
		else
		{
			holder = (ImportViewHolder) convertView.getTag();
		}

		holder.setItem(item);
		holder.textView.setText(item.getName());

		if (index == this.dialog.selectedIndex)
		{
			holder.setIconVisible(true);
			this.dialog.setDescription(holder.item.getRemark());
		}
		else
		{
			holder.setIconVisible(false);
		}
		return convertView;
	}
}
