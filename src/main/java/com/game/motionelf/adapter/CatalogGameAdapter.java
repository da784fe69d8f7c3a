/*
 * Shows catalogue games as picture-and-title tiles from a mixed list of three entry types.
 * setItems replaces the list, getView picks the title and picture by entry type, and getGameId
 * reads the id with the same type test so a tap on a position resolves to the game drawn there.
 */
package com.game.motionelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.model.CollectionGame;
import com.game.motionelf.model.GameEntry;
import com.game.motionelf.model.GameListItem;

import java.util.ArrayList;

/**
 * Catalogue games of a category page, a collection or a search (GameEntry, CollectionGame or
 * GameListItem): picture and title. getGameId gives the id a tap opens.
 */
public class CatalogGameAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw list because it holds GameEntry, CollectionGame or GameListItem entries side by side.
     */
    private ArrayList items = new ArrayList();

    public CatalogGameAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries, so the caller's list can change afterwards without affecting the tiles;
     * null just empties the list.
     */
    public void setItems(ArrayList items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Any entry that is neither GameEntry nor CollectionGame is cast to GameListItem, so another
     * type throws ClassCastException.
     */
    public int getGameId(int position) {
        Object item = items.get(position);
        if (item instanceof GameEntry) {
            return ((GameEntry) item).getId();
        } else if (item instanceof CollectionGame) {
            return ((CollectionGame) item).getId();
        }
        return ((GameListItem) item).getId();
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
        // Rows are reused when possible; since no holder is kept, the views are looked up by id on
        // every call.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_catalog_game, parent, false);
        }
        Object item = items.get(position);
        String title;
        String pic;
        // Each type names its fields differently: a collection game shows its big picture, a list
        // item its icon, a game entry its thumbnail.
        if (item instanceof GameEntry) {
            title = ((GameEntry) item).getTitle();
            pic = ((GameEntry) item).getThumb();
        } else if (item instanceof CollectionGame) {
            title = ((CollectionGame) item).getName();
            pic = ((CollectionGame) item).getBigPic();
        } else {
            title = ((GameListItem) item).getTitle();
            pic = ((GameListItem) item).getIcon();
        }
        ((TVTextView) view.findViewById(R.id.tv_title)).setText(title);
        ImageView image = (ImageView) view.findViewById(R.id.iv_pic);
        // Resetting to the placeholder first keeps a recycled tile from showing the previous
        // game's picture while the new one loads.
        image.setImageResource(R.drawable.default_loading_80);
        // With no picture address, or before the image loader is initialised, the tile keeps the
        // placeholder.
        if (pic != null && !pic.equals("") && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(pic, image);
        }
        return view;
    }
}
