package appcore.utility;

/**
 * Holds the listener that the network layer reports failed requests to.
 */
public class NetworkErrorHandler {
    public static NetworkErrorListener networkErrorListener;
}
