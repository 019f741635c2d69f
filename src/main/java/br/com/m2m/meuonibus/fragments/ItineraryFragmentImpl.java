/*
 * Hosts the itinerary search screen: origin and destination fields, a place-filter list and a
 * WebView for results, each shown or hidden when the presenter asks. onAttach keeps the owning
 * MainActivity. onCreateView binds the views and builds ItineraryPresenterImpl with that activity,
 * this fragment and the web views. onActivityCreated then starts the presenter and asks for the
 * current location. Tapping either field opens ItineraryPlaceFilterActivity, and its result is
 * passed to the presenter as an origin or destination place.
 */
package br.com.m2m.meuonibus.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.activities.ItineraryPlaceFilterActivity;
import br.com.m2m.meuonibus.activities.MainActivity;
import br.com.m2m.meuonibus.adapters.ItineraryWebViewClientAdapter;
import br.com.m2m.meuonibus.adapters.PlaceAdapter;
import br.com.m2m.meuonibus.interfaces.ItineraryFragment;
import br.com.m2m.meuonibus.interfaces.ItineraryPresenter;
import br.com.m2m.meuonibus.models.Place;
import br.com.m2m.meuonibus.presenters.ItineraryPresenterImpl;

import java.util.List;

public class ItineraryFragmentImpl extends Fragment implements ItineraryFragment {

    /**
     * Tapping either field opens ItineraryPlaceFilterActivity; their text is set through
     * setOrigin, setDestiny and setCurrentUserLocation.
     */
    private TextView mEditOrigin;
    private TextView mEditDestiny;
    private WebView mWebView;
    private View mProgressView;
    private View mContainerView;
    private ItineraryPresenter mPresenter;
    private RelativeLayout mLnlPlaceContainer;
    private ListView mListViewPlaceFilter;
    private PlaceAdapter mPlaceAdapter;
    /**
     * Set in onAttach, which runs before onCreateView, so it is already available when the
     * presenter is created there.
     */
    private MainActivity mOwnerActivity;
    private View mBackView;
    private Button mButtonBackView;
    private ProgressBar mProgressFilter;

    public static ItineraryFragmentImpl newInstance() {
        return new ItineraryFragmentImpl();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ownerView = inflater.inflate(R.layout.itinerary_fragment, container, false);

        mEditOrigin = ownerView.findViewById(R.id.edt_origin_autocomplete);
        mEditDestiny = ownerView.findViewById(R.id.edt_destiny_autocomplete);
        mWebView = ownerView.findViewById(R.id.web_view);
        mContainerView = ownerView.findViewById(R.id.webview_containerview);
        mBackView = ownerView.findViewById(R.id.webview_backview);
        mButtonBackView = ownerView.findViewById(R.id.button_webview_backview);
        mProgressView = ownerView.findViewById(R.id.progress_view);
        mLnlPlaceContainer = ownerView.findViewById(R.id.lnl_place_container);
        mProgressFilter = ownerView.findViewById(R.id.places_filter_progress);
        mListViewPlaceFilter = ownerView.findViewById(R.id.ltv_places_filter);

        // Passing null still marks these views clickable, so taps on them are consumed instead of
        // reaching the views underneath.
        mContainerView.setOnClickListener(null);
        mBackView.setOnClickListener(null);
        mButtonBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onButtonBackClicked();
            }
        });
        // Must come after mWebView, mContainerView and mBackView are bound, because the presenter
        // receives those views directly.
        mPresenter = new ItineraryPresenterImpl(getContext(), mOwnerActivity, this, mWebView, mContainerView, mBackView);

        mEditOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ItineraryPlaceFilterActivity.class);
                intent.putExtra("type", "origin");
                // Both fields use request code 1; onActivityResult tells them apart by the "type"
                // extra in the returned intent.
                startActivityForResult(intent, 1);
            }
        });

        mEditDestiny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ItineraryPlaceFilterActivity.class);
                intent.putExtra("type", "destiny");
                startActivityForResult(intent, 1);
            }
        });

        return ownerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so mPresenter is already set; setup is
        // started before the current user location is requested.
        mPresenter.onActivityCreated();
        mPresenter.onSetCurrentUserLocation();
    }

    @Override
    public void initializeWebView(ItineraryWebViewClientAdapter client) {
        mWebView.setWebViewClient(client);
        // The presenter chooses when this runs and which client to attach; JavaScript is turned on
        // for the pages it then loads.
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void setCurrentUserLocation(String value) {
        mEditOrigin.setText(value);
    }

    @Override
    public void hideKeyboard() {
        // Uses the window token of this fragment's root view, so it needs the view to exist.
        InputMethodManager inm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
        inm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void showProgress() {
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgressView.setVisibility(View.GONE);
    }

    @Override
    public void showWebView() {
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWebView() {
        mWebView.setVisibility(View.GONE);
    }

    @Override
    public void showPlacesSearchContainer() {
        mLnlPlaceContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePlacesSearchContainer() {
        mLnlPlaceContainer.setVisibility(View.GONE);
    }

    @Override
    public void showPlacesListView() {
        mListViewPlaceFilter.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePlacesListView() {
        mListViewPlaceFilter.setVisibility(View.GONE);
    }

    @Override
    public void showPlacesProgress() {
        mProgressFilter.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePlacesProgress() {
        mProgressFilter.setVisibility(View.GONE);
    }

    @Override
    public void updatePlacesFilter(List<Place> filteredPlaces) {
        // The adapter is created on the first call and then reused; later calls only replace its
        // data.
        if(mPlaceAdapter == null) {
            mPlaceAdapter = new PlaceAdapter(getContext(), filteredPlaces);
        }
        mPlaceAdapter.updateData(filteredPlaces);
        // Setting the adapter again on every call makes the ListView rebuild its rows from the new
        // data.
        mListViewPlaceFilter.setAdapter(mPlaceAdapter);
    }

    @Override
    public void setOrigin(String origin) {
        mEditOrigin.setText(origin);
    }

    @Override
    public void setDestiny(String destiny) {
        mEditDestiny.setText(destiny);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mOwnerActivity = (MainActivity) activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, leaving both fields unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Place place = (Place) data.getSerializableExtra("place");
            String type = data.getStringExtra("type");
            // Any type other than "origin" is treated as the destination.
            if(type.equals("origin")) {
                mPresenter.onOriginSelected(place);
            } else {
                mPresenter.onDestinySelected(place);
            }
        }
    }
}
