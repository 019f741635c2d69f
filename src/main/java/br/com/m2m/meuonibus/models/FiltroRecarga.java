package br.com.m2m.meuonibus.models;

/**
 * Which kinds of recharge point are listed: credit sale and card recharge.
 */
public class FiltroRecarga {

    private static boolean filtroCredito = true;
    private static boolean filtroRecarga = true;

    public static boolean getFiltroCredito() {
        return filtroCredito;
    }

    public static boolean getFiltroRecarga() {
        return filtroRecarga;
    }
}
