/*
 * The kinds of failure a request can report, with Unknown for everything else.
 */
package unnamed;

public enum ErrorType {
    ServerError,
    TimeoutError,
    NetworkError,
    NoConnectionError,
    ApiError,
    Unknown
}
