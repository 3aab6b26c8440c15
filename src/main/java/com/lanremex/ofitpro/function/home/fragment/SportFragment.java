/*
 * Sport tab: the inflated fragment_card root is itself a TextView, labelled and made into a button
 * that opens the sport module's HistoryActivity.
 */
package com.lanremex.ofitpro.function.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brirolor.sportmodule.HistoryActivity;
import com.lanremex.ofitpro.R;

/**
 * Sport page: opens the sport module's history screen.
 */
public class SportFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView card = (TextView) inflater.inflate(R.layout.fragment_card, container, false);
        card.setText(R.string.sport_history);
        // getContext() is the hosting activity while the fragment is attached.
        card.setOnClickListener(v -> startActivity(new Intent(getContext(), HistoryActivity.class)));
        return card;
    }
}
