/*
 * Switches the import dialog's tab by comparing the clicked view with the dialog's local and
 * network tab views and calling selectTab with 0 or 1; any other view is ignored.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class TabClickListener implements View.OnClickListener
{

    TabClickListener(ImportDialog importDialog)
    {
        this.dialog = importDialog;
    }

    final ImportDialog dialog;

    @Override
    public void onClick(View v)
    {
        if (this.dialog.localTab == v)
        {
            this.dialog.selectTab(0);
        }
        else if (this.dialog.networkTab == v)
        {
            this.dialog.selectTab(1);
        }
    }
}
