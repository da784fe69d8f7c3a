/*
 * Fills a fixed set of row views with AppInfo games and tracks which row holds focus. setViews
 * registers the rows and blanks their text; setItems then copies the games and binds row i to game
 * i, hiding rows past the end of the list. setViews therefore has to run first, or setItems binds
 * nothing. Each row keeps a GameViewHolder as its tag, created once, which carries the button
 * listeners and the bound game. focusedPosition is shared by the focus methods, and focusCurrent
 * needs it to be a valid row index.
 */
package com.game.motionelf.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.common.util.ViewFocusHelper;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.TVItemContainer;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.model.AppInfo;

import java.io.File;
import java.util.ArrayList;

public class GameListAdapter {

    private ArrayList items;
    private ArrayList views;
    private Context   context;

    public int focusedPosition;

    public GameListAdapter(Context context) {
        items = new ArrayList();
        views = new ArrayList();
        focusedPosition = 0;

        this.context = context;
    }

    /**
     * Reuses a holder already set as the view's tag; otherwise it finds the child views, wires the
     * buttons and hides them. As a result, position is fixed at the first binding.
     */
    private GameViewHolder initHolder(int index, View view) {
        GameViewHolder holder;

        Object tag = view.getTag();
        if (tag != null && tag instanceof GameViewHolder) {
            holder = (GameViewHolder) view.getTag();
        } else {
            holder = new GameViewHolder(this);

            holder.topLayout = view.findViewById(R.id.layout_top);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
            holder.nameView = (TVTextView) view.findViewById(R.id.tv_name);

            holder.installButton = (TVTextView) view.findViewById(R.id.tv_install);
            holder.uninstallButton = (TVTextView) view.findViewById(R.id.tv_uninstall);
            holder.label1View = (TVTextView) view.findViewById(R.id.tv_label_1);
            holder.label2View = (TVTextView) view.findViewById(R.id.tv_label_2);

            // The uninstall button gets the holder's openClickListener, which opens the delete
            // dialog, and the install button gets its actionClickListener, which launches or
            // installs.
            View.OnClickListener uninstallClickListener = holder.openClickListener;
            holder.uninstallButton.setOnClickListener(uninstallClickListener);

            View.OnClickListener openClickListener = holder.actionClickListener;
            holder.installButton.setOnClickListener(openClickListener);

            holder.position = index;
            holder.resetState();

            view.setTag(holder);
        }

        return holder;
    }

    /**
     * Blanks only the name and size texts; the icon and the source label keep whatever they last
     * showed.
     */
    private void clearRow(int index, View view) {
        GameViewHolder holder = initHolder(index, view);

        holder.nameView.setText("");
        holder.label2View.setText("");
    }

    /**
     * Rows with no matching game are hidden with GONE; for example, with 6 rows and 4 games, rows
     * 4 and 5 disappear.
     */
    private void bindRow(int index, View view) {
        AppInfo game;
        if (index < items.size()) {
            game = (AppInfo) items.get(index);
        } else {
            game = null;
        }

        GameViewHolder holder = initHolder(index, view);

        if (game == null) {
            view.setVisibility(View.GONE);
            holder.topLayout.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            holder.topLayout.setVisibility(View.VISIBLE);

            // A ready icon drawable takes priority over the file path.
            if (game._Icon != null) {
                holder.iconView.setBackgroundDrawable(game._Icon);
            } else {
                // With no icon, the image is decoded from game._IconPath; if that file is missing,
                // a placeholder is used.
                File imgFile = new File(game._IconPath);
                if (imgFile.exists()) {
                    // 读取图片转化为Bitmap
                    Bitmap myBitmap = BitmapFactory.decodeFile(game._IconPath);
                    Drawable dra = new BitmapDrawable(myBitmap);
                    // 设置Image
                    holder.iconView.setBackgroundDrawable(dra);
                } else {
                    holder.iconView.setBackgroundResource(R.drawable.default_loading_80);
                }
            }

            holder.nameView.setText(game._Name);

            // label1 shows the source (_From) and label2 the formatted size.
            String label2 = game._From;
            holder.label1View.setText(label2);

            String size = AppUtils.formatSize(game._Size);
            holder.label2View.setText(size);

            // Bound last, so the holder's click listeners act on this game.
            holder.setGame(game);
        }
    }

    /**
     * Walks back from the last row and stops at the first visible one; with 6 rows and 4 games
     * this sets focusedPosition to 3. If no row is visible, the value is left unchanged.
     */
    public void updateFocusIndex() {
        for (int i = views.size() - 1; i >= 0; i--) {
            View view = (View) views.get(i);
            if (view.getVisibility() == View.VISIBLE) {
                focusedPosition = i;
                break;
            }
        }
    }

    public void setFocusIndex(int index) {
        focusedPosition = index;
    }

    public void setItems(ArrayList items) {
        this.items.clear();
        this.items.addAll(items);

        for (int i = 0; i < this.views.size(); i++) {
            TVItemContainer view = (TVItemContainer) views.get(i);
            bindRow(i, view);
        }
    }

    public void resetFocus() {
        focusedPosition = 0;
    }

    public void setViews(ArrayList views) {
        this.views.clear();
        this.views.addAll(views);

        for (int i = 0; i < this.views.size(); i++) {
            TVItemContainer view = (TVItemContainer) views.get(i);
            clearRow(i, view);
        }
    }

    /**
     * Throws if focusedPosition is outside the registered rows.
     */
    public void focusCurrent() {
        TVItemContainer view = (TVItemContainer) views.get(focusedPosition);
        ViewFocusHelper.requestFocus(view, true);
    }

    public void disableFocus() {
        for (int i = views.size() - 1; i >= 0; i--) {
            TVItemContainer view = (TVItemContainer) views.get(i);
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
        }
    }

    public void enableFocus() {
        for (int i = views.size() - 1; i >= 0; i--) {
            TVItemContainer view = (TVItemContainer) views.get(i);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
    }
}
