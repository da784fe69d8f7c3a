/*
 * Builds each dialog activity, acts on its public views or keys, and checks the number it hands
 * back, plus the "type" string for the X9 chooser. Every case opens a fresh activity through open
 * and reads the answer through result. result also requires the dialog to be finishing with
 * RESULT_OK. Countdowns are passed by advancing the paused main looper.
 */
package com.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.game.motionelf.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each dialog answers with RESULT_OK and the "result" its callers read. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The -1 default makes a missing "result" extra fail any expected value rather than read as 0.
	 */
	private static int result(Activity a) {
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent().getIntExtra("result", -1);
	}

	/**
	 * setClass points the extras-only intent at cls, and setup runs create, start and resume so
	 * the views can be clicked.
	 */
	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get();
	}

	/** As ExitDialog asks before quitting: yes / no and "don't ask again". */
	private static Intent exitQuestion() {
		// The "checkbox" extra brings up the tick row that the cancel case clicks.
		return new Intent().putExtra("title", "退出").putExtra("desc", "确定退出？").putExtra("confirm", "是")
				.putExtra("cancel", "否").putExtra("checkbox", true);
	}

	@Test
	public void commonDialogConfirmsCancelsAndTimesTheCheckboxByTen() {
		mobile_activity_common_dialog d = open(mobile_activity_common_dialog.class, exitQuestion());
		// Back is consumed but leaves the dialog open, so only the buttons can answer.
		assertTrue(d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(d.isFinishing());
		d.confirmButton.performClick();
		assertEquals(1, result(d));

		d = open(mobile_activity_common_dialog.class, exitQuestion());
		// Ticking the row first makes cancel answer 20; the test's name reads this as the checkbox
		// multiplying the answer by ten.
		d.checkboxLayout.performClick();
		d.cancelButton.performClick();
		assertEquals(20, result(d));
	}

	@Test
	public void commonDialogsSingleButtonWaitsForItsCountdown() {
		// With only a confirm text the dialog's okButton carries it, and "countdown" 3 appends the
		// seconds left to its label.
		mobile_activity_common_dialog d = open(mobile_activity_common_dialog.class,
				new Intent().putExtra("title", "提示").putExtra("confirm", "知道了").putExtra("countdown", 3));
		assertEquals("知道了(3)", d.okButton.getText().toString());
		d.okButton.performClick();
		assertFalse(d.isFinishing());
		// Advances the looper's clock by three seconds, running the ticks posted meanwhile; only
		// after this does a click answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("知道了", d.okButton.getText().toString());
		d.okButton.performClick();
		assertEquals(1, result(d));
	}

	@Test
	public void messageDialogAnswersItsButtonsOptionsAndBack() {
		// the device manager's "Bluetooth not stable, continue?"
		Intent ask = new Intent().putExtra("title", "蓝牙不稳定").putExtra("confirm", "继续").putExtra("cancel", "否");
		mobile_activity_dialog d = open(mobile_activity_dialog.class, ask);
		d.confirmButton.performClick();
		assertEquals(1, result(d));

		// The "option" and "check" extras show the option boxes: cancel stays disabled until one
		// is checked, checking box 3 unchecks box 2, and checkButton then answers 3.
		d = open(mobile_activity_dialog.class, new Intent(ask).putExtra("option", "").putExtra("check", true));
		assertFalse(d.cancelButton.isEnabled());
		d.optionCheckBox2.setChecked(true);
		assertTrue(d.cancelButton.isEnabled());
		d.optionCheckBox3.setChecked(true);
		assertFalse(d.optionCheckBox2.isChecked());
		d.checkButton.performClick();
		assertEquals(3, result(d));

		d = open(mobile_activity_dialog.class, ask);
		d.onBackPressed();
		assertEquals(0, result(d));
	}

	@Test
	public void modeChoosersAnswerTheChoiceNumbers() {
		// Each answer finishes the chooser, so every choice opens a new one; back or close answers
		// 0.
		mobile_activity_dialog_connection_mode c = open(mobile_activity_dialog_connection_mode.class, new Intent());
		c.bleHallLayout.performClick();
		assertEquals(2, result(c));
		c = open(mobile_activity_dialog_connection_mode.class, new Intent());
		c.ogtPhoneLayout.performClick();
		assertEquals(4, result(c));
		c = open(mobile_activity_dialog_connection_mode.class, new Intent());
		c.closeButton.performClick();
		assertEquals(0, result(c));

		mobile_activity_dialog_keymapping_mode k = open(mobile_activity_dialog_keymapping_mode.class, new Intent());
		k.pcLayout.performClick();
		assertEquals(2, result(k));
		k = open(mobile_activity_dialog_keymapping_mode.class, new Intent());
		k.helpTextView.performClick();
		assertEquals(4, result(k));
		k = open(mobile_activity_dialog_keymapping_mode.class, new Intent());
		k.onBackPressed();
		assertEquals(0, result(k));
	}

	@Test
	public void x9SelectionNeedsARowAndBackAnswersNotChosen() {
		mobile_activity_dialog_x9_selection x = open(mobile_activity_dialog_x9_selection.class, new Intent());
		assertFalse(x.okButton.isEnabled());
		ListView list = (ListView) x.findViewById(R.id.listview);
		// A ListView creates its rows only once measured and laid out, and performItemClick needs
		// those rows; the 1000-pixel box fits all four.
		list.measure(0, 0);
		list.layout(0, 0, 1000, 1000);
		assertEquals(4, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		assertTrue(x.okButton.isEnabled());
		x.okButton.performClick();
		assertEquals(1, result(x));
		assertEquals("X9(2.4G)", shadowOf(x).getResultIntent().getStringExtra("type"));

		x = open(mobile_activity_dialog_x9_selection.class, new Intent());
		// Back still fills "type", with 未选择, alongside the 0.
		x.onBackPressed();
		assertEquals(0, result(x));
		assertEquals("未选择", shadowOf(x).getResultIntent().getStringExtra("type"));
	}
}
