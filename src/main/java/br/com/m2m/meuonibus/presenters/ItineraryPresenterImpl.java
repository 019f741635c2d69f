/*
 * Builds a web directions page for an origin and a destination and shows it in a WebView. The
 * origin comes either from a picked place or from the device location, whose address is looked up
 * on a worker thread. The destination comes from a picked place. Each pick replaces the stored
 * end. Once both are set, loadWebView hides the page, shows progress, loads the URL and reveals
 * the page after a fixed six seconds. The back button reloads that page and swaps the back link
 * out for the container again.
 */
package br.com.m2m.meuonibus.presenters;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import br.com.m2m.meuonibus.activities.MainActivity;
import br.com.m2m.meuonibus.adapters.ItineraryWebViewClientAdapter;
import br.com.m2m.meuonibus.interfaces.ItineraryFragment;
import br.com.m2m.meuonibus.interfaces.ItineraryPresenter;
import br.com.m2m.meuonibus.models.Place;
import br.com.m2m.meuonibuscommons.models.Coordenada;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ItineraryPresenterImpl implements ItineraryPresenter {

    private Context mContext;
    private MainActivity mMainActivity;
    private ItineraryFragment mView;
    private WebView mWebView;
    private ItineraryWebViewClientAdapter mItineraryWebViewClientAdapter;
    private View mBackView;
    private View mContainerView;
    /**
     * Both ends stay null until picked. Each pick assigns a new object, and the address lookup in
     * onSetCurrentUserLocation compares by identity to notice that.
     */
    private Coordenada mOrigin;
    private Coordenada mDestiny;
    private static String ONLY_BUS_FILTER = "/data=!4m5!4m4!2m2!4e2!5e0!3e3";
    private static String BASE_URL = "https://www.google.com/maps/dir/";

    public ItineraryPresenterImpl(Context context, MainActivity mainActivity, ItineraryFragment view,WebView webView, View containerView, View backLinkView) {
        mContext = context;
        mMainActivity = mainActivity;
        mView = view;
        mContainerView = containerView;
        mBackView = backLinkView;
        mWebView = webView;
        // Built once per presenter and passed to the view in onActivityCreated, so the constructor
        // must run before that call.
        mItineraryWebViewClientAdapter = new ItineraryWebViewClientAdapter(context, containerView, backLinkView, view);
    }

    @Override
    public void onActivityCreated() {
        mView.initializeWebView(mItineraryWebViewClientAdapter);
    }

    @Override
    public void onButtonBackClicked() {
        loadWebView();
        mContainerView.setVisibility(View.VISIBLE);
        mBackView.setVisibility(View.GONE);

        // This Handler binds to the calling thread's looper. The reveal runs after 6000 ms even
        // when loadWebView returned early because an end is missing. When both ends are set,
        // loadWebView has already queued its own reveal for the same moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mView.showWebView();
                mView.hideProgress();
            }
        }, 6000);
    }

    /**
     * Returns the first address line of the closest match, or an empty string when there is no
     * match or the geocoder throws IOException. This call blocks while the lookup runs, so it is
     * called off the main thread.
     */
    private String getAddressFromUserCoordinates(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(mMainActivity, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Leaves the origin as it was when no location is available. The address is looked up on a
     * worker thread and shown on the main thread, unless another origin was chosen meanwhile.
     */
    @Override
    public void onSetCurrentUserLocation() {
        Location location = mMainActivity.getUserLocation();

        if (location != null) {
            final Coordenada origin = new Coordenada();
            // Set before the lookup starts, so a place picked while it runs replaces mOrigin and
            // the identity check below drops the late address.
            mOrigin = origin;
            mOrigin.latitude = location.getLatitude();
            mOrigin.longitude = location.getLongitude();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Written on the worker thread into the captured object, then read on the main
                    // thread after the post below.
                    origin.endereco = getAddressFromUserCoordinates(origin.latitude, origin.longitude);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (origin == mOrigin) {
                                mView.setCurrentUserLocation(origin.endereco);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Does nothing until both ends are set. The address text is encoded, so spaces and slashes in
     * it stay inside their part of the URL path.
     */
    private void loadWebView() {
        if ((mOrigin != null) && (mDestiny != null)) {
            mView.hideWebView();
            mView.showProgress();
            // The "@" part centres the map on the origin.
            String url = BASE_URL + Uri.encode(mOrigin.endereco) + "/" + Uri.encode(mDestiny.endereco) + "/@" + mOrigin.latitude + "," + mOrigin.longitude + ONLY_BUS_FILTER;

            // For example, with origin address "Rua A 1" at -3.7, -38.5 and destination "Praça B",
            // the URL is BASE_URL + "Rua%20A%201/Pra%C3%A7a%20B/@-3.7,-38.5" followed by
            // ONLY_BUS_FILTER.
            mWebView.loadUrl(url);

            // Progress is swapped for the page after a fixed 6000 ms, whether or not loading has
            // finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.showWebView();
                    mView.hideProgress();
                }
            }, 6000);
        }
    }

    @Override
    public void onOriginSelected(Place place) {
        mView.setOrigin(place.getProperties().toString());
        mOrigin = new Coordenada();
        mOrigin.endereco = place.getProperties().toString();
        // The coordinate list holds longitude at index 0 and latitude at index 1. For [-38.5,
        // -3.7] this sets latitude -3.7 and longitude -38.5.
        mOrigin.latitude = place.getGeometry().getCoordinates().get(1);
        mOrigin.longitude = place.getGeometry().getCoordinates().get(0);

        // The page loads and the keyboard hides only once the other end is also set. A first pick
        // just fills its field.
        if (mDestiny != null) {
            loadWebView();
            mView.hideKeyboard();
        }
    }

    @Override
    public void onDestinySelected(Place place) {
        mView.setDestiny(place.getProperties().toString());
        mDestiny = new Coordenada();
        mDestiny.endereco = place.getProperties().toString();
        mDestiny.latitude = place.getGeometry().getCoordinates().get(1);
        mDestiny.longitude = place.getGeometry().getCoordinates().get(0);

        // Same rule as onOriginSelected: loading waits until both ends are set.
        if (mOrigin != null) {
            loadWebView();
            mView.hideKeyboard();
        }
    }
}
