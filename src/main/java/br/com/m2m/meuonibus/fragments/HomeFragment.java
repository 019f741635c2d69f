/*
 * Runs the home screen of the bus app: a Google map showing the user, the bus stops within a saved
 * search radius, and a search box that switches between place, line and bus stop modes. Views are
 * bound in onCreateView, and once the map is ready it loads the line and stop lists in a chain
 * before the search controls are shown. Stop lookups go through loadPontos, which draws a radius
 * circle and stop pins, and tapping a pin opens ListaLinhasActivity. Picking a line opens a route
 * dialog that calls back into onRouteSelected. A local DAO stores the last viewed point so the
 * next launch can centre on it.
 */
package br.com.m2m.meuonibus.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.activities.ListaLinhasActivity;
import br.com.m2m.meuonibus.activities.MainActivity;
import br.com.m2m.meuonibus.activities.RecargaOnlineActivity;
import br.com.m2m.meuonibus.adapters.PlaceAdapter;
import br.com.m2m.meuonibus.dialogs.RouteLineDialog;
import br.com.m2m.meuonibus.handlers.PlaceHandler;
import br.com.m2m.meuonibus.interfaces.OnSetRouteLineListener;
import br.com.m2m.meuonibus.models.Place;
import br.com.m2m.meuonibus.models.ws.MeuOnibusWS;
import br.com.m2m.meuonibus.service.PlaceService;
import br.com.m2m.meuonibuscommons.activities.helpers.AppCustomDialogHelper;
import br.com.m2m.meuonibuscommons.handlers.LinhaOnibusHandler;
import br.com.m2m.meuonibuscommons.handlers.PontoOnibusHandler;
import br.com.m2m.meuonibuscommons.models.AjustesOpcaoRaioBusca;
import br.com.m2m.meuonibuscommons.models.Coordenada;
import br.com.m2m.meuonibuscommons.models.LinhaOnibus;
import br.com.m2m.meuonibuscommons.models.PontoOnibus;
import br.com.m2m.meuonibuscommons.models.Trajeto;
import br.com.m2m.meuonibuscommons.models.db.LocalizacaoDAO;
import br.com.m2m.meuonibuscommons.start.helpers.ServiceRestClientHelper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that owns the map and search UI; it listens for long presses on the map and for the
 * route chosen in RouteLineDialog.
 */
public class HomeFragment extends Fragment implements GoogleMap.OnMapLongClickListener, OnSetRouteLineListener {

    /**
     * Request code sent with the location permission request and matched again in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_LOCATION = 1;
    private GoogleMap googleMap;
    private MapView mMapView;
    /**
     * Latest fix from the map's my-location layer; stays null until the first fix, which both
     * saveLocalization() and the reporting button depend on.
     */
    private Location userLocation;
    private MainActivity ownerActivity;
    private InputMethodManager imm;
    private AutoCompleteTextView mAutocompleteView;
    private LinearLayout mLnlProgressLaunch, mLnlPlaceContainer, mLnlFilter;
    private RelativeLayout mContainerSearch, mRelativeLayoutMap;
    private LocalizacaoDAO localDao;
    private Coordenada localDB;
    /**
     * Point used to centre the camera on the first location fix; it is only read when lastLocation
     * is still null.
     */
    private LatLng lastPlace;
    /**
     * Fix at which the user marker was last placed; showMapInLocation compares new fixes against
     * it to skip small moves.
     */
    private Location lastLocation;
    private Marker markerMe;
    private Circle radius;
    /**
     * Markers for the stops in mPontos; loadPinPontos removes and rebuilds them all on each load.
     */
    private ArrayList<Marker> pinsPontos = new ArrayList<>();
    private boolean isToShowTraffic = true;
    /**
     * Stops currently pinned on the map; marker clicks are mapped back to entries here through the
     * marker snippet.
     */
    private List<PontoOnibus> mPontos = new ArrayList<>();
    /**
     * Cached search lists; when they are non-empty, loadClientLines and loadClientBusStops skip
     * the web service call.
     */
    private List<LinhaOnibus> mBusLinesSearch = new ArrayList<>();
    private List<PontoOnibus> mBusStopsSearch = new ArrayList<>();
    private TextView mTxvPlaceSearch, mTxvLineSearch, mTxvBusStopSearch;
    private List<TextView> mTextViews;
    private LinearLayout mButtonReporting;
    private LinearLayout mButtonCreditRecharge;
    private LinearLayout mButtonTripManagement;
    /**
     * Line and route chosen through line search; both are passed to ListaLinhasActivity and reset
     * to null by cleanSearch().
     */
    private LinhaOnibus mCurrentBusLine;
    private Trajeto mCurrentRoute;
    private ListView mListViewPlaceFilter;
    private PlaceAdapter mPlaceAdapter;
    private ProgressBar mProgressFilter;
    private PlaceService placeService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        placeService = new PlaceService(getContext());
        // The DAO is opened once per fragment life here and closed in onDestroy.
        localDao = new LocalizacaoDAO(ownerActivity);
        localDao.open();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets this fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);
        // The last saved point is read before the map exists, so initMap can use it.
        localDB = localDao.selectUltimoPonto();
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initializeViews(view);
        mMapView.onCreate(savedInstanceState);
        // MapView needs the host lifecycle forwarded by hand; calling onResume right away lets the
        // map render inside this view.
        mMapView.onResume();
        imm = (InputMethodManager) ownerActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        pinsPontos = new ArrayList<>();

        // Simulates a tap on the place tab so the screen opens in place search mode with its
        // watcher and highlight; initializeViews must already have set the listeners.
        mTxvPlaceSearch.performClick();

        if (mMapView != null) {
            // Map setup waits for this callback because googleMap is null until then. The camera
            // is placed first, then the search lists load, and the location listener is registered
            // before the my-location layer is enabled so the first fix is not missed.
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;
                    initMap();
                    loadClientLines();
                    googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                        @Override
                        public void onMyLocationChange(Location location) {
                            // Each fix is shared with MainActivity and then drives the camera and
                            // user marker logic.
                            userLocation = location;
                            ownerActivity.setUserLocation(userLocation);
                            showMapInLocation(userLocation);
                        }
                    });
                    setMyLocationEnabled();
                    googleMap.setOnMapLongClickListener(HomeFragment.this);
                }
            });
        }

        return view;
    }

    private void initializeViews(View view) {
        mMapView = view.findViewById(R.id.mapView_home);
        mTxvPlaceSearch = view.findViewById(R.id.txv_place_search);
        mTxvLineSearch = view.findViewById(R.id.txv_line_search);
        mTxvBusStopSearch = view.findViewById(R.id.txv_bus_stop_search);
        mContainerSearch = view.findViewById(R.id.autocomplete_container);
        mAutocompleteView = view.findViewById(R.id.autocomplete_places);
        mLnlProgressLaunch = view.findViewById(R.id.lnl_pb_launch);
        // The launch progress stays visible until enableScreenOptions() runs at the end of the
        // line and stop loading chain.
        mLnlProgressLaunch.setVisibility(View.VISIBLE);
        mButtonReporting = view.findViewById(R.id.reporting_nina_button);
        mButtonCreditRecharge = view.findViewById(R.id.credit_recharge_button);
        mButtonTripManagement = view.findViewById(R.id.trip_management_button);
        mLnlPlaceContainer = view.findViewById(R.id.lnl_place_container);
        mRelativeLayoutMap = view.findViewById(R.id.rl_map);
        mListViewPlaceFilter = view.findViewById(R.id.ltv_places_filter);
        // Handles a pick from the place results list: it hides search, centres at zoom 15, loads
        // nearby stops, stores the point, and restores the map over the results panel.
        mListViewPlaceFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showOrHideSearch();
                Place place = mPlaceAdapter.getItem(position);
                // The place geometry coordinates are read with index 1 as latitude and index 0 as
                // longitude.
                LatLng location = new LatLng(place.getGeometry().getCoordinates().get(1), place.getGeometry().getCoordinates().get(0));
                showLatlongInMap(location, 15);
                mAutocompleteView.setText("");
                loadPontos(location.latitude, location.longitude, false);
                // Each picked place is written to the DAO, so a later launch can start there.
                saveLocalization(location);
                mRelativeLayoutMap.setVisibility(View.VISIBLE);
                mListViewPlaceFilter.setVisibility(View.GONE);
                mLnlPlaceContainer.setVisibility(View.GONE);
            }
        });
        mLnlFilter = view.findViewById(R.id.lnl_filter);
        mProgressFilter = view.findViewById(R.id.places_filter_progress);
        setViewsListeners();
        addChangeTextColorViewsOnClick();
    }

    private void setViewsListeners() {
        // Each search tab swaps the text watcher, clears the current query and line/route choice,
        // sets the matching autocomplete adapter and item handler, and highlights itself.
        mTxvPlaceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Place mode uses the watcher that queries PlaceService; the other tabs install
                // the no-op watcher in its place so typing there does not trigger place lookups.
                mAutocompleteView.removeTextChangedListener(mDefaultTextWatcher);
                mAutocompleteView.addTextChangedListener(mPlacesTextWatcher);
                cleanSearch();
                mRelativeLayoutMap.setVisibility(View.VISIBLE);
                // With no adapter there is no dropdown, and place results appear in
                // mListViewPlaceFilter instead.
                mAutocompleteView.setAdapter(null);
                changeTextViewColorOnClick(mTxvPlaceSearch);
                setPlaceAutoCompleteClickListener();
            }
        });
        mTxvLineSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAutocompleteView.removeTextChangedListener(mPlacesTextWatcher);
                mAutocompleteView.addTextChangedListener(mDefaultTextWatcher);
                cleanSearch();
                mRelativeLayoutMap.setVisibility(View.VISIBLE);
                // Line and stop suggestions come from adapters built on MainActivity by
                // loadClientLines and loadClientBusStops.
                mAutocompleteView.setAdapter(ownerActivity.getLineAdapter());
                setLineAutoCompleteClickListener();
                changeTextViewColorOnClick(mTxvLineSearch);
            }
        });
        mTxvBusStopSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAutocompleteView.removeTextChangedListener(mPlacesTextWatcher);
                mAutocompleteView.addTextChangedListener(mDefaultTextWatcher);
                cleanSearch();
                mRelativeLayoutMap.setVisibility(View.VISIBLE);
                mAutocompleteView.setAdapter(ownerActivity.getBusStopAdapter());
                setBusStopAutoCompleteClickListener();
                changeTextViewColorOnClick(mTxvBusStopSearch);
            }
        });
        mButtonReporting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPressButtonReportingNinaButton();
            }
        });
        mButtonCreditRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ownerActivity, RecargaOnlineActivity.class);
                ownerActivity.startActivity(intent);
            }
        });
        mButtonTripManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ownerActivity.slideMenu.openItemMenu(1);
            }
        });
    }

    /**
     * Resets the query and forgets the selected line and route, so a later stop screen is not
     * opened with a stale line.
     */
    private void cleanSearch() {
        mAutocompleteView.setText("");
        mCurrentBusLine = null;
        mCurrentRoute = null;
    }

    /**
     * Registers the three search tabs whose colours changeTextViewColorOnClick toggles.
     */
    private void addChangeTextColorViewsOnClick() {
        mTextViews = new ArrayList<TextView>();
        mTextViews.add(mTxvPlaceSearch);
        mTextViews.add(mTxvLineSearch);
        mTextViews.add(mTxvBusStopSearch);
    }

    /**
     * Highlights the tapped tab green and turns the others white. For example, tapping the line
     * tab colours it green and sets the place and stop tabs to white.
     */
    private void changeTextViewColorOnClick(TextView view) {
        for (TextView textView : mTextViews) {
            if (textView.equals(view)) {
                view.setTextColor(Color.parseColor("#6CD574"));
            } else {
                textView.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Handles a place picked from the autocomplete dropdown. It follows the same steps as the list
     * view handler but builds the LatLng from the coordinates in index order 0, 1.
     */
    private void setPlaceAutoCompleteClickListener() {
        mAutocompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showOrHideSearch();
                Place place = mPlaceAdapter.getItem(position);
                LatLng location = new LatLng(place.getGeometry().getCoordinates().get(0), place.getGeometry().getCoordinates().get(1));
                showLatlongInMap(location, 15);
                mAutocompleteView.setText("");
                loadPontos(location.latitude, location.longitude, false);
                saveLocalization(location);
            }
        });
    }

    /**
     * Picking a line clears the map, hides the keyboard and opens RouteLineDialog for that line's
     * routes. The flow continues in onRouteSelected once the user picks a route.
     */
    private void setLineAutoCompleteClickListener() {
        mAutocompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                googleMap.clear();
                closeKeyBoard();
                mAutocompleteView.setText("");
                mCurrentBusLine = ownerActivity.getLineAdapter().getItem(position);
                RouteLineDialog routeLineDialog = new RouteLineDialog(ownerActivity, mCurrentBusLine.getTrajetos(), HomeFragment.this);
                routeLineDialog.show();
            }
        });
    }

    /**
     * Picking a stop clears the map and opens its forecast screen directly, carrying whatever line
     * and route are currently set, which cleanSearch leaves null.
     */
    private void setBusStopAutoCompleteClickListener() {
        mAutocompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                googleMap.clear();
                closeKeyBoard();
                mAutocompleteView.setText("");
                PontoOnibus pontoOnibus = ownerActivity.getBusStopAdapter().getItem(position);
                openBusPrevisionScreen(pontoOnibus);
            }
        });
    }

    /**
     * First step of the launch chain: lines, then stops, then enableScreenOptions. Both the
     * success and error paths move on to the next step, so a failed download still ends the
     * progress display.
     */
    private void loadClientLines() {
        if (!mBusLinesSearch.isEmpty()) {
            loadClientBusStops();
            return;
        }
        MeuOnibusWS.getLinhasAgrupamento(ownerActivity.getBaseContext(), new LinhaOnibusHandler() {
            @Override
            public void setLinhasOnibus(ArrayList<LinhaOnibus> linhas) {
                // The list is cached so that a later map-ready callback skips this request.
                mBusLinesSearch = linhas;
                ownerActivity.createLineAdapter(linhas);
                loadClientBusStops();
            }

            @Override
            public void setErro(Throwable throwable) {
                super.setErro(throwable);
                Toast.makeText(ownerActivity.getApplicationContext(), "Não foi possível carregar as linhas para pesquisa.", Toast.LENGTH_SHORT).show();
                loadClientBusStops();
            }
        });
    }

    /**
     * Second step of the chain; it loads the client's stops for stop search and always finishes by
     * enabling the screen.
     */
    private void loadClientBusStops() {
        if (!mBusStopsSearch.isEmpty()) {
            enableScreenOptions();
            return;
        }
        MeuOnibusWS.getPontosDoCliente(new PontoOnibusHandler() {
            @Override
            public void setPontosOnibus(ArrayList<PontoOnibus> pontos) {
                mBusStopsSearch = pontos;
                ownerActivity.createBusStopAdapter(pontos);
                enableScreenOptions();
            }

            @Override
            public void setErro(Throwable throwable) {
                super.setErro(throwable);
                Toast.makeText(ownerActivity.getApplicationContext(), "Não foi possível carregar os pontos para pesquisa.", Toast.LENGTH_SHORT).show();
                enableScreenOptions();
            }
        });
    }

    /**
     * Ends the launch state: hides the progress and shows the map, the search box and the three
     * tabs.
     */
    private void enableScreenOptions() {
        mLnlProgressLaunch.setVisibility(View.GONE);
        mMapView.setVisibility(View.VISIBLE);
        mAutocompleteView.setEnabled(true);
        mTxvLineSearch.setEnabled(true);
        mTxvPlaceSearch.setEnabled(true);
        mTxvBusStopSearch.setEnabled(true);
    }

    /**
     * If neither fine nor coarse location is granted, it asks for both and returns. Otherwise it
     * turns on the map's my-location layer, which starts the fixes handled in onMapReady.
     */
    private void setMyLocationEnabled() {
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_LOCATION);
        } else {
            googleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_ACCESS_LOCATION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After a grant this re-runs the check, so the layer is enabled through the same
                // path.
                setMyLocationEnabled();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns true for every item, so each menu selection counts as handled here without any
     * action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the GPS provider on every resume and shows a dialog asking the user to turn it on
        // when it is off.
        verifyGPS();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The last user fix must be saved before the DAO is closed on the next line.
        saveLocalization();
        localDao.close();
        mMapView.onDestroy();
        // Cancels the host's pending REST requests so their callbacks do not run against a
        // destroyed view.
        ServiceRestClientHelper.cancelRequests(ownerActivity);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, otherwise this cast throws ClassCastException. The
        // reference is set here, before onCreate opens the DAO with it.
        ownerActivity = (MainActivity) activity;
    }

    private void closeSearch() {
        mAutocompleteView.clearFocus();
        mContainerSearch.setVisibility(View.GONE);
        closeKeyBoard();
    }

    /**
     * imm is only set in onCreateView, so the null check covers calls made before that.
     */
    private void closeKeyBoard() {
        if (imm != null) {
            imm.hideSoftInputFromWindow(mAutocompleteView.getWindowToken(), 0);
        }
    }

    private void showKeyBoard() {
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Toggles the search container: it hides it along with the keyboard, or shows it, focuses the
     * box and forces the keyboard up.
     */
    private void showOrHideSearch() {
        if (mContainerSearch.getVisibility() == View.VISIBLE) {
            closeSearch();
        } else {
            mContainerSearch.setVisibility(View.VISIBLE);
            mAutocompleteView.requestFocus();
            showKeyBoard();
        }
    }

    /**
     * Jumps the camera to the point at the given zoom without animation.
     */
    private void showLatlongInMap(LatLng latlng, float zoomLevel) {
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latlng).zoom(zoomLevel).build();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        googleMap.setIndoorEnabled(true);
    }

    /**
     * On the first fix it centres on lastPlace or, when that is null, on the fix itself at zoom
     * 15, loads nearby stops, applies the traffic layer and places the user marker. Later fixes
     * only move the marker. For example, a 5 m move is ignored while a 7 m move replaces the
     * marker and becomes the new reference.
     */
    private void showMapInLocation(Location location) {
        if (lastLocation == null) {
            lastLocation = location;
            if (lastPlace == null) {
                lastPlace = new LatLng(location.getLatitude(), location.getLongitude());
            }
            loadPontos(lastPlace.latitude, lastPlace.longitude, true);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(lastPlace).zoom(15).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            googleMap.setTrafficEnabled(isToShowTraffic);
            setMarkerMe(location);
        } else {
            // Only move the user marker once the position changed by at least 7 meters
            float distance = location.distanceTo(lastLocation);
            if (distance >= 7) {
                lastPlace = null;
                lastLocation = location;
                setMarkerMe(location);
            }
        }
    }

    /**
     * Sets the start view: the saved DAO point at zoom 15, or a fixed fallback point at zoom 4
     * when none exists. Any exception is printed and the map keeps its default camera.
     */
    private void initMap() {
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
            if (localDB != null) {
                LatLng latLng = new LatLng(localDB.latitude, localDB.longitude);
                Log.d("nome >>>>> ", "" + localDB.idBD + " - " + localDB.nome + " / " + localDB.latitude + " / " + localDB.longitude);
                showLatlongInMap(latLng, 15);
            } else {
                Log.d("exibindo >>>>> ", "ZOOM Brasil no mapa");
                showLatlongInMap(new LatLng(-14.2392976, -53.1805017), 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the previous user marker before adding the new one, so only one user marker stays on
     * the map.
     */
    private void setMarkerMe(Location location) {
        if (markerMe != null) {
            markerMe.remove();
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions marker = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pessoa));
        markerMe = googleMap.addMarker(marker);
    }

    /**
     * Draws the search circle, replacing the earlier one. The saved radius string is parsed as
     * metres, so "500" gives a 500 m circle, and a non-numeric value makes Double.parseDouble
     * throw NumberFormatException.
     */
    private void setRadius(double latitude, double longitude) {
        if (radius != null) {
            radius.remove();
        }
        String rangeUser = AjustesOpcaoRaioBusca.getSavedRaio(ownerActivity);
        CircleOptions circleOptions = new CircleOptions().center(new LatLng(latitude, longitude)).radius(Double.parseDouble(rangeUser));
        int strokeColor = Color.rgb(126, 179, 170);
        circleOptions.strokeColor(strokeColor);
        radius = googleMap.addCircle(circleOptions);
    }

    /**
     * Rebuilds all stop pins from mPontos. Each marker's snippet holds the stop id as a decimal
     * string, so id 1234 becomes "1234", which the click handler matches back to a stop.
     */
    private void loadPinPontos() {
        if (pinsPontos.size() > 0) {
            for (Marker marker : pinsPontos) {
                marker.remove();
            }
            pinsPontos.clear();
        }
        for (PontoOnibus ponto : mPontos) {
            MarkerOptions marker = new MarkerOptions().position(new LatLng(ponto.latLong.latitude, ponto.latLong.longitude));
            marker.title(ponto.nome);
            marker.snippet(Integer.toString(ponto.idPonto));
            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_ponto));
            pinsPontos.add(googleMap.addMarker(marker));
        }
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the click, so the map skips its default info window and
                // camera move.
                openBusPrevisionScreen(marker.getSnippet());
                return true;
            }
        });
    }

    /**
     * Finds the stop whose id string equals the snippet and opens its forecast for each match.
     * Nothing opens when no stop in mPontos matches.
     */
    private void openBusPrevisionScreen(String snippet) {
        for (PontoOnibus ponto : mPontos) {
            if (Integer.toString(ponto.idPonto).equals(snippet)) {
                openBusPrevisionScreen(ponto);
            }
        }
    }

    /**
     * The stop, line and route go to ListaLinhasActivity as extras; the line and route are null
     * unless a route was picked through line search.
     */
    private void openBusPrevisionScreen(PontoOnibus ponto) {
        Intent intent = new Intent(ownerActivity, ListaLinhasActivity.class);
        intent.putExtra(ListaLinhasActivity.EXTRA_LISTA_LINHAS_PONTO, ponto);
        intent.putExtra(ListaLinhasActivity.EXTRA_LISTA_LINHAS_LINHA, mCurrentBusLine);
        intent.putExtra(ListaLinhasActivity.EXTRA_LISTA_LINHAS_TRAJETO, mCurrentRoute);
        ownerActivity.startActivity(intent);
    }

    /**
     * Draws the radius circle at once, then asks the web service for stops within the saved radius
     * of the point. A null or empty answer leaves the earlier pins and mPontos in place, and
     * isFromUserLocation only changes which error message is shown.
     */
    private void loadPontos(Double latitude, Double longitude, final boolean isFromUserLocation) {
        String autoLatitude = String.valueOf(latitude);
        String autoLongitude = String.valueOf(longitude);
        String rangeUser = AjustesOpcaoRaioBusca.getSavedRaio(ownerActivity);
        setRadius(latitude, longitude);
        MeuOnibusWS.getPontos(autoLatitude, autoLongitude, rangeUser, new PontoOnibusHandler() {
            @Override
            public void setPontosOnibus(ArrayList<PontoOnibus> pontos) {
                if (pontos != null && !pontos.isEmpty()) {
                    mPontos = pontos;
                    loadPinPontos();
                }
            }

            @Override
            public void setErro(Throwable throwable) {
                // getString throws when the fragment is no longer attached; the catch silently
                // drops the error toast in that case.
                try {
                    String msg = getString(R.string.nao_foi_possivel_localizar_pontos);
                    if (isFromUserLocation) {
                        msg = getString(R.string.nao_foi_possivel_localizar_pontos_na_sua_localizacao);
                    }
                    Toast.makeText(ownerActivity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Stores the last user fix as a "meulocal" row, and does nothing when no fix has arrived yet.
     */
    private void saveLocalization() {
        if (userLocation != null) {
            Coordenada bd = new Coordenada();
            bd.nome = "meulocal";
            bd.latitude = userLocation.getLatitude();
            bd.longitude = userLocation.getLongitude();
            localDao.insertLocalizacao(bd);
        }
    }

    /**
     * Same row format as the user fix, but for a place picked in place search.
     */
    private void saveLocalization(LatLng latLng) {
        Coordenada bd = new Coordenada();
        bd.nome = "meulocal";
        bd.latitude = latLng.latitude;
        bd.longitude = latLng.longitude;
        localDao.insertLocalizacao(bd);
    }

    /**
     * Returns true only when the GPS provider is enabled. Otherwise it shows the enable-GPS dialog
     * and returns false, and any exception also yields false.
     */
    private boolean verifyGPS() {
        try {
            LocationManager manager = (LocationManager) ownerActivity.getSystemService(Context.LOCATION_SERVICE);
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Log.i("About GPS", "GPS is Enabled in your devide");
                return true;
            } else {
                String msg = getString(R.string.mensagem_ligue_gps);
                AppCustomDialogHelper.showSimpleGenericDialog(ownerActivity, msg);
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Place search watcher. Empty text restores the map and hides the results, text longer than 6
     * characters starts a lookup, and 1 to 6 characters change nothing. For example, "Avenida" has
     * 7 characters and triggers a request, while "Praca" does not.
     */
    TextWatcher mPlacesTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().isEmpty()) {
                mLnlFilter.setVisibility(View.VISIBLE);
                mProgressFilter.setVisibility(View.GONE);
                mListViewPlaceFilter.setVisibility(View.GONE);
                mRelativeLayoutMap.setVisibility(View.VISIBLE);
            } else if (s.length() > 6) {
                // Hides the map and shows the progress inside the place panel while the lookup
                // runs.
                mLnlPlaceContainer.setVisibility(View.VISIBLE);
                mRelativeLayoutMap.setVisibility(View.GONE);
                mListViewPlaceFilter.setVisibility(View.GONE);
                mLnlFilter.setVisibility(View.GONE);
                mProgressFilter.setVisibility(View.VISIBLE);
                if (placeService.getStatus() != AsyncTask.Status.RUNNING) {
                    new PlaceService(getContext()).get(s.toString(), new PlaceHandler() {
                        @Override
                        public void onSuccess(List<Place> places) {
                            // The adapter is created once and then refilled with each new result
                            // list.
                            if (mPlaceAdapter == null) {
                                mPlaceAdapter = new PlaceAdapter(getContext(), places);
                            }
                            mPlaceAdapter.updateData(places);
                            mListViewPlaceFilter.setAdapter(mPlaceAdapter);
                            mListViewPlaceFilter.setVisibility(View.VISIBLE);
                            mProgressFilter.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(String message) {
                            mProgressFilter.setVisibility(View.GONE);
                            Toast.makeText(ownerActivity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * A watcher that does nothing, used in line and stop modes to take the place of the place
     * search watcher.
     */
    TextWatcher mDefaultTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * A long press loads stops around the pressed point as if it were a searched place.
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
        loadPontos(latLng.latitude, latLng.longitude, false);
    }

    /**
     * Callback from RouteLineDialog. It stores the route for the stop screen and loads that
     * route's stops using its idPonto value.
     */
    @Override
    public void onRouteSelected(Trajeto route) {
        mCurrentRoute = route;
        loadBusStopsByRoute(route.idPonto);
    }

    /**
     * Replaces the pins with the route's stops and centres at zoom 10 on the first one. An empty
     * or null answer changes nothing.
     */
    private void loadBusStopsByRoute(int routeId) {
        MeuOnibusWS.getPontos(String.valueOf(routeId), new PontoOnibusHandler() {
            @Override
            public void setPontosOnibus(ArrayList<PontoOnibus> pontos) {
                if (pontos == null || pontos.isEmpty()) return;
                mPontos = pontos;
                loadPinPontos();
                PontoOnibus ponto = mPontos.get(0);
                showLatlongInMap(new LatLng(ponto.latLong.latitude, ponto.latLong.longitude), 10);
            }

            @Override
            public void setErro(Throwable throwable) {
                super.setErro(throwable);
            }
        });
    }

    /**
     * Reporting needs GPS turned on and a known user fix. It then fills the service URL format
     * with the auth token, the device's ANDROID_ID and the latitude and longitude, and opens the
     * result in a browser.
     */
    private void onPressButtonReportingNinaButton() {
        if (!verifyGPS()) return;

        if (userLocation == null) {
            showAlertNinaReportingError(getString(R.string.dialog_text_nina_location_error));
            return;
        }

        String deviceId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String url = String.format(MeuOnibusWS.getReportingNinaURL(), MeuOnibusWS.getAuthorizationToken(), deviceId, userLocation.getLatitude(), userLocation.getLongitude());
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(launchBrowser);
    }

    /**
     * Shows a one-button alert with the given message under the reporting error title; OK only
     * dismisses it.
     */
    private void showAlertNinaReportingError(String error) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

        alertDialogBuilder.setTitle(getString(R.string.dialog_title_nina_error));
        alertDialogBuilder.setMessage(error);

        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
