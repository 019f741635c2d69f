package br.com.m2m.meuonibus.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.models.Place;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of places found by the place search, each showing its properties text.
 */
public class PlaceAdapter extends ArrayAdapter<Place> {

    public PlaceAdapter(Context context, List<Place> places) {
        // A copy, so that updateData can clear the adapter and refill it from the same list.
        super(context, R.layout.autocomplete_item, R.id.lbl_name, new ArrayList<>(places));
    }

    public void updateData(List<Place> places) {
        clear();
        addAll(places);
    }

    @Override
    public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.lbl_name)).setText(getItem(position).getProperties().toString());
        return view;
    }
}
