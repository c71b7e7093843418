package ch.norvirix.android.jalnoria.services;

/**
 * The status the server gives each answer: "ok", or an error described by the answer's error
 * code.
 */
public enum ServerStatus {
    OK, ERROR;

    public static ServerStatus fromString(String status) {
        return "ok".equalsIgnoreCase(status) ? OK : ERROR;
    }
}
