/*
 * Per-row holder that keeps a game row's views, its position and the bound AppInfo, plus two click
 * listeners created once along with it. focusState tracks the row's pair of buttons: -1 means
 * hidden, 0 means install is highlighted red and 1 means uninstall is highlighted red;
 * setButtonState is the only place it changes. moveFocus steps between the two buttons and reports
 * whether it handled the key, and the listeners set the highlighted button before they act.
 */
package com.game.motionelf.adapter;

import android.view.View;
import android.widget.ImageView;

import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.model.AppInfo;

public class GameViewHolder {

    final GameListAdapter owner;

    int       position;
    AppInfo game;

    View topLayout;
    ImageView iconView;
    TVTextView   nameView;
    TVTextView   installButton;
    TVTextView   uninstallButton;
    TVTextView   label1View;
    TVTextView   label2View;

    public int focusState;// 0：安装；1：卸载

    public View.OnClickListener openClickListener;
    public View.OnClickListener actionClickListener;

    public GameViewHolder(GameListAdapter owner) {
        this.owner = owner;

        position = 0;
        game = null;
        focusState = -1;

        openClickListener = new OpenClickListener(this);
        actionClickListener = new ActionClickListener(this);
    }

    public int getPosition() {
        return position;
    }

    public void setGame(AppInfo game) {
        this.game = game;
    }

    // direction：0：向左；1：向右
    public boolean moveFocus(int direction) {
        switch (direction) {
            case 0:
                if (focusState == -1) {
                    break;
                } else if (focusState == 0) {

                } else if (focusState == 1) {
                    setButtonState(0);
                    return true;
                }
                break;
            case 1:
                if (focusState == -1) {
                    break;
                } else if (focusState == 0) {
                    setButtonState(1);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    public void resetState() {
        setButtonState(-1);
        updateInstallLabel(-1);
    }

    // state：-1：都不显示；0：安装；1：卸载
    public void setButtonState(int state) {
        if (state == 0) {
            installButton.setVisibility(View.VISIBLE);
            uninstallButton.setVisibility(View.VISIBLE);
            installButton.setBackgroundResource(R.color.card_red);// red
            uninstallButton.setBackgroundResource(R.color.card_bright_blue);// blue
        } else if (state == 1) {
            installButton.setVisibility(View.VISIBLE);
            uninstallButton.setVisibility(View.VISIBLE);
            uninstallButton.setBackgroundResource(R.color.card_red);
            installButton.setBackgroundResource(R.color.card_bright_blue);
        } else if (state == -1) {
            installButton.setVisibility(View.GONE);
            uninstallButton.setVisibility(View.GONE);
        }
        focusState = state;
    }

    /**
     * Shows both buttons with install highlighted and labels it launch or install depending on
     * game._IsInstalled.
     */
    public void applyDefaultState() {
        setButtonState(0);
        updateInstallLabel(0);
    }

    public void updateInstallLabel(int state) {
        if (state == 0) {
            // With no game bound, the label text is left as it was.
            if (game != null) {
                if (game._IsInstalled) {
                    installButton.setText("启动");
                } else {
                    installButton.setText("安装");
                }
            }
        } else if (state == -1) {
            // INVISIBLE keeps the install button's space in the layout, overriding the GONE that
            // setButtonState(-1) sets just before in resetState and clearState.
            installButton.setVisibility(View.INVISIBLE);
            uninstallButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the same steps as resetState.
     */
    public void clearState() {
        setButtonState(-1);
        updateInstallLabel(-1);
    }

    public AppInfo getGame() {
        return game;
    }

}
