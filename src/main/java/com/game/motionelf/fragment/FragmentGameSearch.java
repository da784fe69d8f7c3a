/*
 * Shows a search page that draws two things from the GameDataManager cache: a row of hot-game
 * buttons and a result grid. search() clears the cached results and asks the activity to load new
 * ones. When the reply comes back, GameSearchHandler calls refreshList again to redraw the page.
 * The hot list is requested at most once per fragment instance, because hotRequested is set before
 * the request and never cleared here. The root view is inflated once and reused, as the context
 * stored in onAttach is needed by onCreateView and refreshList.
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
import android.widget.LinearLayout;

import com.tormeren.common.TVButton;
import com.tormeren.common.TVEditText;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.adapter.CatalogGameAdapter;
import com.game.motionelf.cache.GameDataManager;
import com.game.motionelf.local.LocalResourceManager;
import com.game.motionelf.model.GameListItem;
import com.game.motionelf.model.GameListPage;

import java.util.ArrayList;

/**
 * Search page (fragments[6]): hot games from get_hot_search as quick picks, a keyword box whose
 * results (get_search_game) show as a grid; an empty keyword is ignored.
 */
public class FragmentGameSearch extends BaseGameFragment {
    /**
     * Set in onAttach. It is used to build the hot buttons and the grid adapter, so it must be set
     * before onCreateView.
     */
    private Context context = null;
    private View rootView = null;
    TVEditText keywordEdit = null;
    TVButton searchButton = null;
    private LinearLayout hotLayout = null;
    private TVTextView resultText = null;
    private CatalogGameAdapter adapter = null;
    private boolean hotRequested = false;
    /**
     * Holds the last trimmed text that was actually submitted. While it is empty, refreshList
     * leaves any cached results unshown.
     */
    String keyword = "";

    Handler resultHandler = new GameSearchHandler(this);
    View.OnClickListener clickListener = new GameSearchClickListener(this);

    @Override
    public void onShow() {
        if (ActivityMotionelf.getInstance() != null) {
            ActivityMotionelf.getInstance().setMessageHandler(resultHandler);
        }
        refreshList();
        LocalResourceManager.getInstance().onPageStart("搜索", new String[0]);
    }

    @Override
    public void onHide() {
        LocalResourceManager.getInstance().noop("search");
    }

    /** Shows the hot games (requested once when missing) and the last results. */
    public void refreshList() {
        if (rootView == null) {
            return;
        }
        GameListPage hot = GameDataManager.getInstance().getHotSearch();
        if (hot == null) {
            // The flag is set before the request, so repeated refreshes while the reply is pending
            // send only one get_hot_search.
            if (!hotRequested && ActivityMotionelf.getInstance() != null) {
                hotRequested = true;
                ActivityMotionelf.getInstance().loadFragmentData("get_hot_search", null);
            }
        } else if (hotLayout.getChildCount() != hot.getItems().size()) {
            hotLayout.removeAllViews();
            ArrayList items = hot.getItems();
            for (int i = 0; i < items.size(); i++) {
                GameListItem item = (GameListItem) items.get(i);
                TVButton button = new TVButton(context);
                button.setText(item.getTitle());
                // The tag carries the item so GameSearchClickListener can read its id and open the
                // detail page.
                button.setTag(item);
                button.setOnClickListener(clickListener);
                hotLayout.addView(button);
            }
        }
        GameListPage results = GameDataManager.getInstance().getSearchResults();
        // Results are shown only after a keyword has been submitted from this page. A hot-search
        // reply before any search therefore touches only the hot row.
        if (results != null && !keyword.equals("")) {
            adapter.setItems(results.getItems());
            // The keyword and the result count fill the result string. For example, "kart" with 12
            // results gives the formatted line for "kart" and 12.
            resultText.setText(String.format(context.getString(R.string.str_search_result), keyword, results.getCount()));
        }
    }

    /** Searches the typed keyword; an empty one does nothing. */
    void search() {
        // The text is trimmed, so input of only spaces counts as empty and nothing is sent.
        String text = keywordEdit.getText().toString().trim();
        if (text.equals("") || ActivityMotionelf.getInstance() == null) {
            return;
        }
        keyword = text;
        // The old results are cleared before the request. Otherwise a refresh triggered meanwhile,
        // such as a hot-search reply, could show the previous keyword's results under the new
        // keyword.
        GameDataManager.getInstance().clearSearchResults();
        adapter.setItems(null);
        resultText.setText(R.string.str_searching);
        ActivityMotionelf.getInstance().loadFragmentData("get_search_game", keyword);
    }

    @Override
    public void onAttach(Activity activity) {
        // The context is stored before the superclass call so it is ready by the time the view is
        // created.
        this.context = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and wiring happen only once. Later calls return the same view with its adapter
        // and listeners intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_game_search, container, false);
            keywordEdit = (TVEditText) rootView.findViewById(R.id.et_keyword);
            searchButton = (TVButton) rootView.findViewById(R.id.btn_search);
            hotLayout = (LinearLayout) rootView.findViewById(R.id.layout_hot);
            resultText = (TVTextView) rootView.findViewById(R.id.tv_result);
            GridView grid = (GridView) rootView.findViewById(R.id.gv_games);
            adapter = new CatalogGameAdapter(context);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new OpenGameClickListener());
            searchButton.setOnClickListener(clickListener);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view is detached so it can be added to a new container the next time
        // onCreateView returns it.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide transitions reuse onShow and onHide, which re-register the result handler
        // and refresh the page.
        if (!hidden) {
            onShow();
        } else {
            onHide();
        }
    }
}
