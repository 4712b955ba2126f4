/*
 * Shows a theme picker: a(LayoutInflater, ViewGroup, Bundle) inflates fragment_theme, and a(View,
 * Bundle) wires the left, right and choose controls to one shared ThemeClickListener. It then
 * restores the saved index from the "mota" preferences to show that theme's image and number. The
 * static accessors give the listener access to the index, views and preferences, which stay null
 * until a(View, Bundle) has run.
 */
package com.melvomex.game.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import game.core.res.ThemeDrawables;
import game.core.ui.fragment.ThemeClickListener;
import mt.shadow.R;

public class ThemeFragment extends BaseFragment {
    @Override
    public void B() {
        I = true;
    }

    // Static accessors used by the click listener.
    public static int getThemeIndex(ThemeFragment fragment) {
        return fragment.themeIndex;
    }

    public static int incrementThemeIndex(ThemeFragment fragment) {
        // Post-increment returns the old value, so index 2 returns 2 and leaves 3.
        return fragment.themeIndex++;
    }

    public static int decrementThemeIndex(ThemeFragment fragment) {
        // Like the increment, this returns the value before the change.
        return fragment.themeIndex--;
    }

    public static ImageView getSpinner(ThemeFragment fragment) {
        return fragment.spinner;
    }

    public static TextView getNumText(ThemeFragment fragment) {
        return fragment.numText;
    }

    public static SharedPreferences getPreferences(ThemeFragment fragment) {
        return fragment.preferences;
    }

    /**
     * Returns the assigned value so callers can use it inline.
     */
    public static int setThemeIndex(ThemeFragment fragment, int i) {
        fragment.themeIndex = i;
        return i;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        I = true;
    }

    public SharedPreferences preferences;
    public View.OnClickListener clickListener = new ThemeClickListener(this);
    public int themeIndex;
    public ImageView spinner;
    public TextView numText;
    public Button chooseButton;

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Passing false leaves attaching to the caller; the container only supplies layout
        // parameters.
        return layoutInflater.inflate(R.layout.fragment_theme, viewGroup, false);
    }

    @Override
    public void a(View view, Bundle bundle) {
        spinner = (ImageView) view.findViewById(R.id.spinner);
        numText = (TextView) view.findViewById(R.id.choose_numText);
        view.findViewById(R.id.move_left).setOnClickListener(clickListener);
        view.findViewById(R.id.move_right).setOnClickListener(clickListener);
        chooseButton = (Button) view.findViewById(R.id.choose_chooseButton);
        chooseButton.setOnClickListener(clickListener);
        preferences = d().getSharedPreferences("mota", Context.MODE_PRIVATE);
        // Falls back to 0 when nothing is saved; the stored value must be a valid index into
        // ThemeDrawables.images.
        themeIndex = preferences.getInt("theme_index", 0);
        spinner.setImageResource(ThemeDrawables.images[themeIndex]);
        // Displays the index 1-based, so index 0 shows "1".
        numText.setText("" + (themeIndex + 1));
    }
}
