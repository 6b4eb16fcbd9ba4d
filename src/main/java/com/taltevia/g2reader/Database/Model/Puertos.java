package com.taltevia.g2reader.Database.Model;

import com.taltevia.g2reader.utils.Utilitats;

public class Puertos {

    private int puerto;
    private String fecha_creacion;
    private String fecha_uso;


    //Constructor por si hay que leer la Base de Datos
    public Puertos (){
        puerto = 0;
    }
    //Para construir un puerto nuevo que no exista hay que meterle las fechas actuales
    public Puertos (int puerto){
        this.puerto = puerto;
        this.fecha_creacion = Utilitats.getDateTime();
        this.fecha_uso = Utilitats.getDateTime();
    }



    public int getPuerto() {
        return puerto;
    }

    public void setPuerto(int puerto) {
        this.puerto = puerto;
    }

    public String getFecha_creacion() {
        return fecha_creacion;
    }

    public void setFecha_creacion(String fecha_creacion) {
        this.fecha_creacion = fecha_creacion;
    }

    public String getFecha_uso() {
        return fecha_uso;
    }

    public void setFecha_uso(String fecha_uso) {
        this.fecha_uso = fecha_uso;
    }

    @Override
    public String toString(){
        return "Puerto [puerto="+puerto+", fecha_creacion="+fecha_creacion+", fecha_uso="+fecha_uso+"]";
    }
}
