/*
 * Loads into a WebView the page whose address is the noticias.url setting from the app's config
 * file. The address comes from the config alone; no data from the intent is read.
 */
package br.com.m2m.meuonibus.activities;

import android.os.Bundle;
import android.webkit.WebView;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.util.Util;
import br.com.m2m.meuonibuscommons.activities.base.BaseWithTitleActivity;

/**
 * Shows the news page that a news notification points to.
 */
public class NoticiaActivity extends BaseWithTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticia);
        setActionBarTitle(getString(R.string.noticias));
        WebView webView = findViewById(R.id.web_view_noticia);
        webView.loadUrl(Util.getConfig(this).getProperty("noticias.url"));
    }
}
