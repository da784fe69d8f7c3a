/*
 * Picks the promotion image on the main thread: code 0 loads an empty image path, and code 1 loads
 * the advert link and image from the game config for the activity's package.
 */
package com.game.motionelf.activity.manager;

import android.os.Handler;
import android.os.Message;

import com.game.motionelf.bean.GameCfg;
import com.game.motionelf.cache.GameDataManager;

class PromotionHandler extends Handler {
    PromotionHandler(ActivityStartGamePromotion activity) {
        this.activity = activity;
    }
    final ActivityStartGamePromotion activity;
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.loadImage("");
        } else if (msg.what == 1) {
            GameCfg cfg = GameDataManager.getInstance().getGameCfg(activity.packageName);
            // When there is no config for the package, no image is loaded and promotionUrl keeps
            // its old value.
            if (cfg != null) {
                activity.promotionUrl = cfg.getAdvertLink();
                activity.loadImage(cfg.getAdvertImage());
            }
        }
    }
}
