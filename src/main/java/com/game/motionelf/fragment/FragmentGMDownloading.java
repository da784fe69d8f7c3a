/*
 * Lists the download tasks from LocalResourceManager four to a page, with a page counter, arrows
 * and an empty notice. refreshList rebuilds the current page from a copy of the list. A
 * self-reposting runnable calls it once a second between startRefresh and stopRefresh, and onPause
 * stops it. The root view and its listeners are built once; onDestroyView only detaches the root,
 * so onCreateView reuses it.
 */
package com.game.motionelf.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.common.util.ViewFocusHelper;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.adapter.DownloadAdapter;
import com.game.motionelf.local.LocalResourceManager;

import java.util.ArrayList;

/**
 * Game manager, downloads page: the download tasks page by page with name, progress and state,
 * each row with pause/resume and cancel. Refreshed every second while shown.
 */
public class FragmentGMDownloading extends Fragment {
    /**
     * Rows per page; the paging arithmetic in refreshList depends on it.
     */
    static final int PAGE_SIZE = 4;

    Context context = null;
    private View rootView = null;
    private ListView listView = null;
    private TVTextView pageText = null;
    private View leftArrow = null;
    private View rightArrow = null;
    View defaultFocusView = null;
    private DownloadAdapter adapter = null;

    /** 1 while focus is in the list */
    int focusArea = 0;
    /**
     * Zero-based; refreshList pulls it back into range.
     */
    int currentPage = 0;
    int pageCount = 1;
    int downloadCount = 0;
    boolean focusInContent = false;
    boolean paused = false;
    Handler handler = new DownloadHandler(this);
    private Handler refreshHandler = new Handler();
    private Runnable refreshRunnable = new DownloadRefreshRunnable(this);
    private boolean refreshing = false;

    public DownloadAdapter getAdapter() {
        return adapter;
    }

    /** Re-reads the download list and shows the current page. */
    public void refreshList() {
        if (rootView == null) {
            return;
        }
        // A copy, so the page slice below does not depend on later changes to the manager's list.
        ArrayList downloads = new ArrayList(LocalResourceManager.getInstance().getDownloads());
        downloadCount = downloads.size();
        // Ceiling division with a minimum of 1: 0 or 4 downloads give 1 page, 5 give 2, and 9 give
        // 3.
        pageCount = Math.max(1, (downloadCount + PAGE_SIZE - 1) / PAGE_SIZE);
        // When the list shrinks, the page index is clamped: index 2 with the count dropping to 8
        // becomes index 1.
        if (currentPage >= pageCount) {
            currentPage = pageCount - 1;
        }
        int from = currentPage * PAGE_SIZE;
        // With 9 downloads, page index 1 takes items 4 to 7 and page index 2 takes only item 8;
        // the slice view is copied before it is handed to the adapter.
        adapter.setItems(new ArrayList(downloads.subList(from, Math.min(from + PAGE_SIZE, downloadCount))));
        // Shown one-based, for example "2/3".
        pageText.setText((currentPage + 1) + "/" + pageCount);
        // defaultFocusView is the empty notice; it is visible only when there are no downloads.
        defaultFocusView.setVisibility(downloadCount == 0 ? View.VISIBLE : View.GONE);
        refreshPageArrows(false, false);
    }

    void startRefresh() {
        // The flag stops a second chain from being posted, which would refresh twice a second.
        if (!refreshing) {
            refreshing = true;
            refreshHandler.postDelayed(refreshRunnable, 1000L);
        }
    }

    void stopRefresh() {
        refreshing = false;
        // Removing the callback drops the pending tick; clearing the flag stops a tick that is
        // already running from posting again.
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    void onRefreshTick() {
        // Each tick posts itself again one second later, for as long as the flag stays set.
        if (refreshing) {
            refreshList();
            refreshHandler.postDelayed(refreshRunnable, 1000L);
        }
    }

    /**
     * No bounds check here; a page that is too high is clamped by refreshList. The selection moves
     * to the first row before focus is restored.
     */
    public void setCurrentPage(int page) {
        currentPage = page;
        adapter.setSelectedPosition(0);
        refreshList();
        restoreFocus();
    }

    /** Arrows show where more pages are; the one just used is shown pressed. */
    public void refreshPageArrows(boolean left, boolean right) {
        // INVISIBLE keeps the arrow's space, so the layout does not shift between pages.
        leftArrow.setVisibility(currentPage > 0 ? View.VISIBLE : View.INVISIBLE);
        rightArrow.setVisibility(currentPage < pageCount - 1 ? View.VISIBLE : View.INVISIBLE);
        leftArrow.setSelected(left);
        rightArrow.setSelected(right);
    }

    /** Focus back on the selected row of the page, or the empty notice. */
    public void restoreFocus() {
        if (listView.getChildCount() > 0) {
            // The selection is clamped to the rows shown: a selectedPosition of 3 on a page with 2
            // rows focuses row 1.
            int position = Math.min(adapter.selectedPosition, listView.getChildCount() - 1);
            focusInContent = true;
            // Math.max keeps a negative selection on the first row.
            ViewFocusHelper.requestFocus(listView.getChildAt(Math.max(position, 0)), true);
        } else {
            ViewFocusHelper.requestFocus(defaultFocusView, true);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        context = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_gm_downloading, container, false);
            listView = (ListView) rootView.findViewById(R.id.lv_downloads);
            pageText = (TVTextView) rootView.findViewById(R.id.tv_page);
            leftArrow = rootView.findViewById(R.id.iv_page_left);
            rightArrow = rootView.findViewById(R.id.iv_page_right);
            defaultFocusView = rootView.findViewById(R.id.tv_data_empty);
            adapter = new DownloadAdapter(context, new DownloadClickListener(this), new DownloadKeyListener(this),
                    new DownloadFocusListener(this));
            listView.setAdapter(adapter);
            listView.setItemsCanFocus(true);
            listView.setOnKeyListener(new DpadKeyListener(this));
            defaultFocusView.setOnKeyListener(new UpKeyListener(this));
            defaultFocusView.setOnFocusChangeListener(new DownloadingFocusListener(this));
            leftArrow.setOnTouchListener(new TouchListener(this));
            rightArrow.setOnTouchListener(new TouchListener(this));
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page stops the once-a-second refresh.
        stopRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The kept root must leave its old container before onCreateView returns it for a new one.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
