/*
 * Names the locais table and its columns for LocalizacaoDAO, and creates the table on the database
 * it is given.
 */
package br.com.m2m.meuonibuscommons.models.db;

import android.database.sqlite.SQLiteDatabase;

public class LocalizacaoTable {

    public static final String TABELA = "locais";
    public static final String ID = "_id";
    public static final String NOME = "nome";
    public static final String ENDERECO = "endereco";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    public static void onCreate(SQLiteDatabase database) {
        // IF NOT EXISTS makes a repeated call a no-op; AUTOINCREMENT keeps ids rising, which the
        // DAO's ID DESC ordering uses to find the newest row.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + NOME + " TEXT, " + ENDERECO + " TEXT, " + LATITUDE + " REAL, " + LONGITUDE + " REAL)");
    }
}
