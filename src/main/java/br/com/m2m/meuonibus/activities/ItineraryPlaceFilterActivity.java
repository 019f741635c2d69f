/*
 * Shows a place filter screen by placing a fragment, built from the intent's "type" string extra,
 * into the layout container.
 */
package br.com.m2m.meuonibus.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.fragments.ItineraryPlaceFilterFragment;
import br.com.m2m.meuonibuscommons.activities.base.BaseWithTitleActivity;

public class ItineraryPlaceFilterActivity extends BaseWithTitleActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_itinerary_place_filter);

        String type = getIntent().getStringExtra("type");

        // Skipped on recreation because the fragment manager restores the fragment that was
        // already added.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container_lista_linha, ItineraryPlaceFilterFragment.newInstance(type)).commit();
        }
    }

}
