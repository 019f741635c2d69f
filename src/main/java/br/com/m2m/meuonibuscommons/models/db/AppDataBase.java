/*
 * Opens the app's SQLite database and builds its tables by delegating to PontoTable.onCreate and
 * LocalizacaoTable.onCreate. When the stored version is older, it drops the ponto and locais
 * tables and rebuilds them, so all saved rows are lost. When the stored version is newer, it only
 * writes the old version number back.
 */
package br.com.m2m.meuonibuscommons.models.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AppDataBase extends SQLiteOpenHelper{

    private static final String DATABASE_NAME = "meuonibus1.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which wipes both
     * tables.
     */
    private static final int    DATABASE_VERSION  = 3;


    public AppDataBase(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase database) {
        PontoTable.onCreate(database);
        LocalizacaoTable.onCreate(database);
    }


    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.d(PontoTable.class.getName(),"Upgrading database from version " + oldVersion + " to " +
                                            newVersion + ", which will destroy all old data");
        database.execSQL("DROP TABLE IF EXISTS ponto");
        database.execSQL("DROP TABLE IF EXISTS locais");
        PontoTable.onCreate(database);
        LocalizacaoTable.onCreate(database);
    }


    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion){
        try {
            // Resetting the version replaces SQLiteOpenHelper's default downgrade handling, which
            // throws, and leaves the existing tables and rows untouched.
            database.setVersion(oldVersion);
        } catch (Exception e) {
            throw new RuntimeException("oldVersion == " + oldVersion + "  newVersion == " + newVersion + "  " +
                    "Exception === " + e.getMessage());
        }
    }
}
