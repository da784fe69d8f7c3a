/*
 * Drives a three-tab page whose sub pages are fragments already inflated from this page's layout
 * and fetched from the activity's fragment manager. The tab listener and setData both set
 * currentPage and call refreshList, which shows one page, marks its tab, reloads that page and
 * moves focus to its tab. While the page is shown, the activity's message handler points at
 * resultHandler so what-10 results reach the visible sub page. Hiding the page, or leaving the
 * downloads tab, stops the downloads page's periodic refresh. The root view is inflated once and
 * reused for later onCreateView calls.
 */
package com.game.motionelf.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.util.ViewFocusHelper;
import com.tormeren.common.TVButton;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.local.LocalResourceManager;

/**
 * Game manager (fragments[1]): three sub pages under one tab row, downloads (0), installable
 * packages (1) and storage location (2). The sub pages are layout fragments of this page's layout
 * (support-v4 r7 has no child fragment manager), found in the activity's manager.
 */
public class FragmentGameManager extends BaseGameFragment {
    private View rootView = null;
    TVButton downloadingTab = null;
    TVButton installTab = null;
    TVButton locationTab = null;
    FragmentGMDownloading downloadingPage = null;
    FragmentGMInstall installPage = null;
    FragmentGMLocation locationPage = null;
    /**
     * Index into the pages and tabs arrays built in refreshList: 0 downloads, 1 packages, 2
     * location. Nothing here checks the range.
     */
    int currentPage = 0;

    /** Results routed here while the manager is shown (what 10) go on to the page that is showing. */
    Handler resultHandler = new GameManagerHandler(this);
    View.OnClickListener tabClickListener = new GameManagerTabListener(this);

    /** Bundle "page" picks the sub page; otherwise the downloads show. */
    public void setData(Object data) {
        int page = 0;
        if (data instanceof Bundle) {
            // A missing "page" key, or data that is not a Bundle, falls back to 0. For example, a
            // Bundle with page=2 opens the storage location page.
            page = ((Bundle) data).getInt("page", 0);
        }
        currentPage = page;
        // Before onCreateView has run, refreshList returns at once, so only currentPage keeps the
        // choice until the page is shown.
        refreshList();
    }

    @Override
    public void onShow() {
        if (ActivityMotionelf.getInstance() != null) {
            // While the activity holds this handler, results are routed here and passed on to the
            // visible sub page.
            ActivityMotionelf.getInstance().setMessageHandler(resultHandler);
        }
        refreshList();
        LocalResourceManager.getInstance().onPageStart("管理", new String[0]);
    }

    @Override
    public void onHide() {
        LocalResourceManager.getInstance().noop("manager");
        if (downloadingPage != null) {
            // Stops the downloads page's periodic refresh so it does not keep running while the
            // manager is hidden.
            downloadingPage.stopRefresh();
        }
    }

    void selectPage(int page) {
        currentPage = page;
        refreshList();
    }

    /** Shows the current sub page (and refreshes it), hides the two others. */
    public void refreshList() {
        if (rootView == null) {
            return;
        }
        // Both arrays use the same order, and that order must match the indices used by
        // GameManagerTabListener and by GameManagerHandler, which treats 2 as the location page.
        View[] pages = {downloadingPage.getView(), installPage.getView(), locationPage.getView()};
        TVButton[] tabs = {downloadingTab, installTab, locationTab};
        for (int i = 0; i < pages.length; i++) {
            pages[i].setVisibility(i == currentPage ? View.VISIBLE : View.GONE);
            tabs[i].setActivated(i == currentPage);
        }
        if (currentPage == 0) {
            downloadingPage.refreshList();
            downloadingPage.startRefresh();
        } else {
            // Any page other than downloads stops the downloads refresh. Switching tabs therefore
            // never leaves it running behind a hidden page.
            downloadingPage.stopRefresh();
            if (currentPage == 1) {
                installPage.loadGames();
                installPage.updateViews();
            } else {
                locationPage.refreshList();
            }
        }
        // Focus follows the active tab, so D-pad navigation starts from the page just shown.
        ViewFocusHelper.requestFocus(tabs[currentPage]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tabs and the three sub pages are looked up only here, and refreshList depends on
        // this having run first.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_game_manager, container, false);
            downloadingTab = (TVButton) rootView.findViewById(R.id.btn_gm_downloading);
            installTab = (TVButton) rootView.findViewById(R.id.btn_gm_install);
            locationTab = (TVButton) rootView.findViewById(R.id.btn_gm_location);
            downloadingTab.setOnClickListener(tabClickListener);
            installTab.setOnClickListener(tabClickListener);
            locationTab.setOnClickListener(tabClickListener);
            // Layout fragments are registered with the activity's manager, so they are found there
            // and not in a child manager.
            downloadingPage = (FragmentGMDownloading) getFragmentManager().findFragmentById(R.id.fragment_gm_downloading);
            installPage = (FragmentGMInstall) getFragmentManager().findFragmentById(R.id.fragment_gm_install);
            locationPage = (FragmentGMLocation) getFragmentManager().findFragmentById(R.id.fragment_gm_location);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached root view is detached from its old container. Android refuses to add a view
        // that still has a parent, so the next onCreateView could not return it otherwise.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide transitions of this fragment reuse the same onShow and onHide steps the
        // activity calls.
        if (!hidden) {
            onShow();
        } else {
            onHide();
        }
    }
}
