/*
 * Shows a ranking page: two group titles above one grid that holds the games of the first two
 * groups from GameDataManager. Each time the page is shown, it gives handler2 to the activity as
 * its message handler, fills the grid if nothing is loaded yet and refreshes the adapter. When
 * GameDataManager has no lists, it asks the activity to load "get_top_list" and leaves loadState
 * at 0, so a later populateList call can fill the grid. The root view is inflated once and reused
 * whenever the view is recreated.
 */
package com.game.motionelf.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.android.motionelf.AppConfig;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.adapter.TopGameAdapter;
import com.game.motionelf.cache.GameDataManager;
import com.game.motionelf.local.LocalResourceManager;
import com.game.motionelf.model.TopLists;
import com.game.motionelf.model.TopListGroup;

import java.util.ArrayList;

public class FragmentGameTop extends BaseGameFragment {
    private TVTextView firstTitle;
    private TVTextView secondTitle;
    private View loadingView = null;
    private View contentView = null;
    private Context context = null;
    private View rootView = null;


    @Override
    public void onShow(){
        // Messages from the activity reach this page through handler2 while it is shown.
        ActivityMotionelf.getInstance().setMessageHandler(handler2);
        populateList();
        refreshAdapter();
        LocalResourceManager.getInstance().onPageStart("榜单", new String[0]);
    }



    TopGameAdapter adapter;
    /**
     * The adapter is created in onCreateView, so this must not run before the view exists.
     */
    final void refreshAdapter(){
        adapter.refresh();
    };

    // 这个退出fragment的
    @Override
    public void onHide(){
        LocalResourceManager.getInstance().noop("top");
    }

    private View.OnClickListener clickListener = new GameTopClickListener(this);
    Handler handler2 = new GameTopHandler(this);
    public void setLoading(boolean show){

    }
    public void loadTopList(){
        ActivityMotionelf.getInstance().loadFragmentData("get_top_list", null);
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called from a thread
     * that has one; the runnable fires after 100 ms.
     */
    public void scheduleRefresh(){
        new Handler().postDelayed(new GameTopRefreshRunnable(this), 100L);
    }

    public void resetLoadState(){
        loadState = 0;
    }

    /**
     * 0 means the grid has not been filled yet. A successful fill sets it to 1 and resetLoadState
     * puts it back to 0.
     */
    private int loadState = 0;

    //这个每次加载fragmt的时候都被调用。
    public void populateList(){
        // Once the grid is filled, later shows skip the rebuild until resetLoadState clears the
        // flag.
        if(loadState!=0){
            return;
        }
        TopLists topLists = GameDataManager.getInstance().getTopLists();
        if(topLists != null){
            ArrayList l = topLists.getLists();
            ArrayList arrayList = new ArrayList();
            // Groups after the second are ignored. Example: groups of 4, 6 and 5 games give a grid
            // of 10 games, with the first group's games first. With a single group, secondTitle
            // keeps its old text.
            for(int i = 0; i < l.size(); i++){
                TopListGroup r = (TopListGroup) l.get(i);
                if(i == 0){
                    // Turns literal backslash-n sequences in the title into real line breaks.
                    firstTitle.setText(r.getTitle().replace("\\n", "\n"));
                    arrayList.addAll(r.getGames());
                }else if(i==1){
                    secondTitle.setText(r.getTitle().replace("\\n", "\n"));
                    arrayList.addAll(r.getGames());
                }
            }
            adapter.setData(arrayList); // 指定适配器适配数据
            loadState = 1;
            setLoading(false);
        }else{
            // Nothing is cached yet, so the lists are requested and loadState stays 0 for the next
            // try.
            setLoading(true);
            loadTopList();
        }

    }
    public void hideLoading(){
        setLoading(false);
    }



    @Override
    public void onAttach(Activity activity) {
        this.context = activity;
        super.onAttach(activity);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and adapter are created only once. A later call returns the same view, so the grid
        // and its adapter survive.
        if(this.rootView == null){
            this.rootView = inflater.inflate(R.layout.fragment_game_top, container, false);
            this.firstTitle = (TVTextView) this.rootView.findViewById(R.id.tv_top_title_1);
            this.secondTitle = (TVTextView) this.rootView.findViewById(R.id.tv_top_title_2);
            this.loadingView = this.rootView.findViewById(R.id.iv_loading);
            this.contentView = this.rootView.findViewById(R.id.gv_top);
            this.adapter = new TopGameAdapter(this.context, this.clickListener);
            ((GridView) this.contentView).setAdapter(this.adapter);
        }
        return this.rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept root view from its old parent so the next onCreateView can give it to
        // a new container. rootView is not cleared here.
        if(this.rootView != null){
            ((ViewGroup)this.rootView.getParent()).removeView(this.rootView);
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide transactions drive onShow and onHide through this callback.
        if(!hidden){
            if(AppConfig.debug){
                Log.e("FragmentGameTop","onFragmentResume");
            }
            this.onShow();
        }else{
            if(AppConfig.debug){
                Log.e("FragmentGameTop","onFragmentPause");
            }
            this.onHide();
        }
    }
}
