/*
 * Checks under Robolectric that the half-screen dialog's yes button runs confirmCallback and
 * leaves the activity open, while its no button finishes it.
 */
package com.tormeren.common.baseactivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The half-screen yes/no dialog: yes runs the confirm callback, no closes it. */
@RunWith(RobolectricTestRunner.class)
public class HalfDialog0BaseActivityTest {
	@Test
	public void yesConfirmsAndNoCloses() {
		HalfDialog0BaseActivity dialog = Robolectric.buildActivity(HalfDialog0BaseActivity.class).setup().get();
		// A one-element array, because the lambda may only capture effectively final locals yet
		// must record the call.
		final boolean[] confirmed = {false};
		dialog.confirmCallback = () -> confirmed[0] = true;

		dialog.yesButton.performClick();
		assertTrue(confirmed[0]);
		assertFalse(dialog.isFinishing());

		dialog.noButton.performClick();
		assertTrue(dialog.isFinishing());
	}
}
