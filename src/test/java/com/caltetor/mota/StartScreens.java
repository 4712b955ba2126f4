/*
 * Uses launch and screenshot together. launch loads the activity class an intent names, runs it
 * through setup, then lets both real time and the main looper pass. screenshot draws the window's
 * decor view into a bitmap and writes it as a PNG file. The second screen is taken from the intent
 * that Robolectric recorded when the button was clicked.
 */
package com.caltetor.mota;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import mt.shadow.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the manifest's launcher activity in a landscape
 * display, presses its new-game button, launches what that starts, and saves a screenshot of each
 * screen. It asserts nothing, and its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h440dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreens {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Uses the package's own launcher intent, so the run follows whichever activity the
		// manifest makes the entry point.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity welcome = launch(launch);
		File first = screenshot(welcome, "welcome.png");

		welcome.findViewById(R.id.new_game).performClick();
		// Robolectric records started intents rather than starting them, so the next one is taken
		// and launched by hand.
		Activity game = launch(shadowOf(welcome).getNextStartedActivity());
		File second = screenshot(game, "game.png");

		System.out.println("welcome screen: " + first.getAbsolutePath());
		System.out.println("game screen: " + second.getAbsolutePath());
	}

	@SuppressWarnings("unchecked")
	static Activity launch(Intent intent) throws Exception {
		// The intent's component names the target class, which is loaded and then built through
		// create, start and resume.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// lets the screen's own threads run (the game fades its floor banner in and out first)
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return activity;
	}

	static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// After setup the decor view has been laid out, so its size is the configured landscape
		// screen's.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the test run's working directory; mkdirs creates the folder on
		// first use.
		File file = new File("target/screens", name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
