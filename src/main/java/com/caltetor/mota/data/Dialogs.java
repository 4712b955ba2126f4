/*
 * Plain static tables shared across the game, with no methods. Every first index is an NPC code,
 * and slot 0 is an empty placeholder so that codes 1 to 5 index directly.
 */
package com.caltetor.mota.data;

/**
 * The NPCs' talks, indexed by NPC code (1 to 5). WelcomeActivity fills the texts from the strings;
 * a seq entry says whose box shows each line: 1 the NPC's, 0 the hero's. re_dialogs and
 * re_dialog_seq are shown once isDialog[who] is 1; isContentChange[who] is 1 once the NPC's talk
 * has changed for good.
 */
public class Dialogs {

//  对话内容与顺序
public static String[][] dialogs = {
		{}, new String[12], new String[2], new String[3], new String[3], new String[2]
	};

/**
 * Each seq row is as long as the matching dialogs row: NPC 1 has 12 lines and 12 flags, and NPC 2
 * has 2 of each.
 */
public static int[][] dialog_seq = {
		{}, {1,0,1,1,0,1,1,0,1,1,1,0}, {1,0}, {1,1,0}, {1,1,0}, {1,0}
	};

public static String[][] re_dialogs = {
		{}, new String[2], new String[1], {}, {}, new String[1]
	};

public static int[][] re_dialog_seq = {
		{}, {1,0}, {1}, {}, {}, {1}
	};

/**
 * Sized 6 so that codes 1 to 5 index directly; every entry starts at 0.
 */
public static int[] isDialog = new int[6];

public static int[] isContentChange = new int[6];

}
