/*
 * Supplies an autocomplete field with place suggestions that are pushed in from outside rather
 * than fetched by its own filter. updateData turns each Place's properties into a
 * PlaceAutocomplete whose text is what gets shown. The filter only republishes that current list
 * when the typed text is not blank.
 */
package br.com.m2m.meuonibus.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;

import br.com.m2m.meuonibus.models.Place;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;

import java.util.ArrayList;
import java.util.List;

public class PlaceAutocompleteAdapter extends ArrayAdapter<PlaceAutocompleteAdapter.PlaceAutocomplete>
        implements Filterable {

    private static final RectangularBounds BOUNDS_GREATER_BRAZIL = RectangularBounds.newInstance(
            new LatLng(-14.2392976, -53.1805017),
            new LatLng(-13.2392976, -52.1805017));

    /**
     * Stays null until the first updateData; getCount reports 0 rows while it is null.
     */
    private ArrayList<PlaceAutocomplete> mResultList;
    private AutocompleteSessionToken mSessionToken;
    private FindAutocompletePredictionsRequest mRequest;

    /**
     * Filled in the same order as mResultList, so index i in both refers to the same place.
     */
    List<Place> mPlaces;

    public PlaceAutocompleteAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

    public void updateData(List<Place> places) {
        mPlaces = places;
        mResultList = new ArrayList<>();
        for (Place place : places) {
            // Entries are built with a null id, so getPlaceId returns null for them; the shown
            // text is the properties object's toString.
            mResultList.add(new PlaceAutocomplete(null, place.getProperties().toString()));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mResultList != null ? mResultList.size() : 0;
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    @Override
    public @NonNull Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // Blank input, such as spaces only, returns null results, which publishResults
                // treats like no match and invalidates.
                if (constraint == null || constraint.toString().trim().isEmpty()) {
                    return null;
                }

                // The results point at mResultList itself, and publishResults only notifies, since
                // the rows already come from that list.
                if (mResultList != null) {
                    filterResults.values = mResultList;
                    filterResults.count = mResultList.size();
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    public AutocompleteSessionToken getSessionToken() {
        return mSessionToken;
    }

    public class PlaceAutocomplete {
        private CharSequence description;
        private String placeId;

        PlaceAutocomplete(String placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        public String getPlaceId() {
            return placeId;
        }

        @Override
        public String toString() {
            // This text is what ArrayAdapter draws in the row and what the field takes when the
            // entry is picked.
            return description.toString();
        }
    }
}
