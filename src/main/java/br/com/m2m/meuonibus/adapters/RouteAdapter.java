/*
 * Adapts a list of routes for a ListView, showing each route as its origin, an arrow, and its
 * destination.
 */
package br.com.m2m.meuonibus.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibuscommons.models.Trajeto;

import java.util.List;

/**
 * Rows of a line's routes, each showing its origin and destination.
 */
public class RouteAdapter extends ArrayAdapter<Trajeto> {

    public RouteAdapter(Context context, List<Trajeto> routes) {
        super(context, R.layout.autocomplete_item, R.id.lbl_name, routes);
    }

    @Override
    public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The parent inflates the autocomplete_item row and fills lbl_name with the route's
        // toString. That text is then overwritten with the origin-to-destination label.
        View view = super.getView(position, convertView, parent);
        Trajeto route = getItem(position);
        ((TextView) view.findViewById(R.id.lbl_name)).setText(route.origem + " → " + route.destino);
        return view;
    }
}
