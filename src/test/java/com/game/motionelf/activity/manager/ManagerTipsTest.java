/*
 * Checks the tip, tutorial and help screens. Many of them finish with RESULT_OK and an int result
 * extra read by the result helper. Screens are opened through open, which builds an explicit
 * intent and copies any extras in. When one screen starts another for a result, the second is
 * built on its own and its result intent is handed back with receiveResult. Timed screens are
 * driven by advancing main looper time.
 */
package com.game.motionelf.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.game.motionelf.R;
import com.mobile.activity.tutorial.ActivityTutorialStartFloating;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ManagerTipsTest {

	/**
	 * A null extras argument adds nothing; the component is always the given class.
	 */
	private static <T extends Activity> T open(Class<T> cls, Intent extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Fails unless the screen finished with RESULT_OK, then returns the result extra or -1 when it
	 * is missing.
	 */
	private static int result(Activity activity) {
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent().getIntExtra("result", -1);
	}

	@Test
	public void sgameTutorialPassesTheDoubleCheckAnswerBack() {
		ActivitySgameStartTutorial tutorial = open(ActivitySgameStartTutorial.class, null);
		// The old-version choice asks for a double check instead of answering.
		tutorial.oldButton.performClick();
		ShadowActivity.IntentForResult check = shadowOf(tutorial).getNextStartedActivityForResult();
		assertEquals(ActivitySgameStartTutorialDoubleCheck.class.getName(), check.intent.getComponent().getClassName());

		ActivitySgameStartTutorialDoubleCheck back = open(ActivitySgameStartTutorialDoubleCheck.class, null);
		// Backing out of the double check still leaves a result intent, which is fed to the
		// tutorial, and the tutorial must stay open after it.
		back.onBackPressed();
		shadowOf(tutorial).receiveResult(check.intent, Activity.RESULT_OK, shadowOf(back).getResultIntent());
		assertFalse(tutorial.isFinishing());
		ActivitySgameStartTutorialDoubleCheck later = open(ActivitySgameStartTutorialDoubleCheck.class, null);
		later.oldButton.performClick();
		// Only a double check confirmed through its own old button makes the tutorial answer 2.
		shadowOf(tutorial).receiveResult(check.intent, Activity.RESULT_OK, shadowOf(later).getResultIntent());
		assertEquals(2, result(tutorial));

		ActivitySgameStartTutorial newer = open(ActivitySgameStartTutorial.class, null);
		newer.newButton.performClick();
		// The new-version button answers 1 directly, and back on the tutorial answers 0.
		assertEquals(1, result(newer));
		ActivitySgameStartTutorial closed = open(ActivitySgameStartTutorial.class, null);
		closed.onBackPressed();
		assertEquals(0, result(closed));
	}

	@Test
	public void phoneSettingDialogsAnswerTheirButtons() {
		ActivityMiAnotherModel model = open(ActivityMiAnotherModel.class, null);
		model.usbSettingButton.performClick();
		assertEquals(1, result(model));

		// type 1 selects the failed-activation variant, recognised here by its title.
		Intent failed = new Intent().putExtra("type", 1);
		ActivityMiSecuritySetting security = open(ActivityMiSecuritySetting.class, failed);
		assertEquals("激活失败", ((TextView) security.findViewById(R.id.tv_title)).getText().toString());
		security.cancelButton.performClick();
		assertEquals(0, result(security));

		ActivityOPPOPFloatingSetting oppo = open(ActivityOPPOPFloatingSetting.class, null);
		// Back is ignored on this screen, so only its button closes it, answering 1.
		oppo.onBackPressed();
		assertFalse(oppo.isFinishing());
		oppo.usbSettingButton.performClick();
		assertEquals(1, result(oppo));
	}

	@Test
	public void floatingTutorialClosesTheOverlaysThenOpensTheGuide() {
		ActivityFloatingTutorial activity = open(ActivityFloatingTutorial.class, null);
		// Two seconds of looper time let all of the screen's close requests be sent before they
		// are counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		int service = 0;
		int server = 0;
		// Only close_floating broadcasts are counted, split by the two actions; any others are
		// ignored.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("close_floating".equals(sent.getStringExtra("action"))) {
				if ("tormeren_floating_service_event".equals(sent.getAction())) {
					service++;
				} else if ("tormeren_floating_server_event".equals(sent.getAction())) {
					server++;
				}
			}
		}
		assertEquals(6, service);
		assertEquals(6, server);

		activity.setFloatingWindowButton.performClick();
		assertEquals(ActivityTutorialStartFloating.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Opening the floating guide also finishes the tutorial.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void helpImagesStepOnClickOrCloseAfterTheirPeriod() {
		int[] images = { R.drawable.imagehelp_m3_1, R.drawable.imagehelp_m3_2 };
		ActivityHelpImage steps = open(ActivityHelpImage.class, new Intent().putExtra("reslist", images));
		// Each click on the root advances currentIndex; a click on the last of the two images
		// finishes the screen.
		steps.rootLayout.performClick();
		assertEquals(1, steps.currentIndex);
		assertFalse(steps.isFinishing());
		steps.rootLayout.performClick();
		assertTrue(steps.isFinishing());

		// With a period set, clicks and back no longer close the screen; it finishes only when the
		// period runs out.
		ActivityHelpImage timed = open(ActivityHelpImage.class,
				new Intent().putExtra("reslist", images).putExtra("period", 3000).putExtra("background", false));
		// With background false the image view is GONE.
		assertEquals(View.GONE, timed.imageView.getVisibility());
		// onKeyDown returns true, so back is consumed instead of closing the screen.
		assertTrue(timed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		timed.rootLayout.performClick();
		assertFalse(timed.isFinishing());
		// 3100 ms is the 3000 ms period plus a margin, so the delayed finish has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertTrue(timed.isFinishing());
	}

	@Test
	public void deviceHelpPagesFollowThePadModel() {
		ActivityHelpImageDevices x9 = open(ActivityHelpImageDevices.class, new Intent().putExtra("howtostart", "start_x9"));
		// The pad model in howtostart picks the pages: three for x9, two for m3.
		assertEquals(3, ((ViewPager) x9.findViewById(R.id.viewPager)).getAdapter().getCount());
		ActivityHelpImageDevices m3 = open(ActivityHelpImageDevices.class, new Intent().putExtra("howtostart", "start_m3"));
		assertEquals(2, ((ViewPager) m3.findViewById(R.id.viewPager)).getAdapter().getCount());
	}

	@Test
	public void huaweiTipsOpenTheDetailAndDeveloperSettings() {
		ActivityHuaWeiAndroid8Tips tips = open(ActivityHuaWeiAndroid8Tips.class, null);
		tips.detailButton.performClick();
		Intent detail = shadowOf(tips).getNextStartedActivity();
		assertEquals(ActivityX5WebView.class.getName(), detail.getComponent().getClassName());
		// The detail button opens the X5 page at a fixed path.
		assertEquals("http://www.vendor.example/a/u.php?u=1509680642", detail.getStringExtra("path"));
		tips.settingsButton.performClick();
		// The settings button opens developer settings through an action intent rather than a
		// component.
		assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(tips).getNextStartedActivity().getAction());
	}

	@Test
	public void bluetoothScanCountsDownOnceAndBackAnswers1() throws Exception {
		final ActivityScanBluetooth scan = open(ActivityScanBluetooth.class, null);
		final TextView count = (TextView) scan.findViewById(R.id.txtCountDown);
		// counting down from 40 (a loaded machine may show 38 before the test looks)
		assertTrue(DeTestUtil.waitFor(() -> count.getText().toString().matches("3[0-9]"), 3000));
		// A second scan screen opened while one is counting finishes at once, and the first keeps
		// going, so only one scan screen stays open.
		ActivityScanBluetooth second = open(ActivityScanBluetooth.class, null);
		assertTrue(second.isFinishing());
		assertFalse(scan.isFinishing());
		// countDown is set directly so the count ends within the wait instead of running its full
		// length.
		scan.countDown = 1;
		assertTrue(DeTestUtil.waitFor(() -> scan.isFinishing(), 5000));

		ActivityScanBluetooth backed = open(ActivityScanBluetooth.class, null);
		// Back during a scan answers 1.
		backed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, result(backed));
	}

	@Test
	public void staticPagesCloseOnTheirButtons() {
		ActivityService service = open(ActivityService.class, null);
		service.findViewById(R.id.layout_back).performClick();
		ActivityStatement statement = open(ActivityStatement.class, null);
		statement.rootView.performClick();
		ActivityKongkong kongkong = open(ActivityKongkong.class, null); // no hall behind it
		// The first two close on their buttons; the third finishes without any click.
		assertTrue(service.isFinishing() && statement.isFinishing() && kongkong.isFinishing());

		ActivityDescHandleM3_1 m3 = open(ActivityDescHandleM3_1.class, null);
		m3.findViewById(R.id.btn_start).performClick();
		// Start on a first description page opens its second page, and close on the second page
		// finishes it; the X9 pair below works the same way.
		assertEquals(ActivityDescHandleM3_2.class.getName(), shadowOf(m3).getNextStartedActivity().getComponent().getClassName());
		ActivityDescHandleM3_2 m3Close = open(ActivityDescHandleM3_2.class, null);
		m3Close.findViewById(R.id.btn_close).performClick();
		ActivityDescHandleX9_1 x9 = open(ActivityDescHandleX9_1.class, null);
		x9.findViewById(R.id.btn_start).performClick();
		assertEquals(ActivityDescHandleX9_2.class.getName(), shadowOf(x9).getNextStartedActivity().getComponent().getClassName());
		ActivityDescHandleX9_2 x9Close = open(ActivityDescHandleX9_2.class, null);
		x9Close.findViewById(R.id.btn_close).performClick();
		// The first pages finish as well once they have opened the second.
		assertTrue(m3.isFinishing() && m3Close.isFinishing() && x9.isFinishing() && x9Close.isFinishing());
	}
}
