package com.taltevia.g2reader.entitats.enums;

/**
 * Estat de la llicència de versions anteriors, desat pel seu ordinal a les preferències "G2Reader".
 */
public enum EstatLlicencia {
    NO_REGISTRADA,
    OK
}
