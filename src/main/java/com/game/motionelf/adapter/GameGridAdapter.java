/*
 * Fills the "my games" grid with icon-and-name tiles. Each tile keeps a GameItemHolder holding its
 * views and the AppInfo it shows, so click handlers can read the game from the tile's tag.
 */
package com.game.motionelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.model.AppInfo;

import java.util.ArrayList;

/**
 * Tiles of the "my games" grid: icon and name of each game, the add tile last.
 */
public class GameGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList items = new ArrayList();

    public GameGridAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList items) {
        this.items.clear();
        // items must not be null, since addAll(null) throws NullPointerException.
        this.items.addAll(items);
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
        GameItemHolder holder;
        View view = convertView;
        // The holder is made once per inflated tile, so the lookups by id run only then.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_main_my_game, parent, false);
            holder = new GameItemHolder();
            holder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
            holder.nameView = (TVTextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (GameItemHolder) view.getTag();
        }
        AppInfo game = (AppInfo) items.get(position);
        // Updated on each bind because a recycled tile's holder still names the game it showed
        // before.
        holder.setAppInfo(game);
        // Games without an icon, such as the add tile, show the loading placeholder.
        if (game._Icon != null) {
            holder.iconView.setImageDrawable(game._Icon);
        } else {
            holder.iconView.setImageResource(R.drawable.default_loading_80);
        }
        // The add tile carries its caption in _From.
        holder.nameView.setText(game._Name.equals("") ? game._From : game._Name);
        return view;
    }
}
