/*
 * Shows the fixed dialog_reporting_nina layout in a plain dialog whose one button,
 * button_nina_dialog, closes it; nothing goes in or out.
 */
package br.com.m2m.meuonibus.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import br.com.m2m.meuonibus.R;

public class NinaReportingDialog extends Dialog {

    public NinaReportingDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_reporting_nina);
        findViewById(R.id.button_nina_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
