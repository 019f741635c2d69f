/*
 * Lets the user pick a bus line from an autocomplete list and then one of its routes. The adapter
 * arrives through onAttach and onStart binds it to the search view. A line pick stores and shows
 * that line's routes, and a route pick passes the route to openPrevisionActivity.
 */
package br.com.m2m.meuonibus.presenters;

import android.content.Context;
import android.widget.ArrayAdapter;

import br.com.m2m.meuonibus.interfaces.LineSearchFragment;
import br.com.m2m.meuonibus.interfaces.LineSearchPresenter;
import br.com.m2m.meuonibuscommons.models.LinhaOnibus;
import br.com.m2m.meuonibuscommons.models.Trajeto;

import java.util.List;

public class LineSearchPresenterImpl implements LineSearchPresenter {

    private Context mContext;
    private LineSearchFragment mView;
    private ArrayAdapter<LinhaOnibus> mLineAdapter;
    /**
     * Null until a line is picked. It is kept across onStart calls, so a restarted view shows the
     * last chosen line's routes again.
     */
    private List<Trajeto> mCurrentRoutes;

    public LineSearchPresenterImpl(LineSearchFragment view) {
        mView = view;
    }

    @Override
    public void onAttach(ArrayAdapter<LinhaOnibus> adapter) {
        mLineAdapter = adapter;
    }

    @Override
    public void onStart() {
        mView.loadAutocompleteSearchView(mLineAdapter);
        if (mCurrentRoutes != null) {
            mView.loadRoutes(mCurrentRoutes);
            mView.showRoutesResult();
        }
    }

    @Override
    public void onLineSelected(int position) {
        // position indexes the adapter's current items, which is the filtered subset while a
        // filter is active.
        mCurrentRoutes = mLineAdapter.getItem(position).getTrajetos();
        mView.loadRoutes(mCurrentRoutes);
        mView.showRoutesResult();
    }

    @Override
    public void onRouteSelected(int position) {
        // position must index the list stored by the last line pick.
        mView.openPrevisionActivity(mCurrentRoutes.get(position));
    }
}
