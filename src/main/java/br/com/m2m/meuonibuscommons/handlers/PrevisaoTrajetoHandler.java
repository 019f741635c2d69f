/*
 * A Handler with empty forecast-result and failure callbacks, which subclasses override to react.
 */
package br.com.m2m.meuonibuscommons.handlers;

import android.os.Handler;

import androidx.annotation.NonNull;

import br.com.m2m.meuonibuscommons.models.PrevisaoTrajeto;

public class PrevisaoTrajetoHandler extends Handler {

    public void setPrevisao(@NonNull PrevisaoTrajeto previsao) {

    }

    public void setErro(Throwable throwable) { }

}
