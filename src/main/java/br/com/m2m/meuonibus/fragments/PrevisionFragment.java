/*
 * Shows the departure forecast for one route direction at a stop. newInstance stores the direction
 * id, stop name and destination name as fragment arguments. onCreateView caches the views, and
 * onStart reads the arguments back, shows the stop name and asks the web service for the forecast.
 * The handler callback then fills the list and the first and last departure labels.
 */
package br.com.m2m.meuonibus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.adapters.PrevisionAdapter;
import br.com.m2m.meuonibus.models.ws.MeuOnibusWS;
import br.com.m2m.meuonibuscommons.handlers.PrevisaoTrajetoHandler;
import br.com.m2m.meuonibuscommons.models.PrevisaoTrajeto;

public class PrevisionFragment extends Fragment {

    /**
     * Keys carry the class name as a prefix so they stay distinct from other entries in the same
     * Bundle.
     */
    public static final String BUNDLE_ID_SENTIDO = PrevisionFragment.class.getName() + "#bundle_id_sentido";
    public static final String BUNDLE_NOME_PONTO = PrevisionFragment.class.getName() + "#bundle_nome_ponto";
    public static final String BUNDLE_NOME_DESTINO = PrevisionFragment.class.getName() + "#bundle_nome_destino";

    private ListView mLtvPrevision;
    private TextView mTxvFirstDeparture, mTxvLastDeparture, mTxvPointName;

    public PrevisionFragment() {
    }

    public static PrevisionFragment newInstance(int idSentido, @NonNull String nomePonto, @NonNull String nomeDestino) {
        final PrevisionFragment fragment = new PrevisionFragment();
        Bundle b = new Bundle();
        // The int is boxed to an Integer, so getInt in onStart can still read it back.
        b.putSerializable(BUNDLE_ID_SENTIDO, idSentido);
        b.putSerializable(BUNDLE_NOME_PONTO, nomePonto);
        b.putSerializable(BUNDLE_NOME_DESTINO, nomeDestino);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_prevision, container, false);

        mLtvPrevision = view.findViewById(R.id.ltv_prevision);
        mTxvFirstDeparture = view.findViewById(R.id.txv_first_departure);
        mTxvLastDeparture = view.findViewById(R.id.txv_last_departure);
        mTxvPointName = view.findViewById(R.id.txv_point_name);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        final String nomePonto = this.getArguments().getString(BUNDLE_NOME_PONTO);
        // Falls back to direction id 0 if the key is absent.
        final int idSentido = this.getArguments().getInt(BUNDLE_ID_SENTIDO, 0);
        final String nomeDestino = this.getArguments().getString(BUNDLE_NOME_DESTINO);

        mTxvPointName.setText(nomePonto);

        // onStart runs each time the fragment becomes visible, so the forecast is requested again
        // on every return.
        loadPrevisions(nomeDestino, idSentido);
    }

    private void loadPrevisions(final String destinationName, int idSentido) {
        MeuOnibusWS.getPrevisoesDoTrajeto(idSentido, new PrevisaoTrajetoHandler() {
            @Override
            public void setPrevisao(@NonNull PrevisaoTrajeto trajeto) {
                // A new adapter replaces the old one on each callback, so the list always shows
                // the latest departures.
                mLtvPrevision.setAdapter(new PrevisionAdapter(getContext(), destinationName, trajeto.getPartidas()));
                mTxvFirstDeparture.setText(trajeto.getPrimeiraPartida());
                mTxvLastDeparture.setText(trajeto.getUltimaPartida());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up button, navigates back.
        getActivity().onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
