/*
 * Lists the bus lines at one stop as rows of line name and route, and opens the departure forecast
 * for the row tapped. The caller passes the stop and, optionally, a line and a route; with both
 * present the rows are built at once, otherwise the stop's lines are fetched through MeuOnibusWS.
 * mLinhas and mTrajetos are parallel lists: the fetch fills them, showLinhas turns them into rows,
 * and the click listener reads both by the same index.
 */
package br.com.m2m.meuonibus.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.models.ws.MeuOnibusWS;
import br.com.m2m.meuonibuscommons.activities.base.BaseWithTitleActivity;
import br.com.m2m.meuonibuscommons.handlers.LinhaOnibusHandler;
import br.com.m2m.meuonibuscommons.models.LinhaOnibus;
import br.com.m2m.meuonibuscommons.models.PontoOnibus;
import br.com.m2m.meuonibuscommons.models.Trajeto;

import java.util.ArrayList;

/**
 * The lines that serve a stop, one row per route. With a line and a route given, only that route
 * is listed. A row opens its departures.
 */
public class ListaLinhasActivity extends BaseWithTitleActivity {

    /**
     * Each key is prefixed with the class name, which gives keys unique to this activity. The stop
     * extra is required, since onCreate reads its name at once.
     */
    public static final String EXTRA_LISTA_LINHAS_PONTO = ListaLinhasActivity.class.getName() + "#ponto";
    public static final String EXTRA_LISTA_LINHAS_LINHA = ListaLinhasActivity.class.getName() + "#linha";
    public static final String EXTRA_LISTA_LINHAS_TRAJETO = ListaLinhasActivity.class.getName() + "#trajeto";

    private PontoOnibus mPonto;
    private ListView mLtvLinhas;
    /**
     * Kept index-aligned with mTrajetos: row i is line mLinhas[i] on route mTrajetos[i], so a line
     * with three routes appears three times.
     */
    private ArrayList<LinhaOnibus> mLinhas = new ArrayList<>();
    private ArrayList<Trajeto> mTrajetos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_linhas);

        // The stop must be present: a missing extra leaves mPonto null, and the title line below
        // then throws.
        mPonto = (PontoOnibus) getIntent().getSerializableExtra(EXTRA_LISTA_LINHAS_PONTO);
        LinhaOnibus linha = (LinhaOnibus) getIntent().getSerializableExtra(EXTRA_LISTA_LINHAS_LINHA);
        Trajeto trajeto = (Trajeto) getIntent().getSerializableExtra(EXTRA_LISTA_LINHAS_TRAJETO);
        setActionBarTitle(mPonto.nome);

        mLtvLinhas = findViewById(R.id.ltv_linhas);
        mLtvLinhas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes both lists directly. This holds because showLinhas
                // builds the rows in the same order as the lists.
                openPrevision(mLinhas.get(position), mTrajetos.get(position));
            }
        });

        // The request is skipped only when both the line and the route are given; one without the
        // other falls back to loading all of the stop's lines.
        if (linha != null && trajeto != null) {
            mLinhas.add(linha);
            mTrajetos.add(trajeto);
            showLinhas();
        } else {
            loadLinhas();
        }
    }

    private void loadLinhas() {
        MeuOnibusWS.getLinhasDoPonto(mPonto.idPonto, new LinhaOnibusHandler() {
            @Override
            public void setLinhasOnibus(ArrayList<LinhaOnibus> linhas) {
                // Adds one entry per route. Line A with routes X and Y plus line B with route Z
                // gives three rows: A X, A Y, B Z.
                for (LinhaOnibus linha : linhas) {
                    for (Trajeto trajeto : linha.getTrajetos()) {
                        mLinhas.add(linha);
                        mTrajetos.add(trajeto);
                    }
                }
                showLinhas();
            }

            @Override
            public void setErro(Throwable throwable) {
                // On failure no adapter is set, so the list stays empty and only the toast tells
                // the rider.
                Toast.makeText(getApplicationContext(), R.string.nao_foi_possivel_carregar_linhas, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showLinhas() {
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < mLinhas.size(); i++) {
            rows.add(mLinhas.get(i).nome + "\n" + mTrajetos.get(i).origem + " → " + mTrajetos.get(i).destino);
        }
        mLtvLinhas.setAdapter(new ArrayAdapter<>(this, R.layout.autocomplete_item, R.id.lbl_name, rows));
    }

    private void openPrevision(LinhaOnibus linha, Trajeto trajeto) {
        Intent intent = new Intent(this, PrevisionActivity.class);
        // The route's idPonto goes under the route-direction key, and the stop's own name, not the
        // route origin, is passed as the stop.
        intent.putExtra(PrevisionActivity.EXTRA_PREVISAO_ID_SENTIDO, trajeto.idPonto);
        intent.putExtra(PrevisionActivity.EXTRA_PREVISAO_NOME_LINHA, linha.nome);
        intent.putExtra(PrevisionActivity.EXTRA_PREVISAO_NOME_PONTO, mPonto.nome);
        intent.putExtra(PrevisionActivity.EXTRA_PREVISAO_NOME_DESTINO, trajeto.destino);
        startActivity(intent);
    }
}
