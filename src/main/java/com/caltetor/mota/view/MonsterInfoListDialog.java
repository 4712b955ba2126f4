/*
 * Lists each distinct monster kind on the current floor with its stats and the hero's expected
 * loss against it. onCreate fills monster_info through kindsOfMonster from Monsters and
 * Monsters_state, using GameView's attack and defence, and only then wraps the list in the
 * adapter.
 */
package com.caltetor.mota.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.caltetor.mota.adapter.MonsterListAdapter;
import com.caltetor.mota.data.Monsters;
import com.caltetor.mota.data.Monsters_state;

import java.util.ArrayList;
import java.util.HashMap;

import mt.shadow.R;

public class MonsterInfoListDialog extends Activity{

	ArrayList<HashMap<String, String>> monster_info;
	ListView monster_list;
    MonsterListAdapter mla;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // requestWindowFeature has to run before setContentView, or Android throws.
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		 this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		         WindowManager.LayoutParams.FLAG_FULLSCREEN);  //全屏
		setContentView(R.layout.activity_monster_info_list_dialog);
		monster_info =  new ArrayList<>();
		monster_list = findViewById(R.id.monster_list);
		// Fills monster_info before the adapter is built over it; the returned flag array is not
		// used here.
		kindsOfMonster();
	    mla = new MonsterListAdapter(this, monster_info);
		monster_list.setAdapter(mla);
	}
	
	 /**
	  * Flags each nonzero kind id on the floor's 11x11 grid, so a kind listed many times yields
	  * one row; ids must be below 50 to fit the array.
	  */
	 public int[] kindsOfMonster(){
		int [] kindOfMonster = new int[50];
		for(int i = 0; i < 50; i++){
			kindOfMonster[i] = 0;
		}
		for(int i = 0; i < 11; i ++){
			for(int j = 0; j < 11; j++){
				if(Monsters.monsters_location[GameView.floor][i][j]!=0){
					kindOfMonster[Monsters.monsters_location[GameView.floor][i][j]] = 1;
				}
			}
		}
        for(int i = 0; i<50; i ++){
			if(kindOfMonster[i]!=0){
				
				 HashMap<String, String> map = new HashMap<String, String>();
	  	        map.put("monster_kind", Integer.toString(i));
	  	        map.put("monster_name", Monsters_state.monsters_name[i]);
	  	        map.put("monster_hp", "" + Monsters_state.monsters_state[i][1]);
	  	        map.put("monster_attack", "" + Monsters_state.monsters_state[i][2]);
	  	        map.put("monster_defence", "" + Monsters_state.monsters_state[i][3]);
	  	        map.put("monster_exp/money", "" + Monsters_state.monsters_state[i][4]+"/"+Monsters_state.monsters_state[i][5]);
	  	        // If the hero's attack does not exceed the monster's defence, it deals no damage,
	  	        // so the loss is shown as infinite.
	  	        if(GameView.attack_point<=Monsters_state.monsters_state[i][3]){
	  	        	map.put("monster_lost", "∞");
	  	        }
	  	        else if(Monsters_state.monsters_state[i][2]<=GameView.defend_point){
	  	        	map.put("monster_lost", "0");
	  	        }
	  	        else{
	  	        	// Loss is hp*(monster attack - hero defence)/(hero attack - monster defence),
	  	        	// truncated; e.g. hp 50, attack 20, defence 5 against hero attack 15 and
	  	        	// defence 10 gives 50*10/10 = 50.
	  	        	int lost = Monsters_state.monsters_state[i][1]*(Monsters_state.monsters_state[i][2]-GameView.defend_point)
	  	        			/(GameView.attack_point-Monsters_state.monsters_state[i][3]);
	  	        	map.put("monster_lost", "" + lost);
	  	        }
	  	        monster_info.add(map);
	  	        
			}
		}
		return kindOfMonster;
	 }
}
