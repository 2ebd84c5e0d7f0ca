package foundation.network.wrapper;

/**
 * The callback of a request, as handed to NetworkErrorListener.handleHttpError. The shop calls
 * made through Retrofit have none and pass null.
 */
public interface NetworkCallback {
}
