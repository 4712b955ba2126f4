/*
 * Feeds a ListView one row per map in the list, each map holding the row's texts under fixed
 * string keys. The sheet is decoded once in the constructor and shared by every row. getView
 * inflates a row or reuses a recycled one, then cuts that kind's picture out of the shared sheet
 * and labels each figure with a string resource.
 */
package com.caltetor.mota.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import mt.shadow.R;

/**
 * One row of the monster manual per monster kind: its picture (frame 0 of its row of monster.png),
 * name, hp, attack, defence, exp/money and the hp the hero would lose.
 */
public class MonsterListAdapter extends BaseAdapter {
	Context context;
	ArrayList<HashMap<String, String>> list;
	/**
	 * Stays null when the asset cannot be opened, because getImageFromAssetsFile returns null
	 * after an IOException.
	 */
	Bitmap monster_bitmap;

	public MonsterListAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
		monster_bitmap = getImageFromAssetsFile("monster.png");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row comes back from the list with its old contents, but every view is set
		// again below, so no text from its earlier position remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.monster_list_item, parent, false);
		}
		HashMap<String, String> map = list.get(position);
		// monster.png has 4 frames a row and one row per monster code, 80 rows in all.
		int kind = Integer.parseInt(map.get("monster_kind"));
		// Integer division gives the size of one frame: a 128 x 2560 sheet gives 32 x 32, and kind
		// 3 then starts at y = 96.
		int w = monster_bitmap.getWidth() / 4;
		int h = monster_bitmap.getHeight() / 80;
		((ImageView) convertView.findViewById(R.id.monster_image))
				.setImageBitmap(Bitmap.createBitmap(monster_bitmap, 0, kind * h, w, h));
		((TextView) convertView.findViewById(R.id.monster_name)).setText(map.get("monster_name"));
		// Each figure shows as its label string followed directly by the map's text, so a missing
		// key would append the text "null".
		setText(convertView, R.id.monster_hp, R.string.health_point, map.get("monster_hp"));
		setText(convertView, R.id.monster_attack, R.string.attack_point, map.get("monster_attack"));
		setText(convertView, R.id.monster_defence, R.string.defence_point, map.get("monster_defence"));
		setText(convertView, R.id.monster_exp_money, R.string.exp_money, map.get("monster_exp/money"));
		setText(convertView, R.id.monster_lost, R.string.lost, map.get("monster_lost"));
		return convertView;
	}

	/**
	 * Looks the view up inside the given row, so it works on recycled rows as well.
	 */
	private void setText(View row, int id, int label, String value) {
		((TextView) row.findViewById(id)).setText(context.getString(label) + value);
	}

	/**
	 * Opens and decodes the asset in one go; on an IOException it prints the trace and returns
	 * null.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();
		InputStream is;
		try {
			is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}
}
