/*
 * Shows the game packages found on the storages, four to a page, in four fixed rows. loadGames
 * copies the package list from LocalResourceManager and works out the page count, and updateViews
 * hands the current page's slice to the GameListAdapter that drives the rows. Focus, key and touch
 * listeners are attached to every row, and the empty view and page label get their own key
 * listeners. Paging goes through setCurrentPage, which resets the adapter focus, redraws, then
 * puts focus back. onCreateView must run before updateViews does anything, because that method
 * returns early until the root view exists.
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

import com.common.util.ViewFocusHelper;
import com.tormeren.common.TVItemContainer;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.adapter.GameListAdapter;
import com.game.motionelf.local.LocalResourceManager;

import java.util.ArrayList;

/**
 * Game manager, packages page: the game packages found on the storages, four rows a page; each row
 * installs (or opens, when installed) its game or deletes the package.
 */
public class FragmentGMInstall extends Fragment {
    /**
     * The number of rows fixes the page size: each page shows ROW_IDS.length packages, which is
     * four.
     */
    private static final int[] ROW_IDS = {R.id.item_install_1, R.id.item_install_2, R.id.item_install_3, R.id.item_install_4};

    private Context context = null;
    private View rootView = null;
    private View loadingView = null;
    private View emptyView = null;
    private TVTextView pageText = null;
    private View leftArrow = null;
    private View rightArrow = null;
    private GameListAdapter adapter = null;
    /**
     * The four TVItemContainer rows in ROW_IDS order, handed to the adapter as its views.
     */
    private ArrayList rows = new ArrayList();
    /**
     * A private snapshot of LocalResourceManager's localApps list, so that paging reads a stable
     * list while the manager's list changes.
     */
    private ArrayList games = new ArrayList();

    /**
     * A zero-based page index; the label adds one when it shows it.
     */
    int currentPage = 0;
    int pageCount = 1;
    int gameCount = 0;
    boolean paused = false;
    Handler handler = new GMInstallHandler(this);

    public GameListAdapter getAdapter() {
        return adapter;
    }

    public void setLoading(boolean loading) {
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /** Reads the packages LocalResourceManager found on the storages. */
    public void loadGames() {
        // Copies under the list's own lock, so the snapshot is never taken while another holder of
        // that lock changes the list.
        synchronized (LocalResourceManager.getInstance().localApps) {
            games = new ArrayList(LocalResourceManager.getInstance().localApps);
        }
        gameCount = games.size();
        // Rounds up and never gives fewer than one page. For example, nine games give (9 + 3) / 4
        // = 3 pages, and zero games give max(1, 0) = 1, so the label reads "1/1".
        pageCount = Math.max(1, (gameCount + ROW_IDS.length - 1) / ROW_IDS.length);
        // Pulls the page back when the list has shrunk. For example, if you are on page index 2
        // and only five games are left, pageCount is 2 and currentPage becomes 1.
        if (currentPage >= pageCount) {
            currentPage = pageCount - 1;
        }
    }

    /** Shows the current page in the rows. */
    public void updateViews() {
        if (rootView == null) {
            return;
        }
        // Both ends are clamped to gameCount, so subList never goes out of range. For example, on
        // page index 2 with nine games, from is 8 and the slice is games 8 to 9, a single row.
        // With no games the slice is empty.
        int from = currentPage * ROW_IDS.length;
        // The slice is copied so that the adapter does not hold a view backed by the games list,
        // which loadGames replaces.
        adapter.setItems(new ArrayList(games.subList(Math.min(from, gameCount), Math.min(from + ROW_IDS.length, gameCount))));
        adapter.updateFocusIndex();
        emptyView.setVisibility(gameCount == 0 ? View.VISIBLE : View.GONE);
        pageText.setText((currentPage + 1) + "/" + pageCount);
        // Only the visibility of the arrows changes here; both selected states are cleared.
        refreshPageArrows(false, false);
        setLoading(false);
    }

    public void focusGameList() {
        if (gameCount > 0) {
            adapter.focusCurrent();
        }
    }

    /**
     * With no games the rows hold nothing to focus, so focus goes to the empty view, which has its
     * own key listener.
     */
    public void restoreFocus() {
        if (gameCount > 0) {
            adapter.focusCurrent();
        } else {
            ViewFocusHelper.requestFocus(emptyView, true);
        }
    }

    /**
     * The page is not range-checked here; callers must pass a value from 0 to pageCount - 1. The
     * adapter's focus is reset before the redraw so that restoreFocus lands on the new page's
     * focus position and not the old one.
     */
    public void setCurrentPage(int page) {
        currentPage = page;
        adapter.resetFocus();
        updateViews();
        restoreFocus();
    }

    /**
     * Hides an arrow when there is no page in that direction, using INVISIBLE so the layout keeps
     * its space. The flags mark which arrow is shown as pressed.
     */
    public void refreshPageArrows(boolean left, boolean right) {
        leftArrow.setVisibility(currentPage > 0 ? View.VISIBLE : View.INVISIBLE);
        rightArrow.setVisibility(currentPage < pageCount - 1 ? View.VISIBLE : View.INVISIBLE);
        leftArrow.setSelected(left);
        rightArrow.setSelected(right);
    }

    @Override
    public void onAttach(Activity activity) {
        context = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view destruction, so a second onCreateView returns the
        // same tree with its listeners already attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_gm_install, container, false);
            loadingView = rootView.findViewById(R.id.iv_loading);
            emptyView = rootView.findViewById(R.id.tv_data_empty);
            pageText = (TVTextView) rootView.findViewById(R.id.tv_page);
            leftArrow = rootView.findViewById(R.id.iv_page_left);
            rightArrow = rootView.findViewById(R.id.iv_page_right);
            adapter = new GameListAdapter(context);
            rows.clear();
            // Each of the three listeners is one shared instance for all four rows.
            View.OnFocusChangeListener focusListener = new InstallFocusListener(this);
            View.OnKeyListener keyListener = new GMInstallKeyListener(this);
            View.OnTouchListener touchListener = new GMInstallTouchListener(this);
            for (int i = 0; i < ROW_IDS.length; i++) {
                TVItemContainer row = (TVItemContainer) rootView.findViewById(ROW_IDS[i]);
                row.setOnFocusChangeListener(focusListener);
                row.setOnKeyListener(keyListener);
                row.setOnTouchListener(touchListener);
                rows.add(row);
            }
            adapter.setViews(rows);
            emptyView.setOnKeyListener(new GMInstallUpKeyListener(this));
            pageText.setOnKeyListener(new InstallKeyListener(this));
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept root from its old parent, so the next onCreateView can return it
        // without it still having a parent.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
