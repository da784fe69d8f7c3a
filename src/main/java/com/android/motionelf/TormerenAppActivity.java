package com.android.motionelf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts (or wakes) the key-mapping service, passing on the "action" extra, and finishes.
 */
public class TormerenAppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, FloatingWindow.class);
        String action = getIntent().getStringExtra("action");
        if (action != null) {
            intent.putExtra("action", action);
        }
        startService(intent);
        finish();
    }
}
