package com.game.motionelf.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityAppUpdateCheckTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.start();
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	@Test
	public void newerVersionShowsItsChangesAndOpensTheDownload() throws Exception {
		final ActivityAppUpdateCheck activity = Robolectric.buildActivity(ActivityAppUpdateCheck.class).setup().get();
		final View content = activity.findViewById(R.id.layout_update_content);
		assertTrue(DeTestUtil.waitFor(() -> content.getVisibility() == View.VISIBLE, 10000));
		assertTrue(((TextView) activity.findViewById(R.id.title)).getText().toString().endsWith("9.9.0"));
		assertTrue(((TextView) activity.findViewById(R.id.umeng_update_content)).getText().toString().contains("修复已知问题"));

		activity.updateOkButton.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityAppDownload.class.getName(), next.getComponent().getClassName());
		assertEquals("http://dl.gameportal.example/apk/com.game.motionelf.apk", next.getStringExtra("url"));
		assertEquals("9.9.0", next.getStringExtra("version"));
	}
}
