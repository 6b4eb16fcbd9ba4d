package com.taltevia.g2reader.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.taltevia.g2reader.Database.Model.Puertos;
import com.taltevia.g2reader.utils.Utilitats;

import java.util.LinkedList;
import java.util.List;

public class MySQLiteHelper extends SQLiteOpenHelper{

    //Versión de la base de datos
    private static final int DATABASE_VERSION = 3;

    //Nombre de la base de datos
    private static final String DATABASE_NAME = "g2readerDB";

    //Nombre e índice de todas las tablas
    private static final String TABLE_PUERTOS = "Puertos";
    private static final String KEY_PUERTO = "puerto";
    private static final String KEY_FECHA_CREACION = "fecha_creacion";
    private static final String KEY_FECHA_USO = "fecha_uso";
    private static final String[] COLUMNS = {KEY_PUERTO,KEY_FECHA_CREACION,KEY_FECHA_USO};



    String sqlCreate ="CREATE TABLE "+TABLE_PUERTOS+" ("
                        + KEY_PUERTO+ " INTEGER primary key, "
                        + KEY_FECHA_CREACION + " datetime not null default (datetime('now','localtime')), "
                        + KEY_FECHA_USO + " datetime not null default (datetime('now','localtime')))";

    public MySQLiteHelper(Context context) {
        super(context,DATABASE_NAME,null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(sqlCreate);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Eliminamos las tablas anteriores.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " +TABLE_PUERTOS);

        // Creamos la nueva estructura de tablas
        sqLiteDatabase.execSQL(sqlCreate);
    }


    public void addPuerto(Puertos puerto) {
        //log
        Log.d("addPuerto", puerto.toString());

        // 1. Coger referencia a la BD para escribir
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. Clave valor
        ContentValues values = new ContentValues();
        values.put(KEY_PUERTO, puerto.getPuerto()); // get puerto
        // 3. Insertar dato
        db.insert(TABLE_PUERTOS, null, values);

        // 4. Cerrar
        db.close();
    }

    public Puertos getPuerto(int puerto) {

        //Coger referencia a la BD para leer datos
        SQLiteDatabase db = this.getReadableDatabase();

        //Query Builder, obtener registro cuyo puerto sea igual al recibido por parametro
        Cursor cursor = db.query(TABLE_PUERTOS, // a. table
                COLUMNS, // b. column names
                " puerto = ?", // c. selections
                new String[]{String.valueOf(puerto)}, // d. selections args
                null, // e. group by
                null, // f. having
                null, // g. order by
                null); // h. limit

        if (cursor != null)
            cursor.moveToFirst();

        Puertos segPort = new Puertos();
        segPort.setPuerto(Integer.parseInt(cursor.getString(0)));
        segPort.setFecha_creacion(cursor.getString(1));
        segPort.setFecha_uso(cursor.getString(2));
        cursor.close();

        //Log
        Log.d("getPuertos("+segPort+")", segPort.toString());

        return segPort;
    }

    public List<Puertos> getAllPuertos() {
        List<Puertos> puertos = new LinkedList<Puertos>();

        // 1. Construir la query
        String query = "SELECT * FROM " + TABLE_PUERTOS;

        // 2. Obtener referencia a la base de datos
        SQLiteDatabase db = this.getWritableDatabase();

        // 3. Ejecutar cursor
        Cursor cursor = db.rawQuery(query, null);

        Puertos segPort = null;
        // 4. recorrer cursos
        if (cursor.moveToFirst()) {
            do {
                segPort = new Puertos();

                segPort.setPuerto(Integer.parseInt(cursor.getString(0)));
                segPort.setFecha_creacion(cursor.getString(1));
                segPort.setFecha_uso(cursor.getString(2));

                // 5. Añadir el puerto a la lista
                puertos.add(segPort);
            } while (cursor.moveToNext());
        }
        cursor.close();

        Log.d("getAllPuertos()", puertos.toString());

        return puertos;
    }

    public int updatePuerto(Puertos puerto) {

        // 1. Obtener referencia a la base de datos
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. Creamos los valores de columnas
        ContentValues values = new ContentValues();
        values.put(KEY_PUERTO, puerto.getPuerto()); // get puerto
        values.put(KEY_FECHA_USO,puerto.getFecha_uso()); // get fecha_uso

        // 3. Actualizar fila
        int i = db.update(TABLE_PUERTOS, //tabla
                values, // valores columnas
                KEY_PUERTO+" = ?", // seleccionar columna
                new String[]{String.valueOf(puerto.getPuerto())}); //selección del puerto

        // 4. Cerrar
        db.close();

        return i;

    }

    // Eliminar puerto
    public void deletePuerto(Puertos puerto) {

        // 1. Obtener referencia a la base de datos
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. borrar
        db.delete(TABLE_PUERTOS,
                KEY_PUERTO+" = ?",
                new String[] { String.valueOf(puerto.getPuerto()) });

        // 3. Cerrar
        db.close();

        Log.d("deletePuerto", puerto.toString());
    }
    public Puertos getUltimoPuertoUsado(){
        //Coger referencia a la BD para leer datos
        SQLiteDatabase db = this.getReadableDatabase();
        //Mirar si existe algún puerto
        Cursor cursor = db.rawQuery("SELECT count(*) as contador FROM "+TABLE_PUERTOS+" ORDER BY "+KEY_FECHA_USO+" DESC LIMIT 1",
                null);
        if (cursor != null)
            cursor.moveToFirst();
        //Comprobar si están vacíos
        int registros = Integer.parseInt(cursor.getString(0));
        cursor.close();
        if(registros==0){
            return new Puertos(0);
        }
        cursor = db.rawQuery("SELECT * FROM "+TABLE_PUERTOS+" ORDER BY "+KEY_FECHA_USO+" DESC LIMIT 1",
                                        null);
        if (cursor != null)
            cursor.moveToFirst();

        Puertos segPort = new Puertos();
        segPort.setPuerto(Integer.parseInt(cursor.getString(0)));
        segPort.setFecha_creacion(cursor.getString(1));
        segPort.setFecha_uso(cursor.getString(2));
        cursor.close();

        Log.d("getUltimoPuertoUsado("+segPort+")", segPort.toString());

        return segPort;
    }
    public boolean existePuerto(int puerto){

        int contador = 0;
        // 1. Construir la query
        String query = "SELECT count(*) as CONTADOR FROM " + TABLE_PUERTOS + " WHERE "+KEY_PUERTO+" = "+puerto;

        // 2. Obtener referencia a la base de datos
        SQLiteDatabase db = this.getWritableDatabase();

        // 3. Ejecutar cursor
        Cursor cursor = db.rawQuery(query, null);

        // 4. recorrer cursos en caso de que exista
        if (cursor.moveToFirst()) {
            do {
                contador = cursor.getInt(0);
            } while (cursor.moveToNext());
        }
        cursor.close();

        Log.d("existePuerto()", "");

        return contador==1;
    }
    public boolean guardarPuerto(int puerto){
        boolean result = true;
        if(existePuerto(puerto)){
            Puertos segPort = getPuerto(puerto);
            segPort.setFecha_uso(Utilitats.getDateTime());
            if(updatePuerto(segPort)!=1){
                result = false;
            }
        }else{
            Puertos segPort = new Puertos(puerto);
            addPuerto(segPort);
        }
        return result;
    }
}
