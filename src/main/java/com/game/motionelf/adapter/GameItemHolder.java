package com.game.motionelf.adapter;

import android.widget.ImageView;

import com.tormeren.common.TVTextView;
import com.game.motionelf.model.AppInfo;

/**
 * Views of one "my games" tile and the game shown in it.
 */
public class GameItemHolder {

    ImageView iconView;
    TVTextView nameView;
    private AppInfo appInfo;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
