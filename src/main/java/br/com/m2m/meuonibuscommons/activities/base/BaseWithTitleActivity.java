/*
 * Replaces the action bar's default title with a custom layout holding a single title TextView,
 * which setActionBarTitle updates after onCreate.
 */
package br.com.m2m.meuonibuscommons.activities.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.com.m2m.meuonibuscommons.R;

public class BaseWithTitleActivity extends BaseActivity {

    TextView titleTextView;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // With no parent, the layout root's params are ignored; setCustomView supplies the action
        // bar's own.
        View mCustomView = mInflater.inflate(R.layout.actionbar_custom_with_title, null);
        titleTextView = mCustomView.findViewById(R.id.title_custom_actionBar);
        // actionBar is inherited and must already be set by super.onCreate.
        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowTitleEnabled(false);
        // The custom view is shown only once this flag is enabled.
        actionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Call only after onCreate; before that titleTextView is null.
     */
    public void setActionBarTitle(String nomeCategoria) {
        titleTextView.setText(nomeCategoria);
    }
}
