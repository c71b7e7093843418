/*
 * Enumerates two flavour values and holds one constant string naming the flavour key.
 */
package ch.norvirix.android.jalnoria.application;

public enum JalnoriaApplicationFlavour {

    BETA, PRODUCTION;

    public static final String JALNORIA_FLAVOUR = "JALNORIA_FLAVOUR";
}
