package foundation.network.wrapper;

/**
 * Listener told when a request has been answered; callers tell requests apart by api.getClass().
 */
public interface HttpApiResponse {
    void OnHttpResponse(HttpApi api);
}
