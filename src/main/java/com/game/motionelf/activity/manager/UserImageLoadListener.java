package com.game.motionelf.activity.manager;

import android.graphics.Bitmap;
import android.view.View;

/**
 * @ClassName UserImageLoadListener
 */
class UserImageLoadListener implements com.c.a.b.f.a_2 {

    final ActivityUser activity;

    UserImageLoadListener(ActivityUser paramActivityUser) {
        this.activity = paramActivityUser;
    }

    public void a(String loadingUri, View imageView) {
    }

    public void a(String loadingUri, View imageView, Bitmap loadedImage) {
    }

    public void a(String loadingUri, View imageView, com.c.a.b.a.b_2 failReason) {
    }

    public void b(String loadingUri, View imageView) {
    }
}
