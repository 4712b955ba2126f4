/*
 * Keeps a shared floor number and a method that fills a map from monster names to arrays of
 * coordinate pairs, then returns null.
 */
package com.caltetor.mota.view;

import java.util.ArrayList;
import java.util.HashMap;

public class SecondFloor {

	public static int floor;
	
	public ArrayList<HashMap<String, int[][]>> getFirstFloorMonsterInformation(){
		
		int [][] kulou1_matrix = {{2,2},{3,1}};
		int [][] kulou2_matrix = {{8,1}};
		int [][] kulou3_matrix = {{5,6}};
		int [][] kulou4_matrix= {{4,8},{5,8}};
		
		ArrayList<HashMap<String, int[][]>> monsters = new ArrayList<HashMap<String, int[][]>>();
		HashMap<String, int[][]> mons = new HashMap<String, int[][]>();
		mons.put("骷髅1", kulou1_matrix);
		mons.put("骷髅2", kulou2_matrix);
		mons.put("骷髅3", kulou2_matrix);
		mons.put("骷髅3", kulou2_matrix);
		
		
		return null;
	}
}
