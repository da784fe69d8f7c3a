/*
 * Shows a two-pane catalogue: a button for each category, and beside them a grid of the chosen
 * category's games, eight per page. refreshList rebuilds the buttons only when GameDataManager
 * returns a different list object, marks the active category, and calls showPage. showPage reads
 * the page from GameDataManager's page caches. On a miss it shows the loading view and asks
 * ActivityMotionelf to load that page, at most once until a reply or a change of page or category
 * clears the requested flag. onListResult redraws the page when the reply matches the category and
 * page on screen.
 */
package com.game.motionelf.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.adapter.CatalogGameAdapter;
import com.game.motionelf.cache.GameDataManager;
import com.game.motionelf.local.LocalResourceManager;
import com.game.motionelf.model.Category;
import com.game.motionelf.model.GameList;
import com.game.motionelf.model.GameListCache;
import com.game.motionelf.model.GameListQuery;
import com.game.motionelf.model.NetResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Classification page (fragments[5]): the categories on the left, the chosen category's games page
 * by page on the right. Bundle "maintype" 0 uses the game categories (get_game_list), 1 the TV
 * categories (get_tvgames_list); "type" is the category first shown.
 */
public class FragmentGameClassification extends BaseGameFragment {
    /**
     * Page size of a request, also used to turn the count reported with a list into a page count.
     */
    static final int PAGE_SIZE = 8;
    /** The "latest" category: requested as category 1, list type 2 (see GameDataManager). */
    static final int LATEST_CATEGORY = -100;

    private Context context = null;
    private View rootView = null;
    private LinearLayout categoryLayout = null;
    private TVTextView titleText = null;
    private TVTextView pageText = null;
    private View loadingView = null;
    TVButton prevButton = null;
    TVButton nextButton = null;
    private GridView gameGrid = null;
    private CatalogGameAdapter adapter = null;
    /**
     * Holds the list object the buttons were built from; it is compared by reference to decide
     * whether to rebuild.
     */
    private ArrayList shownCategories = null;

    int mainType = 0;
    int categoryId = -1;
    /**
     * A one-based page number; movePage keeps it between 1 and pageCount.
     */
    int page = 1;
    int pageCount = 1;
    /**
     * Set when a request for the current page is in flight, so repeated calls to showPage do not
     * send the same request again.
     */
    private boolean requested = false;

    View.OnClickListener clickListener = new ClassificationClickListener(this);

    /**
     * A Bundle switches category and starts again at page 1. Any other value just redraws with the
     * current state.
     */
    public void setData(Object data) {
        if (data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            mainType = bundle.getInt("maintype", 0);
            categoryId = bundle.getInt("type", -1);
            page = 1;
            requested = false;
        }
        refreshList();
    }

    @Override
    public void onShow() {
        refreshList();
        LocalResourceManager.getInstance().onPageStart("分类", new String[0]);
    }

    @Override
    public void onHide() {
        LocalResourceManager.getInstance().noop("classification");
    }

    /**
     * mainType 1 takes its categories from the hot category list, and every other value from the
     * plain category list.
     */
    private ArrayList categories() {
        return mainType == 1 ? GameDataManager.getInstance().getHotCategories() : GameDataManager.getInstance().getCategories();
    }

    /** Rebuilds the category buttons when the list changed, then shows the current page. */
    public void refreshList() {
        if (rootView == null) {
            return;
        }
        ArrayList list = categories();
        // The comparison is by identity: a rebuild happens only when GameDataManager hands back a
        // different list object, not when the same list's contents change.
        if (list != shownCategories) {
            shownCategories = list;
            categoryLayout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                Category category = (Category) list.get(i);
                TVButton button = new TVButton(context);
                button.setText(category.getName());
                button.setTag(category);
                button.setOnClickListener(clickListener);
                categoryLayout.addView(button);
            }
        }
        // With no category chosen (-1), the first category in the list becomes the current one.
        if (categoryId == -1 && !list.isEmpty()) {
            categoryId = ((Category) list.get(0)).getId();
        }
        // Child i of categoryLayout is taken to be the button for list item i, which holds because
        // the buttons are built from this same list in order.
        for (int i = 0; i < list.size(); i++) {
            Category category = (Category) list.get(i);
            categoryLayout.getChildAt(i).setActivated(category.getId() == categoryId);
            if (category.getId() == categoryId) {
                titleText.setText(category.getName());
            }
        }
        showPage();
    }

    void selectCategory(int id) {
        categoryId = id;
        page = 1;
        requested = false;
        refreshList();
    }

    void movePage(int delta) {
        int target = page + delta;
        // Moves that would leave the pages are ignored. For example, with pageCount 3 and page 3,
        // movePage(1) targets 4 and nothing happens.
        if (target >= 1 && target <= pageCount) {
            page = target;
            requested = false;
            showPage();
        }
    }

    private void showPage() {
        // The cache keyed by category id is chosen by mainType, matching the request name used
        // below.
        HashMap caches = mainType == 1 ? GameDataManager.getInstance().gamePagesByList : GameDataManager.getInstance().gamePagesByCategory;
        GameListCache cache = (GameListCache) caches.get(Integer.valueOf(categoryId));
        GameList list = cache != null ? (GameList) cache.pages.get(page) : null;
        if (list == null) {
            adapter.setItems(null);
            loadingView.setVisibility(View.VISIBLE);
            // Nothing is requested until a category is known or while the hosting activity
            // instance is missing. The loading view stays visible in those cases.
            if (!requested && categoryId != -1 && ActivityMotionelf.getInstance() != null) {
                requested = true;
                GameListQuery query = new GameListQuery();
                query.categoryId = categoryId == LATEST_CATEGORY ? 1 : categoryId;
                query.sortType = 0;
                query.filter = categoryId == LATEST_CATEGORY ? 2 : 1;
                query.page = page;
                query.pageSize = PAGE_SIZE;
                ActivityMotionelf.getInstance().loadFragmentData(mainType == 1 ? "get_tvgames_list" : "get_game_list", query);
            }
            return;
        }
        loadingView.setVisibility(View.GONE);
        // Rounds the reported count up to whole pages and never gives fewer than one. For example,
        // a count of 17 gives (17 + 7) / 8 = 3 pages.
        pageCount = Math.max(1, (list.getCount() + PAGE_SIZE - 1) / PAGE_SIZE);
        adapter.setItems(list.getGames());
        pageText.setText(page + "/" + pageCount);
        prevButton.setEnabled(page > 1);
        nextButton.setEnabled(page < pageCount);
    }

    /** A game-list reply (routed here by the hall): shows it when it is the page waited for. */
    public void onListResult(NetResult result) {
        // Any reply clears the flag, so the next showPage can ask again. A reply for another
        // category or page, or an error, does not redraw the grid and only hides the loading view.
        requested = false;
        if (result.getErrorCode() == 0 && result.getParams() != null && result.getParams().categoryId == categoryId
                && result.getParams().page == page) {
            showPage();
        } else if (rootView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        this.context = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_game_classification, container, false);
            categoryLayout = (LinearLayout) rootView.findViewById(R.id.layout_categories);
            titleText = (TVTextView) rootView.findViewById(R.id.tv_title);
            pageText = (TVTextView) rootView.findViewById(R.id.tv_page);
            loadingView = rootView.findViewById(R.id.iv_loading);
            prevButton = (TVButton) rootView.findViewById(R.id.btn_prev_page);
            nextButton = (TVButton) rootView.findViewById(R.id.btn_next_page);
            gameGrid = (GridView) rootView.findViewById(R.id.gv_games);
            adapter = new CatalogGameAdapter(context);
            gameGrid.setAdapter(adapter);
            gameGrid.setOnItemClickListener(new OpenGameClickListener());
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

    /**
     * Showing or hiding the fragment is turned into onShow / onHide, so each time it is shown it
     * refreshes and reports the page start.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            onShow();
        } else {
            onHide();
        }
    }
}
