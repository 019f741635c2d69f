/*
 * Builds the main screen's slide menu from three fragments, opens the start page on a fresh
 * launch, and subscribes the device to news. It also holds state that the fragments share through
 * the activity: the rider's last location and the line and stop adapters, which stay null until
 * their create methods are called. LineSearchFragmentImpl reads the line adapter when it attaches.
 */
package br.com.m2m.meuonibus.activities;

import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.adapters.BusLinesAdapter;
import br.com.m2m.meuonibus.fragments.HomeFragment;
import br.com.m2m.meuonibus.fragments.ItineraryFragmentImpl;
import br.com.m2m.meuonibus.fragments.LineSearchFragmentImpl;
import br.com.m2m.meuonibus.service.NewsSubscriptionService;
import br.com.m2m.meuonibuscommons.activities.base.BaseWithImageAndTitleActivity;
import br.com.m2m.meuonibuscommons.menu.HHWMenuItem;
import br.com.m2m.meuonibuscommons.menu.HHWSlideMenu;
import br.com.m2m.meuonibuscommons.models.LinhaOnibus;
import br.com.m2m.meuonibuscommons.models.PontoOnibus;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the slide menu: Home at index 0, trip planning at index 1 and the line search. Keeps the
 * rider's location and the search adapters that Home fills.
 */
public class MainActivity extends BaseWithImageAndTitleActivity {

    public HHWSlideMenu slideMenu;
    private Location mUserLocation;
    private BusLinesAdapter mLineAdapter;
    private ArrayAdapter<PontoOnibus> mBusStopAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setActionBarImageAndTitle(getString(R.string.app_name));

        ArrayList<HHWMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new HHWMenuItem(getString(R.string.menu_inicio), new HomeFragment()));
        menuItems.add(new HHWMenuItem(getString(R.string.menu_itinerario), ItineraryFragmentImpl.newInstance()));
        menuItems.add(new HHWMenuItem(getString(R.string.menu_linhas), new LineSearchFragmentImpl()));
        slideMenu = new HHWSlideMenu(this, menuItems);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // On recreation the start page is not opened again; the screen is left to what the restore
        // brings back.
        if (savedInstanceState == null) {
            slideMenu.openItemMenu(slideMenu.STARTPAGE);
        }
        // Runs on every onCreate, including recreations after a rotation.
        new NewsSubscriptionService().subscribe(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer toggle's icon once the activity's state has been restored, which
        // onCreate is too early for.
        slideMenu.mDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the item first. If it consumes the home button press, the normal
        // menu handling is skipped.
        return slideMenu.mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Null until setUserLocation is first called.
     */
    public Location getUserLocation() {
        return mUserLocation;
    }

    public void setUserLocation(Location location) {
        mUserLocation = location;
    }

    public void createLineAdapter(List<LinhaOnibus> linhas) {
        // Replaces any earlier adapter. A fragment that has already set the old one on its view
        // keeps showing that one.
        mLineAdapter = new BusLinesAdapter(this, R.layout.autocomplete_item, linhas);
    }

    public BusLinesAdapter getLineAdapter() {
        return mLineAdapter;
    }

    public void createBusStopAdapter(List<PontoOnibus> pontos) {
        mBusStopAdapter = new ArrayAdapter<>(this, R.layout.autocomplete_item, R.id.lbl_name, pontos);
    }

    public ArrayAdapter<PontoOnibus> getBusStopAdapter() {
        return mBusStopAdapter;
    }
}
