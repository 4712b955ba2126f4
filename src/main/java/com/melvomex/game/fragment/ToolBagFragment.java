/*
 * Shows the player's tools in a ToolBag widget and receives tool-item clicks as the widget's
 * listener. The slot count is set once from the game information when the view is built. The
 * per-tool state map is reloaded from the current GameMain on every resume, so it reflects changes
 * made while the fragment was paused.
 */
package com.melvomex.game.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tower.game.manager.GameManager;
import com.tower.game.listener.ToolBagClickListener;

import com.melvomex.game.widget.ToolBag;

import mt.shadow.R;

public class ToolBagFragment extends BaseFragment implements ToolBag.OnToolItemClickListener {

    public interface ToolBagCallback extends FragmentListener {

    }

    public ToolBagCallback listener;

    public ToolBag toolBag;

    @Override
    public void setListener(FragmentListener listener) {
        // A listener that does not implement ToolBagCallback makes this cast throw
        // ClassCastException.
        this.listener = (ToolBagCallback) listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tool_bag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Clicks on the fragment's root view go to ToolBagClickListener.
        view.setOnClickListener(new ToolBagClickListener(this));

        toolBag = (ToolBag) view.findViewById(R.id.tool_bag);
        toolBag.setToolCount(GameManager.getGameInformation().tools);
        toolBag.setOnToolItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onViewCreated runs before onResume, so toolBag is set by the time this refresh runs.
        toolBag.setToolStateMap(GameManager.getInstance().getGameMain().tools);
    }
}
