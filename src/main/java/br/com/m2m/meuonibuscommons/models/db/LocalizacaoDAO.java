/*
 * Writes Coordenada rows into the locais table and reads the newest one back. The constructor only
 * builds the AppDataBase helper, and open() must run before insertLocalizacao or selectUltimoPonto
 * because both use the db field it sets. close() closes the helper. Rows are written field by
 * field from a Coordenada and read back column by column into a new one, using the column names
 * from LocalizacaoTable.
 */
package br.com.m2m.meuonibuscommons.models.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.m2m.meuonibuscommons.models.Coordenada;

/**
 * Saves the places the rider was at or picked; the newest one is where the map starts.
 */
public class LocalizacaoDAO {

    private AppDataBase dataBase;
    private SQLiteDatabase db;

    public LocalizacaoDAO(Context context) {
        dataBase = new AppDataBase(context);
    }

    /**
     * Sets db; until this runs db is null, so insert and select would throw a
     * NullPointerException.
     */
    public void open() {
        db = dataBase.getWritableDatabase();
    }

    public void close() {
        dataBase.close();
    }

    /**
     * No ID is put, so SQLite assigns the next AUTOINCREMENT key; a null nome or endereco is
     * stored as SQL NULL.
     */
    public void insertLocalizacao(Coordenada coordenada) {
        ContentValues values = new ContentValues();
        values.put(LocalizacaoTable.NOME, coordenada.nome);
        values.put(LocalizacaoTable.ENDERECO, coordenada.endereco);
        values.put(LocalizacaoTable.LATITUDE, coordenada.latitude);
        values.put(LocalizacaoTable.LONGITUDE, coordenada.longitude);
        db.insert(LocalizacaoTable.TABELA, null, values);
    }

    /**
     * The newest location saved, or null when none is.
     */
    public Coordenada selectUltimoPonto() {
        // Orders by _id descending with limit "1", so the one row read is the highest id, the last
        // inserted: after inserts that got ids 1 and 2, row 2 comes back.
        Cursor cursor = db.query(LocalizacaoTable.TABELA, null, null, null, null, null, LocalizacaoTable.ID + " DESC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Coordenada coordenada = new Coordenada();
            coordenada.idBD = cursor.getInt(cursor.getColumnIndexOrThrow(LocalizacaoTable.ID));
            coordenada.nome = cursor.getString(cursor.getColumnIndexOrThrow(LocalizacaoTable.NOME));
            coordenada.endereco = cursor.getString(cursor.getColumnIndexOrThrow(LocalizacaoTable.ENDERECO));
            coordenada.latitude = cursor.getDouble(cursor.getColumnIndexOrThrow(LocalizacaoTable.LATITUDE));
            coordenada.longitude = cursor.getDouble(cursor.getColumnIndexOrThrow(LocalizacaoTable.LONGITUDE));
            return coordenada;
        } finally {
            // Runs on every exit, including the early null return and a missing-column exception,
            // so the cursor is closed in each case.
            cursor.close();
        }
    }
}
