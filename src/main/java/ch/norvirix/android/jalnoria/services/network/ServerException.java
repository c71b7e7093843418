/*
 * A throwable carrying a ServerError; the int constructor resolves codes through
 * ServerError.forCode, so unknown codes become UNKNOWN_ERROR.
 */
package ch.norvirix.android.jalnoria.services.network;

public class ServerException extends Throwable {

    private ServerError mError;

    public ServerException(ServerError errorId) {
        mError = errorId;
    }

    public ServerException(int errorCode) {
        this(ServerError.forCode(errorCode));
    }

    public ServerError getError() {
        return mError;
    }
}
