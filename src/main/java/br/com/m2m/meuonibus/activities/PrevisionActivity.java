/*
 * Shows departure predictions for one bus line: the line name becomes the action bar title, and
 * the direction id plus the stop and destination names go to a prediction fragment in the layout
 * container.
 */
package br.com.m2m.meuonibus.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.fragments.PrevisionFragment;
import br.com.m2m.meuonibuscommons.activities.base.BaseWithTitleActivity;

public class PrevisionActivity extends BaseWithTitleActivity {
    /**
     * Keys are ListaLinhasActivity's class name plus a suffix, so senders must use these constants
     * rather than the bare suffixes.
     */
    public static final String EXTRA_PREVISAO_ID_SENTIDO = ListaLinhasActivity.class.getName() + "#sentido";
    public static final String EXTRA_PREVISAO_NOME_LINHA = ListaLinhasActivity.class.getName() + "#linha";
    public static final String EXTRA_PREVISAO_NOME_PONTO = ListaLinhasActivity.class.getName() + "#ponto";
    public static final String EXTRA_PREVISAO_NOME_DESTINO = ListaLinhasActivity.class.getName() + "#destino";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prevision);

        // A missing direction id reads as 0.
        int idSentidoLinha = getIntent().getIntExtra(EXTRA_PREVISAO_ID_SENTIDO, 0);
        String nomeLinha = getIntent().getStringExtra(EXTRA_PREVISAO_NOME_LINHA);
        String pontoName = getIntent().getStringExtra(EXTRA_PREVISAO_NOME_PONTO);
        String destinoName = getIntent().getStringExtra(EXTRA_PREVISAO_NOME_DESTINO);

        setActionBarTitle(nomeLinha);

        // Only a fresh start adds the fragment; after recreation the restored one is kept.
        if (savedInstanceState == null) {
            PrevisionFragment fragment = PrevisionFragment.newInstance(idSentidoLinha, pontoName, destinoName);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_prevision, fragment).commit();
        }
    }
}
