/*
 * Shows one collection's games page by page, read from GameDataManager's collection cache. setData
 * takes the collection id from bundle "ctid" and restarts at page 1. showPage draws the cached
 * page or, on a miss, sends a single get_collection_info request. The reply comes through
 * resultHandler, which onShow registers with ActivityMotionelf. onRequestDone clears the pending
 * flag and redraws, and the prev / next buttons call movePage.
 */
package com.game.motionelf.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.adapter.CatalogGameAdapter;
import com.game.motionelf.cache.GameDataManager;
import com.game.motionelf.local.LocalResourceManager;
import com.game.motionelf.model.CollectionInfo;
import com.game.motionelf.model.CollectionInfoCache;
import com.game.motionelf.model.GameListQuery;

/**
 * A collection's game list (fragments[7], opened by promotion items of type 2 with bundle "ctid"),
 * page by page from get_collection_info.
 */
public class FragmentGameList extends BaseGameFragment {
    /**
     * Page size of a request, also used to turn the collection's reported count into a page count.
     */
    static final int PAGE_SIZE = 8;

    private Context context = null;
    private View rootView = null;
    private TVTextView titleText = null;
    private TVTextView descText = null;
    private TVTextView pageText = null;
    private View loadingView = null;
    TVButton prevButton = null;
    TVButton nextButton = null;
    private CatalogGameAdapter adapter = null;

    /**
     * -1 means no collection is chosen; showPage does nothing until setData supplies an id.
     */
    int collectionId = -1;
    int page = 1;
    int pageCount = 1;
    private boolean requested = false;

    Handler resultHandler = new GameListHandler(this);
    View.OnClickListener clickListener = new GameListPageClickListener(this);

    public void setData(Object data) {
        if (data instanceof Bundle) {
            collectionId = ((Bundle) data).getInt("ctid", -1);
            page = 1;
            requested = false;
        }
        showPage();
    }

    @Override
    public void onShow() {
        if (ActivityMotionelf.getInstance() != null) {
            ActivityMotionelf.getInstance().setMessageHandler(resultHandler);
        }
        showPage();
        LocalResourceManager.getInstance().onPageStart("专题", new String[0]);
    }

    @Override
    public void onHide() {
        LocalResourceManager.getInstance().noop("collection");
    }

    void movePage(int delta) {
        int target = page + delta;
        if (target >= 1 && target <= pageCount) {
            page = target;
            requested = false;
            showPage();
        }
    }

    void showPage() {
        // Before the view exists, or without a collection, nothing is drawn and nothing is
        // requested.
        if (rootView == null || collectionId == -1) {
            return;
        }
        // Caches are keyed by collection id and hold pages keyed by their one-based page number.
        CollectionInfoCache cache = (CollectionInfoCache) GameDataManager.getInstance().collectionInfoCache.get(Integer.valueOf(collectionId));
        CollectionInfo info = cache != null ? (CollectionInfo) cache.pages.get(page) : null;
        if (info == null) {
            adapter.setItems(null);
            loadingView.setVisibility(View.VISIBLE);
            // Only one request is sent per page until onRequestDone, setData or movePage clears
            // the flag.
            if (!requested && ActivityMotionelf.getInstance() != null) {
                requested = true;
                GameListQuery query = new GameListQuery();
                // The collection id travels in the query's categoryId field.
                query.categoryId = collectionId;
                query.page = page;
                query.pageSize = PAGE_SIZE;
                ActivityMotionelf.getInstance().loadFragmentData("get_collection_info", query);
            }
            return;
        }
        loadingView.setVisibility(View.GONE);
        titleText.setText(info.getTitle());
        descText.setText(info.getDesc());
        // Rounds up and never gives fewer than one page. For example, a count of 8 gives one page
        // and a count of 9 gives two.
        pageCount = Math.max(1, (info.getCount() + PAGE_SIZE - 1) / PAGE_SIZE);
        adapter.setItems(info.getGames());
        pageText.setText(page + "/" + pageCount);
        prevButton.setEnabled(page > 1);
        nextButton.setEnabled(page < pageCount);
    }

    /**
     * Called once a reply has been handled. showPage then either draws the page, which has now
     * been cached, or sends the request again if the page is still missing.
     */
    void onRequestDone() {
        requested = false;
        showPage();
    }

    @Override
    public void onAttach(Activity activity) {
        this.context = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_game_list, container, false);
            titleText = (TVTextView) rootView.findViewById(R.id.tv_title);
            descText = (TVTextView) rootView.findViewById(R.id.tv_desc);
            pageText = (TVTextView) rootView.findViewById(R.id.tv_page);
            loadingView = rootView.findViewById(R.id.iv_loading);
            prevButton = (TVButton) rootView.findViewById(R.id.btn_prev_page);
            nextButton = (TVButton) rootView.findViewById(R.id.btn_next_page);
            GridView grid = (GridView) rootView.findViewById(R.id.gv_games);
            adapter = new CatalogGameAdapter(context);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new OpenGameClickListener());
            prevButton.setOnClickListener(clickListener);
            nextButton.setOnClickListener(clickListener);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment registers the result handler again, so replies come here and not to
        // a page that was shown earlier.
        if (!hidden) {
            onShow();
        } else {
            onHide();
        }
    }
}
