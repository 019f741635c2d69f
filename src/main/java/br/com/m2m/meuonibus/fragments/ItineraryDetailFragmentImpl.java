/*
 * Displays the details of a chosen itinerary: a list of steps, a journey time and route lines on a
 * map. newInstance packs the itinerary, origin and destination into arguments, and onCreate reads
 * them back and builds the presenter with this fragment as its view. onCreateView requests the
 * map, and the presenter then drives the screen through loadItineraryDetails, loadJourneyTime,
 * loadPolylines and showMessage. Map readiness and taps on a step are forwarded back to the
 * presenter.
 */
package br.com.m2m.meuonibus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.adapters.ItineraryDetailAdapter;
import br.com.m2m.meuonibus.interectors.ItineraryDetailInterectorImpl;
import br.com.m2m.meuonibus.interfaces.ItineraryDetailFragment;
import br.com.m2m.meuonibus.interfaces.ItineraryDetailPresenter;
import br.com.m2m.meuonibus.interfaces.OnItineraryLineClickListener;
import br.com.m2m.meuonibus.models.Itinerary;
import br.com.m2m.meuonibus.models.ItineraryDetailItem;
import br.com.m2m.meuonibus.models.ItineraryValue;
import br.com.m2m.meuonibus.presenters.ItineraryDetailPresenterImpl;
import br.com.m2m.meuonibuscommons.models.PontoOnibus;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public class ItineraryDetailFragmentImpl extends Fragment
        implements ItineraryDetailFragment, OnMapReadyCallback, OnItineraryLineClickListener {

    /**
     * Argument keys shared by newInstance and onCreate; both must use the same key for each value
     * to round-trip through the Bundle.
     */
    private static String BUNDLE_ITINERARY = "BUNDLE_ITINERARY";
    private static String BUNDLE_ORIGIN = "BUNDLE_ORIGIN";
    private static String BUNDLE_DESTINY = "BUNDLE_DESTINY";

    private ItineraryDetailPresenter mPresenter;

    private RecyclerView mRvItineraryDetail;
    private TextView mTxvJourneyTime;

    public ItineraryDetailFragmentImpl() {
    }

    /**
     * Create the fragment through this factory so the arguments exist; onCreate reads all three
     * back and casts them to these same types.
     */
    public static ItineraryDetailFragmentImpl newInstance(Itinerary itinerary, PontoOnibus origin, PontoOnibus destiny) {
        ItineraryDetailFragmentImpl fragment = new ItineraryDetailFragmentImpl();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_ITINERARY, itinerary);
        args.putSerializable(BUNDLE_ORIGIN, origin);
        args.putSerializable(BUNDLE_DESTINY, destiny);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Itinerary itinerary = (Itinerary) getArguments().getSerializable(BUNDLE_ITINERARY);
        PontoOnibus origin = (PontoOnibus) getArguments().getSerializable(BUNDLE_ORIGIN);
        PontoOnibus destiny = (PontoOnibus) getArguments().getSerializable(BUNDLE_DESTINY);
        ItineraryDetailInterectorImpl interector = new ItineraryDetailInterectorImpl();
        // The presenter is built here, before onCreateView, so it already exists when the map
        // callback or a tap on a list step reaches it.
        mPresenter = new ItineraryDetailPresenterImpl(getContext(), this, interector, itinerary, origin, destiny);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Enables options-menu callbacks so that toolbar taps arrive in onOptionsItemSelected.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.itinerary_detail_fragment, container, false);
        // The map fragment is looked up in the activity's framework fragment manager, not in this
        // fragment's child manager; the map itself arrives later through onMapReady.
        MapFragment mapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        mRvItineraryDetail = view.findViewById(R.id.rv_itinerary_detail);
        mTxvJourneyTime = view.findViewById(R.id.txv_journey_time);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not only a home button, is handled by going back.
        getActivity().onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mPresenter.onMapReady(googleMap);
    }

    @Override
    public void loadItineraryDetails(List<ItineraryDetailItem> items) {
        // Each call sets a new layout manager and adapter, replacing any earlier list; the adapter
        // reports step taps to this fragment's onClick.
        mRvItineraryDetail.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvItineraryDetail.setAdapter(new ItineraryDetailAdapter(items, this));
    }

    @Override
    public void loadJourneyTime(String journeyTime) {
        mTxvJourneyTime.setText(journeyTime);
    }

    @Override
    public void loadPolylines(GoogleMap map, PolylineOptions polyline) {
        // Called by the presenter with the map it received from onMapReady.
        map.addPolyline(polyline);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(ItineraryValue itineraryValue) {
        mPresenter.onItineraryLineClickListener(itineraryValue);
    }
}
