package br.com.m2m.meuonibuscommons.activities.helpers;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

public class AppCustomDialogHelper {

    /**
     * Shows the message in a dialog whose only button closes it.
     */
    public static void showSimpleGenericDialog(Activity activity, String mensagem) {
        new AlertDialog.Builder(activity)
                .setMessage(mensagem)
                .setPositiveButton("OK", null)
                .show();
    }
}
