/*
 * Covers the screens around the board, driving each through the same launch, tap and step helpers
 * as play. The points shop's balance is raised through AppConnect. The floor picker's answer is
 * handed back to the game by hand with receiveResult, because Robolectric records results rather
 * than delivering them.
 */
package com.caltetor.mota.view;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caltetor.mota.data.Dialogs;
import com.caltetor.mota.data.Monsters;

import org.junit.Test;

import java.util.HashMap;
import java.util.function.Consumer;

import cn.waps.AppConnect;
import mt.shadow.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens around the board: welcome, about, points shop, monster manual and floor picker. */
public class ScreensTest extends GameTestSupport {

	@Test
	public void theWelcomeScreenFillsTheTalksFromTheStrings() {
		WelcomeActivity w = welcome();
		// Checks the first and last of NPC 1's lines, NPC 5's second line and its repeat line
		// against their strings.
		assertEquals(w.getString(R.string.dialog_1), Dialogs.dialogs[1][0]);
		assertEquals(w.getString(R.string.dialog_12), Dialogs.dialogs[1][11]);
		assertEquals(w.getString(R.string.dialog_24), Dialogs.dialogs[5][1]);
		assertEquals(w.getString(R.string.dialog_36), Dialogs.re_dialogs[5][0]);
	}

	@Test
	public void aboutOpensFromTheWelcomeScreen() {
		WelcomeActivity w = welcome();
		w.findViewById(R.id.about).performClick();
		Activity about = launch(shadowOf(w).getNextStartedActivity());
		assertTrue(about instanceof AboutActivity);
		// The about layout's first child is expected to be a text view that begins with the app
		// name.
		ViewGroup content = (ViewGroup) about.findViewById(android.R.id.content);
		TextView text = (TextView) content.getChildAt(0);
		assertTrue(text.getText().toString().startsWith(w.getString(R.string.app_name)));
	}

	@Test
	public void thePointsShopRefusesAtZeroAndSellsOnceTheTestGivesPoints() {
		WelcomeActivity w = welcome();
		w.findViewById(R.id.shop).performClick();
		ShopActivity shop = (ShopActivity) launch(shadowOf(w).getNextStartedActivity());
		// With 0 points every button is refused, and the stats stay at the game's starting 1 red
		// key, 10 attack and 10 defence.
		for (int id : new int[]{R.id.shop_payButton2, R.id.shop_payButton5, R.id.shop_payButton8}) {
			shop.findViewById(id).performClick();
		}
		assertEquals(1, GameView.count_of_red_keys);
		assertEquals(10, GameView.attack_point);
		assertEquals(10, GameView.defend_point);

		// 200 points pay for exactly one purchase of button 2, which adds 2 red keys and brings
		// the balance back to 0.
		AppConnect.getInstance(shop).awardPoints(200, shop);
		step(20);
		assertEquals("200", ((TextView) shop.findViewById(R.id.shop_moneyText)).getText().toString());
		shop.findViewById(R.id.shop_payButton2).performClick();
		step(20);
		assertEquals(3, GameView.count_of_red_keys);
		assertEquals("0", ((TextView) shop.findViewById(R.id.shop_moneyText)).getText().toString());
		// At 0 points the same button is refused again.
		shop.findViewById(R.id.shop_payButton2).performClick();
		assertEquals(3, GameView.count_of_red_keys);
	}

	@Test
	public void theManualListsTheFloorsKindsWithTheirLoss() {
		// Kinds 1, 2, 2 and 3 on floor 0; the manual lists each kind once, so it has 3 rows.
		Monsters.monsters_location[0][2][0] = 1;
		Monsters.monsters_location[0][2][1] = 2;
		Monsters.monsters_location[0][4][0] = 2;
		Monsters.monsters_location[0][2][2] = 3;
		MainActivity a = newGame();
		StateView.isHaveViewer = true;
		GameView.attack_point = 8;
		GameView.defend_point = 40;
		// Column -3 of row 9 is the panel button that opens the manual, which needs the viewer set
		// above.
		tap(a, 9, -3);
		Activity manual = launch(shadowOf(a).getNextStartedActivity());
		ListView list = (ListView) manual.findViewById(R.id.monster_list);
		assertEquals(3, list.getCount());
		// 1 cannot pierce defence 40; 2: 23 * (48 - 40) / (8 - 7); 3 has defence 8
		String[] lost = {"0", "184", "∞"};
		for (int i = 0; i < 3; i++) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> row = (HashMap<String, String>) list.getAdapter().getItem(i);
			// Rows come in kind order, 1 to 3.
			assertEquals(String.valueOf(i + 1), row.get("monster_kind"));
			assertEquals(lost[i], row.get("monster_lost"));
		}
	}

	@Test
	public void theFloorPickerMovesTheHeroOnlyUpToTheHighestFloorReached() {
		MainActivity a = newGame();
		StateView.isHaveFly = true;
		GameView.maxFloor = 19;
		// Floor 19 is within maxFloor, so the pick moves the hero.
		pick(a, picker -> picker.findViewById(R.id.floor_19).performClick());
		until(() -> GameView.floor == 19 && !MainActivity.isInFlash, 4000);
		// beside floor 19's down stair (10,10): above it is a wall, so on its left
		assertEquals(10, GameView.row);
		assertEquals(9, GameView.col);

		// Floor 20 is above maxFloor 19, so the hero stays where he is.
		pick(a, picker -> picker.findViewById(R.id.floor_20).performClick());
		step(100);
		assertEquals(19, GameView.floor);

		// Back leaves the picker without a choice, and nothing moves.
		pick(a, picker -> picker.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		step(100);
		assertEquals(19, GameView.floor);
		assertEquals(10, GameView.row);
	}

	/** Opens the floor picker from the panel, does what the player does there, and hands back its answer. */
	static void pick(MainActivity a, Consumer<Activity> choose) {
		// Column -4 of row 9 is the panel button that opens the floor picker.
		tap(a, 9, -4);
		Intent started = shadowOf(a).getNextStartedActivity();
		Activity picker = launch(started);
		choose.accept(picker);
		// Robolectric does not deliver results on its own, so the picker's code and intent are
		// passed back to the game by hand.
		shadowOf(a).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}
}
