/*
 * Turns an integer error code into an ErrorType through a fixed switch. Codes 1 to 5 each name one
 * type, and these constants are also what callers put into error bundles.
 */
package unnamed;

/**
 * Maps a bundle's "errorCode" to its ErrorType; any other code gives Unknown.
 */
public class ErrorTypeMapper {
    public static final int SERVER_ERROR = 1;
    public static final int TIMEOUT_ERROR = 2;
    public static final int NETWORK_ERROR = 3;
    public static final int NO_CONNECTION_ERROR = 4;
    public static final int API_ERROR = 5;

    public static ErrorType fromCode(int code) {
        switch (code) {
            case SERVER_ERROR:
                return ErrorType.ServerError;
            case TIMEOUT_ERROR:
                return ErrorType.TimeoutError;
            case NETWORK_ERROR:
                return ErrorType.NetworkError;
            case NO_CONNECTION_ERROR:
                return ErrorType.NoConnectionError;
            case API_ERROR:
                return ErrorType.ApiError;
            // Zero, negative codes and anything above 5, such as 99, land here.
            default:
                return ErrorType.Unknown;
        }
    }
}
