/*
 * Handles clicks on promotion cards. The clicked view takes focus, the fragment is told, and the
 * promotion's title is reported. The PromoInfo type then picks where to go: types 0 and 2 post
 * messages to the activity's mainFragmentHandler, types 1 and 3 open a web view or HomeActivity,
 * and types 4 to 6 start activities with extras taken from the promotion. Depending on the type,
 * the target string holds a numeric id or a url, and unknown types get only the report.
 */
package com.game.motionelf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.common.util.ViewFocusHelper;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.TVItemContainer;
import com.tormeren.home.activity.HomeActivity;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.activity.manager.ActivitySmobaEvaluation;
import com.game.motionelf.adapter.PromoTag;
import com.game.motionelf.model.PromoInfo;
import com.game.motionelf.cloudvideo.Video_DouYu_Activity;
import com.game.motionelf.local.LocalResourceManager;

class PromotionClickListener implements View.OnClickListener {
    final AppListFragment fragment;

    PromotionClickListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (v != null) {
            ViewFocusHelper.requestFocus(v, true);
            fragment.onEntryClicked(v);
            TVItemContainer item = (TVItemContainer) v;
            PromoTag tag = (PromoTag) item.getTag();
            if (tag != null) {
                PromoInfo promo = tag.getPromo();
                if (promo != null) {
                    LocalResourceManager.getInstance().reportRecomClick(promo.getTitle());
                    Intent intent;
                    Bundle data = new Bundle();
                    Message msg = new Message();
                    switch (promo.getType()) {
                        case 0:
                            // Integer.valueOf throws NumberFormatException when the target is not
                            // a whole number, so types 0, 2 and 4 need a numeric target.
                            data.putInt("gameid", Integer.valueOf(promo.getTarget()));
                            msg.what = 2;
                            msg.obj = data;
                            if (ActivityMotionelf.getInstance() != null) {
                                ActivityMotionelf.getInstance().mainFragmentHandler.sendMessage(msg);
                            }
                            // The game detail report parses the target again and tags the source
                            // as promotion; it runs even when no activity received the message.
                            LocalResourceManager.getInstance().reportGameDetail(Integer.valueOf(promo.getTarget()), promo.getTitle(),
                                    "promotion");
                            break;
                        case 1:
                            // Only subType 1 opens HomeActivity with no extras; every other
                            // subType opens the target in a web view, as type 3 does.
                            if (promo.getSubType() == 1) {
                                intent = new Intent(fragment.getActivity(), HomeActivity.class);
                                fragment.startActivity(intent);
                            } else {
                                AppUtils.openWebView(fragment.context, promo.getTarget());
                            }
                            break;
                        case 2:
                            // what 7 carries the id under the ctid key, unlike what 2, which uses
                            // gameid.
                            data.putInt("ctid", Integer.valueOf(promo.getTarget()));
                            msg.what = 7;
                            msg.obj = data;
                            if (ActivityMotionelf.getInstance() != null) {
                                ActivityMotionelf.getInstance().mainFragmentHandler.sendMessage(msg);
                            }
                            break;
                        case 3:
                            AppUtils.openWebView(fragment.context, promo.getTarget());
                            break;
                        case 4:
                            intent = new Intent(fragment.getActivity(), HomeActivity.class);
                            intent.putExtra("action", "detail");
                            // intValue unboxes the parsed Integer, so infoId is stored as an int
                            // extra.
                            intent.putExtra("infoId", Integer.valueOf(promo.getTarget()).intValue());
                            intent.putExtra("title", promo.getTitle());
                            fragment.startActivity(intent);
                            break;
                        case 5:
                            // This intent is built from fragment.context, where the other activity
                            // intents use getActivity.
                            intent = new Intent(fragment.context,
                                    ActivitySmobaEvaluation.class);
                            fragment.startActivity(intent);
                            break;
                        case 6:
                            intent = new Intent(fragment.getActivity(), Video_DouYu_Activity.class);
                            intent.putExtra("url", promo.getTarget());
                            fragment.startActivity(intent);
                            break;
                    }
                }
            }
        }
    }

}
