/*
 * Binds one page of download tasks to rows showing name, percentage, state and a pause or resume
 * label. Each row gets a DownloadItemTag and the page's click, key and focus listeners once, at
 * inflation; every bind rewrites the tag's task and position so those listeners act on the task
 * now shown.
 */
package com.game.motionelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.downloader.DownloadTask;

import java.util.ArrayList;

/**
 * Rows of one page of the download list: name, progress and state of each task. Rows are tagged
 * with their DownloadItemTag; the row listeners come from the page.
 */
public class DownloadAdapter extends BaseAdapter {

    public Context context;
    private ArrayList items = new ArrayList();
    private View.OnClickListener clickListener;
    private View.OnKeyListener keyListener;
    private View.OnFocusChangeListener focusListener;
    /**
     * Only stored here; getView does not read it.
     */
    public int selectedPosition = 0;

    public DownloadAdapter(Context context, View.OnClickListener clickListener, View.OnKeyListener keyListener,
            View.OnFocusChangeListener focusListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.keyListener = keyListener;
        this.focusListener = focusListener;
    }

    public void setItems(ArrayList items) {
        this.items.clear();
        // items must not be null, since addAll(null) throws NullPointerException.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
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
        DownloadItemTag tag;
        // Listeners are attached only to fresh rows; a recycled row keeps the ones it got at
        // inflation.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gm_download, parent, false);
            tag = new DownloadItemTag(this, view);
            view.setTag(tag);
            view.setOnClickListener(clickListener);
            view.setOnKeyListener(keyListener);
            view.setOnFocusChangeListener(focusListener);
        } else {
            tag = (DownloadItemTag) view.getTag();
        }
        DownloadTask task = (DownloadTask) items.get(position);
        // Rewritten on each bind because a recycled row's tag still points to the task it showed
        // before.
        tag.appInfo = task;
        tag.position = position;
        ((TVTextView) view.findViewById(R.id.tv_name)).setText(task._Name);
        // Whole percent, truncated: 512 of 2048 gives 25, 1023 of 2048 gives 49; a total of zero
        // shows 0 instead of dividing by zero.
        int percent = task._TotalSize > 0 ? (int) (task._DownloadedSize * 100 / task._TotalSize) : 0;
        ((ProgressBar) view.findViewById(R.id.pb_progress)).setProgress(percent);
        ((TVTextView) view.findViewById(R.id.tv_progress)).setText(percent + "%");
        int stateText;
        // Downloading is tested first, then paused; every other task shows as waiting.
        if (task.isDownloading()) {
            stateText = R.string.str_download_state_running;
        } else if (task.isPaused()) {
            stateText = R.string.str_download_state_paused;
        } else {
            stateText = R.string.str_download_state_waiting;
        }
        ((TVTextView) view.findViewById(R.id.tv_state)).setText(stateText);
        // A paused task offers resume, any other offers pause.
        tag.toggleButton.setText(task.isPaused() ? R.string.str_download_resume : R.string.str_download_pause);
        return view;
    }
}
