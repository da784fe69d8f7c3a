/*
 * Handles clicks on the fragment's fixed menu entries, telling them apart by comparing the clicked
 * view's identity with the fragment's categoryEntry, webLinkEntry, nextSiteEntry and topEntry
 * fields. The category entry sends what 5 with type 1 and maintype 0 to the main fragment handler.
 * The two web entries open ActivityX5WebView at a fixed path with orientation 1, and the top entry
 * sends empty message 3.
 */
package com.game.motionelf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.common.util.ViewFocusHelper;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.activity.manager.ActivityX5WebView;

class MenuClickListener implements View.OnClickListener {
    final AppListFragment fragment;

    MenuClickListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ViewFocusHelper.requestFocus(v, true);
        fragment.onEntryClicked(v);

        // Identity comparison means the listener acts only for those exact view objects; any other
        // view takes focus and is passed to the fragment, but nothing else happens.
        if (v == fragment.categoryEntry) {
            Bundle data = new Bundle();
            data.putInt("type", 1);
            data.putInt("maintype", 0);
            Message msg = new Message();
            msg.what = 5;
            msg.obj = data;
            if (ActivityMotionelf.getInstance() != null) {
                ActivityMotionelf.getInstance().mainFragmentHandler.sendMessage(msg);
            }

        } else if (v == fragment.webLinkEntry) {
            Intent intent = new Intent(fragment.getActivity(), ActivityX5WebView.class);
            intent.putExtra("path", "http://www.gamepad.example/a/u.php?u=placeholder");
            intent.putExtra("orientation", 1);
            fragment.startActivity(intent);
        } else if (v == fragment.nextSiteEntry) {
            Intent intent = new Intent(fragment.getActivity(), ActivityX5WebView.class);
            intent.putExtra("path", "http://next.gamepad.example/");
            intent.putExtra("orientation", 1);
            fragment.startActivity(intent);
        } else if (v == fragment.topEntry) {
            // The charts page (fragments[3]) takes no data.
            if (ActivityMotionelf.getInstance() != null) {
                ActivityMotionelf.getInstance().mainFragmentHandler.sendEmptyMessage(3);
            }
        }
    }
}
