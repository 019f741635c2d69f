/*
 * Creates the ponto table, when absent, with a stop id, name, latitude and longitude per row.
 */
package br.com.m2m.meuonibuscommons.models.db;

import android.database.sqlite.SQLiteDatabase;

public class PontoTable {

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS ponto (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "id_ponto INTEGER, nome TEXT, latitude REAL, longitude REAL)");
    }
}
