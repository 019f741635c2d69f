/*
 * Callback base whose success and error hooks do nothing until a caller overrides them.
 */
package br.com.m2m.meuonibus.handlers;

import android.os.Handler;

public class ReportingNinaHandler extends Handler {
    public void setError() {}
    public void setSuccess() {}
}
