/*
 * Opens three help screens over the hall and checks where their buttons lead: to a video page in
 * the web view, to system settings, or back out by finishing.
 */
package com.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.game.motionelf.R;
import com.game.motionelf.activity.manager.ActivityX5WebView;
import com.mobile.activity.help.mobile_activity_help_x9_pair;
import com.mobile.activity.help.mobile_activity_xiaomi_instruction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help screens, over the hall they need. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest extends WithHall {
	@Test
	public void helpScreensOpenAndAnswerTheirButtons() {
		mobile_activity_help_x9 x9 = Robolectric.buildActivity(mobile_activity_help_x9.class,
				new Intent(app, mobile_activity_help_x9.class)).setup().get();
		assertFalse(x9.isFinishing());
		x9.x9eButton.performClick();
		// The X9E button opens ActivityX5WebView with the video address in "path".
		Intent video = next();
		assertEquals(ActivityX5WebView.class.getName(), video.getComponent().getClassName());
		assertEquals("http://www.gamepad.example/video/tz/a.php?id=4", video.getStringExtra("path"));
		// Tapping the top bar closes the screen.
		x9.topLayout.performClick();
		assertTrue(x9.isFinishing());

		// the key-mapping test's pairing help
		mobile_activity_help_x9_pair pair = Robolectric.buildActivity(mobile_activity_help_x9_pair.class,
				new Intent(app, mobile_activity_help_x9_pair.class)).setup().get();
		// Each screen's btn_back finishes it.
		pair.findViewById(R.id.btn_back).performClick();
		assertTrue(pair.isFinishing());

		// the X9 key overlay's instruction, opened from the service with FLAG_ACTIVITY_NEW_TASK
		mobile_activity_xiaomi_instruction mi = Robolectric.buildActivity(mobile_activity_xiaomi_instruction.class,
				new Intent(app, mobile_activity_xiaomi_instruction.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
		// The instruction's settings button is reached as the third child of the page's root
		// layout under the content frame; clicking it starts the android.settings.SETTINGS action.
		ViewGroup page = (ViewGroup) ((ViewGroup) mi.findViewById(android.R.id.content)).getChildAt(0);
		page.getChildAt(2).performClick();
		assertEquals("android.settings.SETTINGS", next().getAction());
		mi.findViewById(R.id.btn_back).performClick();
		assertTrue(mi.isFinishing());
	}
}
