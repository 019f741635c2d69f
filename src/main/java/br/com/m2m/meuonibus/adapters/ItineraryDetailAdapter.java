/*
 * Binds the steps of one itinerary into a RecyclerView timeline. Each item shows a stop name, an
 * intermediate stop count and the line to take. Tapping a line name passes that line to the
 * listener given at construction.
 */
package br.com.m2m.meuonibus.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.interfaces.OnItineraryLineClickListener;
import br.com.m2m.meuonibus.models.ItineraryDetailItem;

import com.github.vipulasri.timelineview.TimelineView;

import java.util.List;

public class ItineraryDetailAdapter extends RecyclerView.Adapter<ItineraryDetailAdapter.ItineraryDetailViewHolder> {

    /**
     * Read by position in onBindViewHolder and getItemCount; the caller's list is held as given.
     */
    private List<ItineraryDetailItem> mItineraryValues;
    private OnItineraryLineClickListener mOnItineraryLineClickListener;

    public ItineraryDetailAdapter(List<ItineraryDetailItem> values, OnItineraryLineClickListener onItineraryLineClickListener) {
        mItineraryValues = values;
        mOnItineraryLineClickListener = onItineraryLineClickListener;
    }

    @NonNull
    @Override
    public ItineraryDetailViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // RecyclerView and leaves attaching the row to the RecyclerView itself.
        return new ItineraryDetailViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_itinerary_detail, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItineraryDetailViewHolder itineraryDetailViewHolder, int position) {
        final ItineraryDetailItem itineraryDetailItem = mItineraryValues.get(position);

        itineraryDetailViewHolder.txvBusPointName.setText(itineraryDetailItem.getPointName());

        // A count of 3 shows "3 pontos"; a count of 0 shows nothing.
        if (itineraryDetailItem.getIntermediatesCount() > 0)
            itineraryDetailViewHolder.txvBusPointNumbers.setText(String.format("%d pontos", itineraryDetailItem.getIntermediatesCount()));
        else
            itineraryDetailViewHolder.txvBusPointNumbers.setText("");

        itineraryDetailViewHolder.txvLineName.setText(itineraryDetailItem.getLineName());
        // The last stop has no line after it, so its row takes no tap.
        itineraryDetailViewHolder.txvLineName.setOnClickListener(itineraryDetailItem.getLine() == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is captured when the row is bound, and each rebind replaces the
                // listener, so a recycled row never reports the line of an older item.
                mOnItineraryLineClickListener.onClick(itineraryDetailItem.getLine());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItineraryValues.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when items move.
        return position;
    }

    class ItineraryDetailViewHolder extends RecyclerView.ViewHolder {

        /**
         * Public so onBindViewHolder can set them directly; each is looked up once per inflated
         * row.
         */
        public TextView txvBusPointName;
        public TimelineView timelineView;
        public TextView txvBusPointNumbers;
        public TextView txvLineName;

        public ItineraryDetailViewHolder(View view) {
            super(view);

            txvBusPointName = view.findViewById(R.id.txv_bus_point_name);
            timelineView = view.findViewById(R.id.time_marker);
            txvBusPointNumbers = view.findViewById(R.id.txv_bus_point_numbers);
            txvLineName = view.findViewById(R.id.txv_line_name);
        }
    }
}
