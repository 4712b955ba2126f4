/*
 * Gives the game tests a shared harness. restoreState takes a deep snapshot of the listed classes'
 * static fields on its first call, then writes fresh copies back before every test. launch builds
 * an activity from an intent and keeps its controller. tap turns a board cell into screen pixels
 * and sends a down and an up event. step, until and walk advance time: they pump the main looper,
 * draw a frame and sleep so that the game's background threads can run.
 */
package com.caltetor.mota.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.caltetor.mota.data.Dialogs;
import com.caltetor.mota.data.Doors;
import com.caltetor.mota.data.Items;
import com.caltetor.mota.data.Maps;
import com.caltetor.mota.data.Monsters;
import com.caltetor.mota.data.Npcs;
import com.caltetor.mota.data.Shops;
import com.caltetor.mota.data.Stairs;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mt.shadow.R;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the game as a person would, on a 1280 x 880 landscape screen (cells of 80 px): the program
 * keeps its state in static fields, so each test starts from the values they had when loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h440dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestSupport {
	/**
	 * Only these classes are snapshotted, so any other class holding static game state would carry
	 * its values from one test into the next.
	 */
	private static final Class<?>[] STATEFUL = {Maps.class, Monsters.class, Items.class, Doors.class,
			Npcs.class, Shops.class, Stairs.class, Dialogs.class, GameView.class, StateView.class,
			DialogView.class, ShopDialog.class, MainActivity.class};
	/**
	 * Filled once, by the first restoreState call, and reused by every later call.
	 */
	private static Map<Field, Object> pristine;
	/** The activity on the screen, whose window the display redraws. */
	static Activity shown;
	/** The controller of the activity launched last, which can take it through its lifecycle. */
	static ActivityController<? extends Activity> controller;
	/**
	 * A shared 1280 x 880 target; drawing into it is what makes the views' onDraw methods run
	 * during step.
	 */
	private static final Bitmap frame = Bitmap.createBitmap(1280, 880, Bitmap.Config.ARGB_8888);

	@Before
	public void restoreState() throws Exception {
		if (pristine == null) {
			pristine = new HashMap<>();
			for (Class<?> type : STATEFUL) {
				for (Field field : type.getDeclaredFields()) {
					int mod = field.getModifiers();
					Class<?> t = field.getType();
					// Final fields cannot be written back, and object fields other than strings
					// and arrays are skipped because copy could not duplicate them.
					if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)
							&& (t.isPrimitive() || t.isArray() || t == String.class)) {
						field.setAccessible(true);
						// Stored as a deep copy, so a test writing into an array does not alter
						// the snapshot.
						pristine.put(field, copy(field.get(null)));
					}
				}
			}
		}
		shown = null;
		for (Map.Entry<Field, Object> e : pristine.entrySet()) {
			// Each test gets a fresh copy again, because the game writes into these arrays in
			// place.
			e.getKey().set(null, copy(e.getValue()));
		}
	}

	private static Object copy(Object value) {
		// Strings and boxed primitives are immutable, so they are returned as they are.
		if (value == null || !value.getClass().isArray()) {
			return value;
		}
		int n = Array.getLength(value);
		Object out = Array.newInstance(value.getClass().getComponentType(), n);
		for (int i = 0; i < n; i++) {
			// Recurses per element, so an int[][][] table is copied down to its innermost rows;
			// primitive elements come back boxed and Array.set unboxes them.
			Array.set(out, i, copy(Array.get(value, i)));
		}
		return out;
	}

	/** The welcome screen, as Android starts it. */
	static WelcomeActivity welcome() {
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	/** A new game, started by the welcome screen's button. */
	static MainActivity newGame() {
		WelcomeActivity w = welcome();
		w.findViewById(R.id.new_game).performClick();
		return (MainActivity) launch(shadowOf(w).getNextStartedActivity());
	}

	static Activity launch(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup runs create, start, resume and visible. The controller is kept so that tests
			// can later drive pause, stop and destroy.
			controller = Robolectric.buildActivity(type, intent).setup();
			Activity a = controller.get();
			shown = a;
			step(20);
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A tap on board cell (row, col); negative columns are the status panel. */
	static void tap(Activity a, int row, int col) {
		shown = a;
		// Gives the centre of a cell, with the board starting 5 cells from the left: (row 2, col
		// 5) is x = 10.5 * 80 = 840, y = 2.5 * 80 = 200, and col -3 is x = 200, inside the panel.
		float x = (col + 5.5f) * 1280 / 16;
		float y = (row + 0.5f) * 880 / 11;
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		a.dispatchTouchEvent(down);
		a.dispatchTouchEvent(up);
		step(20);
	}

	/** Lets the program's threads and the main looper run for about ms milliseconds. */
	static void step(long ms) {
		// The do-while runs at least once, so step(0) still idles the looper and draws one frame.
		long end = System.currentTimeMillis() + ms;
		do {
			// Runs whatever is due on the main looper within the next 10 ms of its clock; the
			// sleep below gives the game's threads real time as well.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (shown != null) {
				// a frame of the display: the window's views draw themselves
				shown.getWindow().getDecorView().draw(new Canvas(frame));
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the program until the condition holds, failing after timeoutMs. */
	static void until(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			// The condition is checked before any step, so one that already holds returns at once.
			assertTrue("timed out", System.currentTimeMillis() < end);
			step(10);
		}
	}

	/** Walks: taps a cell and waits until the hero has stopped. */
	static void walk(MainActivity a, int row, int col) {
		tap(a, row, col);
		// A null or empty pathCol means the walk has finished or never started; the extra 150 ms
		// lets the last step's effects run.
		until(() -> a.pathCol == null || a.pathCol.isEmpty(), 5000);
		step(150);
	}
}
