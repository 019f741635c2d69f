/*
 * Shows the line search screen and forwards the rider's choices to a LineSearchPresenter, which
 * answers through the LineSearchFragment methods here. Picking a line from the autocomplete stores
 * its name and hands the position to the presenter, which can then fill the route list. Picking a
 * route leads to openPrevisionActivity. The line adapter comes from the host MainActivity, so this
 * fragment works only inside it.
 */
package br.com.m2m.meuonibus.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.activities.MainActivity;
import br.com.m2m.meuonibus.activities.PrevisionActivity;
import br.com.m2m.meuonibus.adapters.RouteAdapter;
import br.com.m2m.meuonibus.interfaces.LineSearchFragment;
import br.com.m2m.meuonibus.interfaces.LineSearchPresenter;
import br.com.m2m.meuonibus.presenters.LineSearchPresenterImpl;
import br.com.m2m.meuonibuscommons.models.LinhaOnibus;
import br.com.m2m.meuonibuscommons.models.Trajeto;

import java.util.List;

/**
 * Line search screen: pick a line by name, then one of its routes to see its departures.
 */
public class LineSearchFragmentImpl extends Fragment implements LineSearchFragment {

    /**
     * Built with this fragment as its view before any lifecycle call, so the presenter already
     * exists by onAttach.
     */
    private LineSearchPresenter mPresenter = new LineSearchPresenterImpl(this);
    private AutoCompleteTextView mAutocompleteLine;
    private ListView mLtvRoutes;
    private String mLineName;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws a ClassCastException if the host is not MainActivity. The adapter is null if Home
        // has not created it yet.
        mPresenter.onAttach(((MainActivity) context).getLineAdapter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_line_search, container, false);
        mAutocompleteLine = view.findViewById(R.id.autocomplete_line);
        mLtvRoutes = view.findViewById(R.id.ltv_routes);
        mAutocompleteLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is read from the dropdown's own item and stored before the presenter is
                // told, because openPrevisionActivity uses it later.
                mLineName = ((LinhaOnibus) parent.getItemAtPosition(position)).nome;
                mPresenter.onLineSelected(position);
            }
        });
        mLtvRoutes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.onRouteSelected(position);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart comes after onCreateView, so the views that the presenter's callbacks touch
        // already exist.
        mPresenter.onStart();
    }

    @Override
    public void loadAutocompleteSearchView(ArrayAdapter<LinhaOnibus> adapter) {
        mAutocompleteLine.setAdapter(adapter);
    }

    @Override
    public void loadRoutes(List<Trajeto> routes) {
        mLtvRoutes.setAdapter(new RouteAdapter(getContext(), routes));
    }

    @Override
    public void showRoutesResult() {
        mLtvRoutes.setVisibility(View.VISIBLE);
    }

    @Override
    public void openPrevisionActivity(Trajeto trajeto) {
        Intent intent = new Intent(getContext(), PrevisionActivity.class);
        intent.putExtra(PrevisionActivity.EXTRA_PREVISAO_ID_SENTIDO, trajeto.idPonto);
        intent.putExtra(PrevisionActivity.EXTRA_PREVISAO_NOME_LINHA, mLineName);
        // The route's origin is passed as the stop name.
        intent.putExtra(PrevisionActivity.EXTRA_PREVISAO_NOME_PONTO, trajeto.origem);
        intent.putExtra(PrevisionActivity.EXTRA_PREVISAO_NOME_DESTINO, trajeto.destino);
        startActivity(intent);
    }
}
