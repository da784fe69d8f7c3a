/*
 * Binds top-chart entries to tiles with icon, rank and title. setData replaces the entries and
 * refresh redraws them as they are; each tile's tag is rewritten to its current entry on every
 * bind so the shared click listener reads the right game.
 */
package com.game.motionelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tormeren.common.TVItemContainer;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.model.TopListItem;

import java.util.ArrayList;

/**
 * Entries of the top charts (first list, then second): icon, rank and title; each tile is tagged
 * with its TopListItem and clicks go to the page's listener.
 */
public class TopGameAdapter extends BaseAdapter {

    private Context context;
    private View.OnClickListener clickListener;
    private ArrayList items = new ArrayList();

    public TopGameAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public void setData(ArrayList items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Redraws the same entries, for when their fields changed but the list did not.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_game_top, parent, false);
            // Attached once to fresh tiles; recycled tiles keep it.
            view.setOnClickListener(clickListener);
        }
        // The rank is the entry's index within its own group plus one, so the third game of a
        // group shows 3; an entry not found in its group would show 0.
        TopListItem item = (TopListItem) items.get(position);
        ((TVItemContainer) view).setTag(item);
        ((TVTextView) view.findViewById(R.id.tv_rank)).setText(String.valueOf(item.getTopListGroup().getGames().indexOf(item) + 1));
        ((TVTextView) view.findViewById(R.id.tv_name)).setText(item.getTitle());
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        // Reset first so a recycled tile never shows the previous icon; with no icon address, or
        // before the loader is initialised, the placeholder stays.
        icon.setImageResource(R.drawable.default_loading_80);
        if (ImageLoader.getInstance().isInited() && item.getIcon() != null && !item.getIcon().equals("")) {
            ImageLoader.getInstance().displayImage(item.getIcon(), icon);
        }
        return view;
    }
}
