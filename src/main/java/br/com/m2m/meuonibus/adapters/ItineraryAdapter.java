/*
 * Lists itinerary options in a list view. Each row shows the chain of lines to ride, the journey
 * time, and a go button that opens ItineraryDetailActivity. The button passes the row's itinerary
 * along with the origin and destination stops given to the constructor. Rows are recycled through
 * a ViewHolder stored as the view's tag.
 */
package br.com.m2m.meuonibus.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.activities.ItineraryDetailActivity;
import br.com.m2m.meuonibus.models.Itinerary;
import br.com.m2m.meuonibuscommons.models.PontoOnibus;

import java.util.List;

public class ItineraryAdapter extends BaseAdapter {

	// Declare variables
	private Activity mActivity;
	/**
	 * Backs getCount, getItem and getView by position; the origin and destination below are the
	 * same for every row and go into every detail intent.
	 */
	private List<Itinerary> mItineraries;
	private PontoOnibus mBusPointOrigin;
	private PontoOnibus mBusPointDestiny;

	public ItineraryAdapter(Activity activity, List<Itinerary> itineraries, PontoOnibus busPointOrigin, PontoOnibus busPointDestiny) {
		mItineraries = itineraries;
		mActivity = activity;
		mBusPointOrigin = busPointOrigin;
		mBusPointDestiny = busPointDestiny;
	}

	@Override
	public int getCount() {
		return mItineraries.size();
	}

	@Override
	public Object getItem(int position) {
		return mItineraries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id changes when the list contents change.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mActivity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.adapter_itinerary, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final Itinerary itinerary = mItineraries.get(position);
		List<String> linesName = itinerary.getLinesName();

		// A recycled row still holds the previous itinerary's icons and names, so they are cleared
		// before rebuilding.
		holder.mLnlContainer.removeAllViews();

		for (int i = 0; i < linesName.size(); i++) {
			// Sizes are raw pixels, not dp: each icon is 50 by 50 px and each padding is 6 px.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(50, 50);

			ImageView imageBus = new ImageView(mActivity);
			imageBus.setLayoutParams(layoutParams);
			imageBus.setImageResource(R.drawable.ic_bus);

			ImageView imageArrow = new ImageView(mActivity);
			imageArrow.setLayoutParams(layoutParams);
			imageArrow.setImageResource(R.drawable.ic_arrow);
			imageArrow.setPadding(6, 0, 0, 0);

			TextView tvLineName = new TextView(mActivity);
			LinearLayout.LayoutParams layoutParamsLineName = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tvLineName.setLayoutParams(layoutParamsLineName);
			tvLineName.setPadding(6, 0, 0, 0);
			tvLineName.setText(linesName.get(i));

			holder.mLnlContainer.addView(imageBus);
			holder.mLnlContainer.addView(tvLineName);

			// An arrow goes only between lines: three lines read bus A, arrow, bus B, arrow, bus
			// C, with no arrow after the last.
			if (i != linesName.size() - 1)
				holder.mLnlContainer.addView(imageArrow);
		}

		holder.mTxvJourneyTime.setText(itinerary.getJourneyTimeText());

		// A new listener is set on each bind so that a recycled button opens this row's itinerary,
		// not the one it showed before.
		holder.mBtnGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mActivity.getBaseContext(), ItineraryDetailActivity.class);
				intent.putExtra(ItineraryDetailActivity.EXTRA_ITINERARY, itinerary);
				intent.putExtra(ItineraryDetailActivity.EXTRA_ORIGIN, mBusPointOrigin);
				intent.putExtra(ItineraryDetailActivity.EXTRA_DESTINY, mBusPointDestiny);
				mActivity.startActivity(intent);
			}
		});

		return view;
	}

	class ViewHolder {

		private TextView mTxvJourneyTime;
		private LinearLayout mLnlContainer;
		private TextView mBtnGo;

		public ViewHolder(View view) {
			mTxvJourneyTime = view.findViewById(R.id.txv_journey_time);
			mLnlContainer = view.findViewById(R.id.lnl_container);
			mBtnGo = view.findViewById(R.id.btn_go);
		}

	}
}
