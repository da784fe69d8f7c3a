package com.game.motionelf.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.common.util.AppHelper;
import com.game.motionelf.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityFunctionTest {
	@Test
	public void otgRowTogglesSavesAndTellsTheService() {
		ActivityFunction activity = Robolectric.buildActivity(ActivityFunction.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		list.measure(0, 0);
		list.layout(0, 0, 1280, 2000);
		assertEquals(7, list.getAdapter().getCount());
		boolean before = AppHelper.isOtgEnabled(activity);
		int otgRow = 6;
		shadowOf(list).performItemClick(otgRow);
		assertEquals(!before, AppHelper.isOtgEnabled(activity));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("set_otg_mode", last.getStringExtra("action"));
		assertEquals(before ? 0 : 1, last.getIntExtra("extra", -1));
	}

	@Test
	public void checkUpdateRowOpensTheUpdateCheck() {
		ActivityFunction activity = Robolectric.buildActivity(ActivityFunction.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		list.measure(0, 0);
		list.layout(0, 0, 1280, 2000);
		shadowOf(list).performItemClick(2);
		assertEquals(ActivityAppUpdateCheck.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
