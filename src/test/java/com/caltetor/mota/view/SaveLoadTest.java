/*
 * Plays a short game that changes stats, table cells and both talks. It then saves through two
 * rounds of back and yes, and counts the saved talk rows straight from the database. Finally it
 * resets every static table to its loaded values and loads through the welcome screen, so any
 * played state seen afterwards must have come from the save.
 */
package com.caltetor.mota.view;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;

import com.caltetor.mota.data.Dialogs;
import com.caltetor.mota.data.Items;
import com.caltetor.mota.data.Maps;
import com.caltetor.mota.data.Monsters;
import com.caltetor.mota.data.Npcs;
import com.caltetor.mota.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import mt.shadow.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Back, then yes, saves; the welcome screen's load brings the game back as it was saved. */
public class SaveLoadTest extends GameTestSupport {

	static void backThenYes(MainActivity a) {
		// Back raises a dialog, and its positive button is then clicked as the player would click
		// it.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		step(20);
	}

	@Test
	public void aSavedGameLoadsWithItsStatsClearedCellsAndTalks() throws Exception {
		// NPC 2 is placed beside the start before the game begins, so the hero can talk to it.
		Npcs.npc_location[0][9][4] = 2;
		Monsters.monsters_location[0][9][6] = 1;
		MainActivity a = newGame();
		GameView.attack_point = 30;
		// the cross, then item 15: both talks change for good
		GameView.isHaveCross = true;
		TalkTest.talk(a, 8, 5, 3);
		GameView.isHavaHeo = true;
		TalkTest.talk(a, 9, 4, 3);
		// Monster 1 is fought with attack 30, so its cell must still be empty after the load.
		tap(a, 9, 6);
		until(() -> Monsters.monsters_location[0][9][6] == 0 && !a.isInCombat, 4000);
		walk(a, 3, 1);
		backThenYes(a);
		// After the second round the activity must be finishing.
		backThenYes(a);
		assertTrue(a.isFinishing());

		SQLiteDatabase db = new DatabaseHelper(a, DatabaseHelper.DBNAME, null, 1).getReadableDatabase();
		// Exactly three talk rows must have been written.
		try (Cursor c = db.rawQuery("select count(*) from " + DatabaseHelper.DIALOGTABLE, null)) {
			c.moveToFirst();
			assertEquals(3, c.getInt(0));
		}
		db.close();

		// Resets every static table to its loaded values, so only the load can bring the played
		// state back.
		restoreState();
		WelcomeActivity w = welcome();
		w.findViewById(R.id.load_game).performClick();
		// The load can take several steps, so the test polls until an activity start has been
		// recorded.
		until(() -> shadowOf(w).peekNextStartedActivity() != null, 3000);
		launch(shadowOf(w).getNextStartedActivity());

		assertEquals(3, GameView.row);
		assertEquals(1, GameView.col);
		assertEquals(40, GameView.attack_point);
		assertEquals(2, GameView.count_of_yellow_keys);
		assertEquals(1, GameView.count_of_special_keys);
		assertEquals(0, Items.item_location[0][3][1]);
		assertEquals(0, Monsters.monsters_location[0][9][6]);
		// NPC 1 comes back at (8,4), having moved off (8,5) once its talk changed.
		assertEquals(1, Npcs.npc_location[0][8][4]);
		assertEquals(0, Npcs.npc_location[0][8][5]);
		assertEquals(1, Dialogs.isContentChange[1]);
		assertEquals(w.getString(R.string.dialog_25), Dialogs.dialogs[1][0]);
		assertEquals(1, Dialogs.isContentChange[2]);
		// The two floor 18 cells that NPC 2's wall covers come back as 11.
		assertEquals(11, Maps.map[18][8][5]);
		assertEquals(11, Maps.map[18][9][5]);
	}
}
