/*
 * Feeds an autocomplete field with bus lines, matching typed text against line names regardless of
 * accents and case. The constructor snapshots the full list into tempItems. The filter searches
 * that snapshot on a worker thread, gathers hits into suggestions, and publishResults swaps them
 * into the adapter. getView then draws each row from items, which is the list the ArrayAdapter
 * holds.
 */
package br.com.m2m.meuonibus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibuscommons.models.LinhaOnibus;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BusLinesAdapter extends ArrayAdapter<LinhaOnibus> {
    Context context;
    int resource;

    List<LinhaOnibus> items, tempItems, suggestions;

    public BusLinesAdapter(@NonNull Context context, int resource, @NonNull List<LinhaOnibus> items) {
        super(context, resource, items);
        this.context = context;
        this.resource = resource;
        this.items = items;
        // It must be a separate copy: ArrayAdapter keeps the list it was given, so clear() and
        // addAll() in publishResults rewrite items itself, and searching items would only search
        // the previous results.
        tempItems = new ArrayList<>(this.items); // full copy used as the filter source
        suggestions = new ArrayList<>();
    }

    @Override
    public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.autocomplete_item, parent, false);
        }

        LinhaOnibus linhaOnibus = items.get(position);
        if (linhaOnibus != null) {
            TextView lblName = convertView.findViewById(R.id.lbl_name);
            if (lblName != null)
                lblName.setText(linhaOnibus.nome);
        }
        return convertView;
    }

    @Override
    public @NonNull Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Puts the line's name, not the object's toString, into the text field when a
            // suggestion is picked.
            return ((LinhaOnibus) resultValue).nome;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                suggestions.clear();
                for (LinhaOnibus linha : tempItems) {
                    // Both sides are normalized, so typing "sao" matches a name containing "São":
                    // NFD splits ã into a and a combining mark, the mark is stripped as non-ASCII,
                    // and the text is lowercased.
                    String name = removeAccentsFromString(linha.nome);
                    constraint = removeAccentsFromString(constraint.toString());

                    if (name.contains(constraint.toString())) {
                        suggestions.add(linha);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives results with count 0, so publishResults only invalidates
                // and leaves the current list in place.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results != null && results.count > 0) {
                clear();
                addAll((Collection<LinhaOnibus>) results.values);
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };

    private String removeAccentsFromString(String string) {
        return Normalizer.normalize(string, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
    }
}
