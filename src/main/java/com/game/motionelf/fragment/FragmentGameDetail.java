/*
 * Shows one game's details. setData picks the game id, and refreshDetail fills the page from
 * GameDataManager's detail cache or sends one get_game_detail request through ActivityMotionelf.
 * onShow registers resultHandler as the activity's message handler and redraws. After a detail
 * arrives, refreshDetail sets the three buttons' states: download state, whether there is a gift,
 * and a fixed skill state. Clicks go through one shared listener to onDownloadClicked,
 * onGiftClicked, onSkillClicked, or to a related game tile tagged with its RelatedGame.
 */
package com.game.motionelf.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.TVItemContainer;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.activity.manager.ActivityGameGift;
import com.game.motionelf.activity.manager.ActivityGameSkill;
import com.game.motionelf.adapter.DetailButtonsAdapter;
import com.game.motionelf.cache.GameDataManager;
import com.game.motionelf.downloader.DownloadTask;
import com.game.motionelf.local.LocalResourceManager;
import com.game.motionelf.model.DownloadInfo;
import com.game.motionelf.model.GameDetail;
import com.game.motionelf.model.GamePic;
import com.game.motionelf.model.RelatedGame;

import java.util.ArrayList;

/**
 * Detail page of one game (fragments[2]): title, description, pictures and related games from
 * get_game_detail, and the download / pause / continue / install / start, gift and skill buttons.
 */
public class FragmentGameDetail extends BaseGameFragment {
    private Context context = null;
    private View rootView = null;
    private View loadingView = null;
    private TVTextView titleText = null;
    private TVTextView infoText = null;
    private TVTextView descText = null;
    private ImageView thumbImage = null;
    private LinearLayout picLayout = null;
    private LinearLayout relatedLayout = null;
    DetailButtonsAdapter buttonsAdapter = null;
    TVItemContainer downloadButton = null;
    TVItemContainer giftButton = null;
    TVItemContainer skillButton = null;

    int gameId = -1;
    /**
     * The detail being shown; null until it is found in the cache. It is cleared only when the
     * game id changes.
     */
    GameDetail detail = null;
    /**
     * Stops refreshDetail from sending get_game_detail again while the first request is still
     * unanswered for this game id.
     */
    private boolean requested = false;

    Handler resultHandler = new GameDetailHandler(this);
    private View.OnClickListener clickListener = new GameDetailClickListener(this);

    /**
     * Bundle "gameid" names the game; its detail is shown from the cache or requested.
     */
    public void setData(Object data) {
        if (data instanceof Bundle) {
            int id = ((Bundle) data).getInt("gameid", -1);
            // Showing the same game again keeps the detail already found and the pending-request
            // flag, so no second request goes out.
            if (id != gameId) {
                gameId = id;
                detail = null;
                requested = false;
            }
        }
        refreshDetail();
    }

    @Override
    public void onShow() {
        if (ActivityMotionelf.getInstance() != null) {
            ActivityMotionelf.getInstance().setMessageHandler(resultHandler);
        }
        refreshDetail();
        LocalResourceManager.getInstance().onPageStart("详情", new String[0]);
    }

    @Override
    public void onHide() {
        LocalResourceManager.getInstance().noop("detail");
    }

    public void refreshDetail() {
        // Ids of zero or below, including the -1 default, are treated as no game.
        if (rootView == null || gameId <= 0) {
            return;
        }
        if (detail == null) {
            // The cache is searched only while no detail is held, so a detail that arrives later
            // is picked up on the next refresh.
            detail = (GameDetail) GameDataManager.getInstance().getGameDetails().get(Integer.valueOf(gameId));
        }
        if (detail == null) {
            loadingView.setVisibility(View.VISIBLE);
            if (!requested && ActivityMotionelf.getInstance() != null) {
                requested = true;
                ActivityMotionelf.getInstance().loadFragmentData("get_game_detail", Integer.valueOf(gameId));
            }
            return;
        }
        loadingView.setVisibility(View.GONE);
        titleText.setText(detail.getName());
        // Shows version, size in megabytes and language, separated by two spaces. For example,
        // version 1.2, size 35 and Chinese give "1.2  35M  Chinese".
        infoText.setText(detail.getVersion() + "  " + detail.getApkSize() + "M  " + detail.getLanguage());
        descText.setText(detail.getDesc());
        showImage(thumbImage, detail.getThumb());
        // The pictures and related tiles are cleared before they are added again, so repeated
        // refreshes do not stack duplicates.
        picLayout.removeAllViews();
        ArrayList pics = detail.getPics();
        for (int i = 0; pics != null && i < pics.size(); i++) {
            ImageView pic = new ImageView(context);
            // Each picture is a fixed 320 by 180 pixels and shows a placeholder until the image
            // loader replaces it.
            pic.setLayoutParams(new LinearLayout.LayoutParams(320, 180));
            pic.setImageResource(R.drawable.default_loading_80);
            showImage(pic, ((GamePic) pics.get(i)).getPic());
            picLayout.addView(pic);
        }
        relatedLayout.removeAllViews();
        ArrayList related = detail.getRelatedGames();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; related != null && i < related.size(); i++) {
            RelatedGame game = (RelatedGame) related.get(i);
            TVItemContainer tile = (TVItemContainer) inflater.inflate(R.layout.item_promotion_tile, relatedLayout, false);
            ((TVTextView) tile.findViewById(R.id.tv_title)).setText(game.getName());
            showImage((ImageView) tile.findViewById(R.id.iv_pic), game.getThumb());
            tile.setTag(game);
            tile.setOnClickListener(clickListener);
            relatedLayout.addView(tile);
        }
        // The indices follow the buttons list built in onCreateView: 0 is download, 1 is gift, 2
        // is skill.
        buttonsAdapter.updateState(0, downloadState());
        buttonsAdapter.updateState(1, detail.getGift() ? 1 : 0);
        buttonsAdapter.updateState(2, 0);
        LocalResourceManager.getInstance().reportGameDetail(detail.getId(), detail.getName(), "detail");
    }

    private void showImage(ImageView view, String url) {
        // Skips empty URLs and does nothing until the shared ImageLoader has been initialised, so
        // the view keeps what it already shows.
        if (url != null && !url.equals("") && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, view);
        }
    }

    /** 0 download, 1 pause, 2 continue, 4 start (DetailButtonsAdapter's states) */
    int downloadState() {
        // An installed package wins over any download task. Otherwise a task found for the package
        // means pause (1) while it runs, or continue (2) once it is paused.
        if (AppUtils.isAppInstalled(context, detail.getPackageName())) {
            return 4;
        }
        DownloadTask task = LocalResourceManager.getInstance().findDownloadByPackage(detail.getPackageName());
        if (task != null) {
            return task.isPaused() ? 2 : 1;
        }
        return 0;
    }

    /** The download button does what its state shows. */
    void onDownloadClicked() {
        if (detail == null) {
            return;
        }
        LocalResourceManager manager = LocalResourceManager.getInstance();
        switch (downloadState()) {
            case 0:
                // The local download URL is preferred, and the official one is used only when the
                // local one is null or empty.
                String url = detail.getLocalDl();
                if (url == null || url.equals("")) {
                    url = detail.getDownOfficial();
                }
                if (url == null) {
                    break;
                }
                // The file name is the last path segment. For example, ".../files/game.apk" gives
                // "game.apk", while a URL ending in "/" gives an empty name and falls back to the
                // package name plus ".apk".
                String fileName = url.substring(url.lastIndexOf('/') + 1);
                if (fileName.equals("")) {
                    fileName = detail.getPackageName() + ".apk";
                }
                manager.startDownloadCheck(0, 0, Double.valueOf(detail.getApkSize()),
                        new DownloadInfo(detail.getId(), detail.getName(), url, fileName, detail.getPackageName()));
                break;
            case 1:
                manager.stopDownload(detail.getPackageName());
                break;
            case 2:
                manager.continueDownload(detail.getPackageName());
                break;
            case 4:
                manager.launchGame(detail.getPackageName(), detail.getName(), false);
                break;
            default:
                break;
        }
        // The state is read again after the action, so the button shows the result of this click.
        buttonsAdapter.updateState(0, downloadState());
    }

    void onGiftClicked() {
        if (detail != null && detail.getGift() && ActivityMotionelf.getInstance() != null) {
            Intent intent = new Intent(context, ActivityGameGift.class);
            intent.putExtra("id", detail.getId());
            // Request code 201 comes back through onActivityResult, which refreshes the page
            // whatever the code and result.
            ActivityMotionelf.getInstance().startActivityForResult(intent, 201);
        }
    }

    void onSkillClicked() {
        if (detail != null) {
            Intent intent = new Intent(context, ActivityGameSkill.class);
            intent.putExtra("pkg", detail.getPackageName());
            intent.putExtra("name", detail.getName());
            startActivity(intent);
        }
    }

    /** Result of the gift page (request 201): the buttons are redrawn. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The held detail is reused, so this redraws the page and updates the button states from
        // the current download and install status.
        refreshDetail();
    }

    @Override
    public void onAttach(Activity activity) {
        this.context = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept, and onDestroyView detaches it so it can be returned
        // again.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_game_detail, container, false);
            loadingView = rootView.findViewById(R.id.iv_loading);
            titleText = (TVTextView) rootView.findViewById(R.id.tv_title);
            infoText = (TVTextView) rootView.findViewById(R.id.tv_info);
            descText = (TVTextView) rootView.findViewById(R.id.tv_desc);
            thumbImage = (ImageView) rootView.findViewById(R.id.iv_thumb);
            picLayout = (LinearLayout) rootView.findViewById(R.id.layout_pics);
            relatedLayout = (LinearLayout) rootView.findViewById(R.id.layout_related);
            downloadButton = (TVItemContainer) rootView.findViewById(R.id.btn_detail_download);
            giftButton = (TVItemContainer) rootView.findViewById(R.id.btn_detail_gift);
            skillButton = (TVItemContainer) rootView.findViewById(R.id.btn_detail_skill);
            buttonsAdapter = new DetailButtonsAdapter(context);
            ArrayList buttons = new ArrayList();
            buttons.add(downloadButton);
            buttons.add(giftButton);
            buttons.add(skillButton);
            buttonsAdapter.setItems(buttons);
            downloadButton.setOnClickListener(clickListener);
            giftButton.setOnClickListener(clickListener);
            skillButton.setOnClickListener(clickListener);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.rootView != null && this.rootView.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            onShow();
        } else {
            onHide();
        }
    }
}
