/*
 * Lets the rider type a place name, queries PlaceService as the text grows, lists the matches, and
 * returns the tapped one to the calling activity. The type passed to newInstance travels in the
 * fragment arguments and comes back in the result beside the place, so the caller can tell which
 * field to fill. The adapter is created on the first successful search and reused for later ones.
 */
package br.com.m2m.meuonibus.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.adapters.PlaceAdapter;
import br.com.m2m.meuonibus.handlers.PlaceHandler;
import br.com.m2m.meuonibus.models.Place;
import br.com.m2m.meuonibus.service.PlaceService;

import java.util.List;

/**
 * Searches a place for the trip planning screen and gives it back, with the type it was asked
 * for ("origin" or "destiny"), as the activity's result.
 */
public class ItineraryPlaceFilterFragment extends Fragment {

    private static final String BUNDLE_TYPE = ItineraryPlaceFilterFragment.class.getName() + "#bundle_type";

    private EditText mEdtPlaceFilter;
    private ListView mListViewPlaceFilter;
    private ProgressBar mProgressFilter;
    private PlaceAdapter mPlaceAdapter;

    /**
     * Use this factory rather than the constructor: the click handler reads the type from the
     * arguments, and only this factory sets them.
     */
    public static ItineraryPlaceFilterFragment newInstance(String type) {
        ItineraryPlaceFilterFragment fragment = new ItineraryPlaceFilterFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_itinerary_place_filter, container, false);
        mEdtPlaceFilter = view.findViewById(R.id.edt_place_filter);
        mListViewPlaceFilter = view.findViewById(R.id.ltv_places_filter);
        mProgressFilter = view.findViewById(R.id.places_filter_progress);

        mEdtPlaceFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // As in Home's place search, the places are asked for once the text is longer
                // than six letters.
                if (s.length() > 6) {
                    loadPlaces(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mListViewPlaceFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The result extras use the plain keys place and type, and the caller must read
                // those same keys.
                data.putExtra("place", mPlaceAdapter.getItem(position));
                data.putExtra("type", getArguments().getString(BUNDLE_TYPE));
                // Setting the result before finish makes it reach the activity that started this
                // one for a result.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        return view;
    }

    private void loadPlaces(String text) {
        // Shown at each request and hidden by either callback. Every keystroke past the length
        // limit starts a new request.
        mProgressFilter.setVisibility(View.VISIBLE);
        new PlaceService(getContext()).get(text, new PlaceHandler() {
            @Override
            public void onSuccess(List<Place> places) {
                // On the first success the adapter copies the list, and updateData below clears
                // and refills it with the same places, so the rows match the list either way.
                if (mPlaceAdapter == null) {
                    mPlaceAdapter = new PlaceAdapter(getContext(), places);
                    mListViewPlaceFilter.setAdapter(mPlaceAdapter);
                }
                mPlaceAdapter.updateData(places);
                mProgressFilter.setVisibility(View.GONE);
            }

            @Override
            public void onError(String message) {
                mProgressFilter.setVisibility(View.GONE);
                // The service's message is shown as given, and the current rows stay.
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
