/*
 * Builds the home card grid from a comma-separated list of card codes stored in preferences, and
 * shows a short-lived tip after binding. onCreateView caches the grid and tip views, then
 * setBottomGrid fills the grid; both public methods do nothing until onCreateView has run.
 */
package com.lanremex.ofitpro.function.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanremex.ofitpro.Constans;
import com.lanremex.ofitpro.R;
import com.lanremex.ofitpro.function.home.fragment.newHistory.HistoryOfSleepActivity;
import com.lanremex.ofitpro.sharedpreferences.SpUtils;

/**
 * Home page: a grid of cards in the order stored under key_card_order.
 */
public class HomeFragment extends Fragment {
    /** Card codes, used while no order is stored. */
    private static final String DEFAULT_CARD_ORDER = "step,heart,sleep";
    private GridLayout cardGrid;
    private TextView successTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        cardGrid = root.findViewById(R.id.home_card_grid);
        successTip = root.findViewById(R.id.home_success_tip);
        setBottomGrid();
        return root;
    }

    /** Rebuilds the card grid from the stored order. */
    public void setBottomGrid() {
        if (cardGrid == null) {
            return;
        }
        // Cleared first so that a rebuild replaces the cards instead of adding to them.
        cardGrid.removeAllViews();
        String order = (String) SpUtils.getData(Constans.SHAREDPREFERENCES_KEY_CARD_ORDER, DEFAULT_CARD_ORDER);
        // One card per code, in stored order; duplicate codes give duplicate cards.
        for (String code : order.split(",")) {
            TextView card = new TextView(getContext(), null, 0, R.style.HomeCard);
            if ("sleep".equals(code)) {
                card.setText(R.string.home_card_sleep);
                card.setOnClickListener(v -> startActivity(new Intent(getContext(), HistoryOfSleepActivity.class)));
            } else {
                // Any code other than sleep or heart shows as the step card.
                card.setText("heart".equals(code) ? R.string.home_card_heart : R.string.home_card_step);
            }
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Width 0 with weight 1 makes the cards share the row width equally.
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.width = 0;
            // Margins are in pixels, not dp.
            params.setMargins(8, 8, 8, 8);
            cardGrid.addView(card, params);
        }
    }

    /** Shows the bind-success tip for two seconds. */
    public void showSuccessAnt() {
        if (successTip == null) {
            return;
        }
        successTip.setVisibility(View.VISIBLE);
        // The tip hides itself 2000 ms later through the view's own message queue.
        successTip.postDelayed(() -> successTip.setVisibility(View.GONE), 2000);
    }
}
