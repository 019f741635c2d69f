/*
 * Fetches the recharge points from the address in the recarga.url setting and lists each one as
 * three lines: name, store and address. The activity is both the context and the listener passed
 * to PontosRecargaService, so its two callbacks either fill the list or show the error.
 */
package br.com.m2m.meuonibus.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.interfaces.OnGetPontosRecargaListener;
import br.com.m2m.meuonibus.models.PontoRecarga;
import br.com.m2m.meuonibus.service.PontosRecargaService;
import br.com.m2m.meuonibus.util.Util;
import br.com.m2m.meuonibuscommons.activities.base.BaseWithTitleActivity;

import java.util.ArrayList;

/**
 * Lists the points where credit is sold or the card is recharged.
 */
public class RecargaOnlineActivity extends BaseWithTitleActivity implements OnGetPontosRecargaListener {

    private ListView mLtvPontosRecarga;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recarga_online);
        setActionBarTitle(getString(R.string.pontos_recarga));
        mLtvPontosRecarga = findViewById(R.id.ltv_pontos_recarga);
        // The list has no adapter until the success callback runs, so it shows empty while loading
        // and after an error.
        new PontosRecargaService(this).get(Util.getConfig(this).getProperty("recarga.url"), this);
    }

    @Override
    public void onGetPontosRecargaSuccess(ArrayList<PontoRecarga> pontosRecarga) {
        ArrayList<String> rows = new ArrayList<>();
        for (PontoRecarga ponto : pontosRecarga) {
            rows.add(ponto.nome + "\n" + ponto.loja + "\n" + ponto.endereco);
        }
        mLtvPontosRecarga.setAdapter(new ArrayAdapter<>(this, R.layout.autocomplete_item, R.id.lbl_name, rows));
    }

    @Override
    public void onGetPontosRecargaError(String erro) {
        // The service's own error text is shown as given.
        Toast.makeText(this, erro, Toast.LENGTH_SHORT).show();
    }
}
