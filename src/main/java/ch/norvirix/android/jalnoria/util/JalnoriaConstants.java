/*
 * Holds shared string keys; being abstract, it cannot be instantiated directly.
 */
package ch.norvirix.android.jalnoria.util;

public abstract class JalnoriaConstants {

    public static final String USER_DID_LOGIN_BEFORE = "userDidLoginBefore";

}
