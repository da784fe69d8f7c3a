/*
 * Lists the storages downloads can go to. Each row gets a LocationViewHolder and the page's focus
 * and click listeners once, at inflation; every bind rewrites the holder's position so those
 * listeners can tell which storage was chosen.
 */
package com.game.motionelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.R;
import com.game.motionelf.model.StorageInfo;

import java.util.ArrayList;

/**
 * The storages downloads can go to, with free and total space; the default one is checked.
 */
public class LocationAdapter extends BaseAdapter {

    private Context context;
    private ArrayList items = new ArrayList();
    private View.OnFocusChangeListener focusListener;
    private View.OnClickListener clickListener;
    /**
     * Only stored here; getView does not read it, and the check mark follows each storage's
     * default flag instead.
     */
    public int selection = 0;

    public LocationAdapter(Context context, View.OnFocusChangeListener focusListener, View.OnClickListener clickListener) {
        this.context = context;
        this.focusListener = focusListener;
        this.clickListener = clickListener;
    }

    public void setItems(ArrayList items) {
        this.items.clear();
        // items must not be null, since addAll(null) throws NullPointerException.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setSelection(int position) {
        selection = position;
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
        LocationViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gm_location, parent, false);
            holder = new LocationViewHolder(this, view);
            view.setTag(holder);
            // Attached only to fresh rows; recycled rows keep the listeners they got at inflation.
            view.setOnFocusChangeListener(focusListener);
            view.setOnClickListener(clickListener);
        } else {
            holder = (LocationViewHolder) view.getTag();
        }
        StorageInfo storage = (StorageInfo) items.get(position);
        // Rewritten on each bind because a recycled row's holder still carries the position it had
        // before.
        holder.position = position;
        holder.nameView.setText(storage._Name);
        // Free space first, then total, each formatted by AppUtils.formatSize and joined with " /
        // ".
        holder.sizeView.setText(AppUtils.formatSize(storage._AvailableSize) + " / " + AppUtils.formatSize(storage._TotalSize));
        // Only a flag of exactly 1 shows the mark; INVISIBLE rather than GONE keeps the row's
        // layout the same either way.
        holder.checkView.setVisibility(storage._IsDefault == 1 ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
