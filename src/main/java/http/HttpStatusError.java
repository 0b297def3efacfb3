package http;

/**
 * An HTTP answer outside 2xx, with its status code.
 */
public class HttpStatusError extends RuntimeException {

    private final int statusCode;

    public HttpStatusError(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
