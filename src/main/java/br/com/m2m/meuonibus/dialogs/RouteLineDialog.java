/*
 * Lets the user pick one route from a list in a dialog. The constructor stores the routes and
 * listener, then fills a ListView through RouteAdapter, and a tap hands the chosen route to the
 * listener before the dialog closes.
 */
package br.com.m2m.meuonibus.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.adapters.RouteAdapter;
import br.com.m2m.meuonibus.interfaces.OnSetRouteLineListener;
import br.com.m2m.meuonibuscommons.models.Trajeto;

import java.util.List;

public class RouteLineDialog extends Dialog {
    private List<Trajeto> mLineRoutes;
    private OnSetRouteLineListener mListener;
    private ListView mLtvRoutes;
    private RouteAdapter mAdapter;

    public RouteLineDialog(Context context, List<Trajeto> lineRoutes, OnSetRouteLineListener listener) {
        super(context);
        mLineRoutes = lineRoutes;
        mListener = listener;
        setTitle("Escolha o trajeto:");
        setContentView(R.layout.dialog_route_line);
        mLtvRoutes = findViewById(R.id.ltv_routes);
        mLtvRoutes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped position indexes mLineRoutes directly, which lines up because
                // loadRoutes builds the adapter from this same list.
                mListener.onRouteSelected(mLineRoutes.get(position));
                RouteLineDialog.this.dismiss();
            }
        });
        // Runs only after mLtvRoutes is found and its click listener attached, since loadRoutes
        // sets the adapter on that view.
        loadRoutes();
    }

    private void loadRoutes() {
        mAdapter = new RouteAdapter(getContext(), mLineRoutes);
        mLtvRoutes.setAdapter(mAdapter);
    }
}
