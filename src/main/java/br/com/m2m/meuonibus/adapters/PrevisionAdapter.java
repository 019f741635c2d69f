/*
 * Lists departure times in a list view, pairing each departure string with the single destination
 * name given to the constructor. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package br.com.m2m.meuonibus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.m2m.meuonibus.R;

import java.util.List;

public class PrevisionAdapter extends BaseAdapter {

    // Declare variables
    private Context mContext;
    /**
     * Each entry is shown as given, with no parsing or formatting here.
     */
    private List<String> mDepartures;
    private String mDestinationName;

    public PrevisionAdapter(Context context, String destinationName, List<String> departures) {
        this.mContext = context;
        this.mDepartures = departures;
        this.mDestinationName = destinationName;
    }

    @Override
    public int getCount() {
        return mDepartures.size();
    }

    @Override
    public Object getItem(int position) {
        return mDepartures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout root's own layout params are dropped and the list
            // view supplies defaults.
            view = inflater.inflate(R.layout.adapter_prevision, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String departure = mDepartures.get(position);

        // The destination is the same on every row; only the time changes with position.
        holder.txvRouteWay.setText(mDestinationName);
        holder.txvHour.setText(departure);

        return view;
    }

    class ViewHolder {

        private TextView txvRouteWay;
        private TextView txvHour;

        public ViewHolder(View view) {
            txvRouteWay = view.findViewById(R.id.txv_route_name);
            txvHour = view.findViewById(R.id.txv_hour);
        }

    }
}
