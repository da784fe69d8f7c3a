package com.game.motionelf.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.game.motionelf.StandIns;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.stub.CatalogueServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Opens the hall the way ActivityStart does, with the stand-ins running; closes it after each test. */
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
abstract class HallPage {
	StandIns standIns;
	Application app;
	ActivityMotionelf hall;
	private ActivityController<ActivityMotionelf> controller;

	@Before
	public void openHall() throws Exception {
		standIns = StandIns.start();
		app = RuntimeEnvironment.getApplication();
		beforeHall();
		StandIns.bindServices(app);
		controller = Robolectric.buildActivity(ActivityMotionelf.class, new Intent(app, ActivityMotionelf.class)).setup();
		hall = controller.get();
	}

	/** Runs before the hall opens (stand-in answers, installed packages, storage). */
	void beforeHall() throws Exception {
	}

	@After
	public void closeHall() throws Exception {
		// the hall's pages are singletons: the activity is taken down fully so the next test's hall can hold them
		hall.finish();
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		standIns.stop();
	}

	/** Idles the main looper (100 ms of its clock a step) until done or 8 s have passed. */
	static boolean waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return done.call();
	}

	/** Waits until the hall has its catalogue data: the catalogue's banners show on the promotion tab. */
	void waitForCatalogue() throws Exception {
		assertTrue(waitFor(() -> find(page(0), "活动页面") != null));
	}

	/** Lets the reply just asked for arrive and be handled (half a second). */
	static void settle() throws Exception {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** What the hall's own pages send to open a page: what = fragment slot, obj = its bundle. */
	void open(int what, String key, int value) {
		Bundle data = new Bundle();
		data.putInt(key, value);
		Message msg = new Message();
		msg.what = what;
		msg.obj = data;
		hall.mainFragmentHandler.sendMessage(msg);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The visible texts under v. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	View page(int slot) {
		return ActivityMotionelf.fragments[slot].getView();
	}

	/** The page the hall shows now. */
	static boolean shown(int slot) {
		return !ActivityMotionelf.fragments[slot].isHidden();
	}

	/** The text view showing text under root, or null. */
	static TextView find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = find(((ViewGroup) root).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Clicks the tile (or row) whose label is text. */
	static void clickTile(View root, String text) {
		((View) find(root, text).getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the grid entry showing text, as a tap on it. */
	static void clickEntry(AdapterView grid, String text) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (find(grid.getChildAt(i), text) != null) {
				int position = grid.getFirstVisiblePosition() + i;
				grid.performItemClick(grid.getChildAt(i), position, grid.getItemIdAtPosition(position));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(text + " not shown");
	}

	/** The requests the catalogue got for action. */
	List<CatalogueServer.Request> asked(String action) {
		List<CatalogueServer.Request> out = new ArrayList<CatalogueServer.Request>();
		for (CatalogueServer.Request r : standIns.catalogue.requests()) {
			if (action.equals(r.action)) {
				out.add(r);
			}
		}
		return out;
	}

	/** The next activity the app started, or null. */
	Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Forgets the activities started so far. */
	void forgetStarted() {
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}
}
