/*
 * Shows one itinerary in detail: the itinerary and its origin and destination stops are read from
 * the launching intent and handed to a fragment placed in the layout container.
 */
package br.com.m2m.meuonibus.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.fragments.ItineraryDetailFragmentImpl;
import br.com.m2m.meuonibus.models.Itinerary;
import br.com.m2m.meuonibuscommons.activities.base.BaseWithTitleActivity;
import br.com.m2m.meuonibuscommons.models.PontoOnibus;

public class ItineraryDetailActivity extends BaseWithTitleActivity {

    /**
     * Extra keys that ItineraryAdapter uses when it starts this screen; each value must be the
     * Serializable type it is cast to below, or the cast fails.
     */
    public static String EXTRA_ITINERARY = "itinerary";
    public static String EXTRA_ORIGIN = "origin";
    public static String EXTRA_DESTINY = "destiny";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_itinerary_detail);
        setActionBarTitle("ITINERÁRIO");

        Itinerary itinerary = (Itinerary) getIntent().getSerializableExtra(EXTRA_ITINERARY);
        PontoOnibus origin = (PontoOnibus) getIntent().getSerializableExtra(EXTRA_ORIGIN);
        PontoOnibus destiny = (PontoOnibus) getIntent().getSerializableExtra(EXTRA_DESTINY);

        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            ItineraryDetailFragmentImpl fragment = ItineraryDetailFragmentImpl.newInstance(itinerary, origin, destiny);
            getSupportFragmentManager().beginTransaction().add(R.id.container_itinerary_detail, fragment).commit();
        }
    }
}
