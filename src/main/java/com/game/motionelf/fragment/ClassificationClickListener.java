/*
 * Routes clicks on the classification page. The previous and next buttons move the page by one in
 * either direction. Any view tagged with a Category selects that category's id, and other views
 * are ignored.
 */
package com.game.motionelf.fragment;

import android.view.View;

import com.game.motionelf.model.Category;

/**
 * A category button shows that category; the page buttons page through it.
 */
class ClassificationClickListener implements View.OnClickListener {
    final FragmentGameClassification fragment;

    ClassificationClickListener(FragmentGameClassification fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v == fragment.prevButton) {
            fragment.movePage(-1);
        } else if (v == fragment.nextButton) {
            fragment.movePage(1);
        } else if (v.getTag() instanceof Category) {
            fragment.selectCategory(((Category) v.getTag()).getId());
        }
    }
}
