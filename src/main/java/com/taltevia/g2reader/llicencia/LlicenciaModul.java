/*
 * Mutable name and value pair with no checks on either field; both stay null until they are set.
 */
package com.taltevia.g2reader.llicencia;

/**
 * Mòdul de la llicència: nom i valor.
 */
public class LlicenciaModul {
    private String nom;
    private String valor;

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}
