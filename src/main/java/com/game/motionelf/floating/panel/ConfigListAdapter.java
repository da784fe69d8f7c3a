/*
 * Backs the key-config panel's list of KeyBinding rows. setItems copies a new list in and
 * refreshes the view. getView inflates or recycles a row, fills in its name, and marks the row
 * whose position equals the panel's selectedIndex; it also pushes that row's binding to the panel
 * through showBinding. Rows for bindings with code 27 also show a direction icon picked by the
 * binding's type.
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

public class ConfigListAdapter extends BaseAdapter {
    /**
     * Raw list owned by the adapter. setItems copies references into it, so adding to or removing
     * from the caller's list later shows only after setItems runs again. Elements are cast to
     * KeyBinding in getView.
     */
    private ArrayList configList = new ArrayList();
    private Context context = null;
    private LayoutInflater inflater = null;
    public int selectedIndex = 0;
    final KeyConfigPanel owner;

    public ConfigListAdapter(KeyConfigPanel keyConfigPanel, Context context) {
        this.owner = keyConfigPanel;
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void reset() {
    }

    public void setItems(ArrayList configList) {
        this.selectedIndex = 0;
        this.configList.clear();
        this.configList.addAll(configList);
        // Makes the list redraw its visible rows, and that redraw calls showBinding for the
        // selected row.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.configList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.configList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View v, ViewGroup p) {
        KeyBinding config = null;
        // A position past the end leaves config null. The holder's item is then cleared, and a
        // recycled row keeps the text and icons it last showed.
        if (configList.size() > position) {
            config = (KeyBinding) configList.get(position);
        }
        ListItemHolder holder;
        // A new row is inflated, and its three child views are cached in a ListItemHolder stored
        // as the view's tag. A reused row gets its holder back from the tag, so findViewById runs
        // once per inflated row.
        if (v == null) {
            holder = new ListItemHolder(this.owner);
            v = this.inflater.inflate(R.layout.selfdefine_simple_list_item, null);
            holder.selectIcon = (ImageView) v.findViewById(R.id.image1);
            holder.nameText = (TVTextView) v.findViewById(R.id.text1);
            holder.directionIcon = (ImageView) v.findViewById(R.id.image);
            v.setTag(holder);
        } else {
            holder = (ListItemHolder) v.getTag();
        }
        holder.setItem(config);
        if (config != null) {
            holder.nameText.setText(config.getText());

            // The selected row's binding is sent to the panel each time that row is drawn, so the
            // editor follows every redraw of the list.
            if (position == this.owner.selectedIndex) {
                holder.setSelected(true);
                this.owner.showBinding(config);
            } else {
                holder.setSelected(false);
            }

            // the direction icon is only shown for code 27, rotated by the binding's angle
            if (config.getCode() == 27) {
                holder.directionIcon.setVisibility(View.VISIBLE);
                // Only the eight multiples of 45 from 0 to 315 have a drawable. Any other type,
                // such as 30, keeps whatever background the icon already had.
                switch (config.getType()) {
                    case 0:
                        holder.directionIcon.setBackgroundResource(R.drawable.config_key_0);
                        break;
                    case 45:
                        holder.directionIcon.setBackgroundResource(R.drawable.config_key_45);
                        break;
                    case 90:
                        holder.directionIcon.setBackgroundResource(R.drawable.config_key_90);
                        break;
                    case 135:
                        holder.directionIcon.setBackgroundResource(R.drawable.config_key_135);
                        break;
                    case 180:
                        holder.directionIcon.setBackgroundResource(R.drawable.config_key_180);
                        break;
                    case 225:
                        holder.directionIcon.setBackgroundResource(R.drawable.config_key_225);
                        break;
                    case 270:
                        holder.directionIcon.setBackgroundResource(R.drawable.config_key_270);
                        break;
                    case 315:
                        holder.directionIcon.setBackgroundResource(R.drawable.config_key_315);
                        break;
                    default:
                        break;
                }
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout is the same
                // with or without the icon.
                holder.directionIcon.setVisibility(View.INVISIBLE);
            }
        }
        return v;
    }
}
