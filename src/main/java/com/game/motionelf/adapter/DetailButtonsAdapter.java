/*
 * Drives the three detail-page buttons held in a list of TVItemContainer views: position 0 is
 * download, 1 is gift and 2 is skill. setItems copies the list, tags each view with a
 * DetailButtonHolder that sets its starting background, and attaches a DetailFocusListener.
 * selectItem then moves focus and records selectedIndex, and updateState swaps a button's
 * background to match its state while storing downloadState or giftState. setItems must run first
 * with at least three views, because selectItem and updateState fetch positions 0 to 2 directly.
 */
package com.game.motionelf.adapter;

import android.content.Context;
import android.view.View;

import com.common.util.ViewFocusHelper;
import com.tormeren.common.TVItemContainer;
import com.game.motionelf.R;

import java.util.ArrayList;

/**
 * 详情页按钮交互。底部下载、礼包、技巧按钮及其交互。
 */
public class DetailButtonsAdapter {

    private ArrayList items;
    private Context       context;

    public int downloadState;// 0:下载；1：暂停；2继续；3：安装；4：开始
    public int giftState;// 0：没有（领完了）1：可以
    public int selectedIndex;// 0：下载；1：礼包；2：技巧

    public DetailButtonsAdapter(Context context) {
        items = new ArrayList();
        downloadState = 0;
        giftState = 0;
        selectedIndex = -1;

        this.context = context;
    }

    /**
     * A view already tagged with a holder keeps it, so its original index and background stay.
     * Only untagged views get a fresh holder and a background chosen by index, and indices above 2
     * get no background.
     */
    private DetailButtonHolder initHolder(int index, View view) {
        DetailButtonHolder holder;

        Object tag = view.getTag();
        if (tag != null && tag instanceof DetailButtonHolder) {
            holder = (DetailButtonHolder) view.getTag();
        } else {
            holder = new DetailButtonHolder(this);
            holder.view = view;
            holder.index = index;
            view.setTag(holder);

            int resId = 0;
            switch (index) {
                case 0:
                    resId = R.drawable.selector_detail_btn_download;
                    break;
                case 1:
                    resId = R.drawable.selector_detail_btn_gift;
                    break;
                case 2:
                    resId = R.drawable.selector_detail_btn_skill;
                    break;
                default:
                    break;
            }

            if (resId > 0) {
                holder.view.setBackgroundResource(resId);
            }
        }

        return holder;
    }

    private void bindItem(int index, View view) {
        initHolder(index, view);
    }

    /**
     * Re-applies focus to the stored selection; while selectedIndex is still -1, nothing happens.
     */
    public void refreshSelection() {
        selectItem(selectedIndex);
    }

    /**
     * Indices other than 0, 1 or 2 are ignored and leave selectedIndex unchanged.
     */
    public void selectItem(int index) {
        if (index == 0) {
            ViewFocusHelper.requestFocus((TVItemContainer) items.get(0), true);
            selectedIndex = 0;
        } else if (index == 1) {
            ViewFocusHelper.requestFocus((TVItemContainer) items.get(1), true);
            selectedIndex = 1;
        } else if (index == 2) {
            ViewFocusHelper.requestFocus((TVItemContainer) items.get(2), true);
            selectedIndex = 2;
        }
    }

    // type: 0：下载按钮；1：礼包按钮；2：技巧按钮
    // state: type=0:下载；1：暂停；2继续；3：安装；4：开始
    // type=1:0：没有（领完了）1：可以
    // type=2:null
    public void updateState(int type, int state) {
        int resId;

        if (type == 0) {
            // downloadState is stored even for an unknown state, which leaves the background as it
            // was; for example, state 3 selects the install selector.
            downloadState = state;

            DetailButtonHolder holder = (DetailButtonHolder) ((TVItemContainer) items.get(0)).getTag();
            resId = 0;
            switch (state) {
                case 0:
                    resId = R.drawable.selector_detail_btn_download;
                    break;
                case 1:
                    resId = R.drawable.selector_detail_btn_pause;
                    break;
                case 2:
                    resId = R.drawable.selector_detail_btn_goon;
                    break;
                case 3:
                    resId = R.drawable.selector_detail_btn_install;
                    break;
                case 4:
                    resId = R.drawable.selector_detail_btn_start;
                    break;
                default:
                    break;
            }
            if (resId > 0) {
                holder.view.setBackgroundResource(resId);
            }
        } else if (type == 1) {
            giftState = state;

            TVItemContainer container = (TVItemContainer) items.get(1);
            // State 0 uses a plain disabled drawable; any other value restores the gift selector.
            if (state == 0) {
                ((DetailButtonHolder) container.getTag()).view.setBackgroundResource(R.drawable.detail_btn_gift_disable);
            } else {
                ((DetailButtonHolder) container.getTag()).view.setBackgroundResource(R.drawable.selector_detail_btn_gift);
            }
        } else if (type == 2) {
            ((DetailButtonHolder) ((TVItemContainer) items.get(2)).getTag()).view.setBackgroundResource(R.drawable.selector_detail_btn_skill);
        }
    }

    /**
     * Copies the given views into this adapter's own list, so later additions to or removals from
     * the caller's list are not seen here.
     */
    public void setItems(ArrayList items) {
        this.items.clear();
        this.items.addAll(items);

        for (int i = 0; i < this.items.size(); i++) {
            TVItemContainer container = (TVItemContainer) this.items.get(i);
            bindItem(i, container);
            container.setOnFocusChangeListener(new DetailFocusListener(this));
        }
    }
}
