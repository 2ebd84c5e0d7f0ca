package foundation.network.wrapper;

/**
 * Base of every Ec*Api. A model sets httpApiResponse and calls it back with the api when the
 * reply has been parsed into the api's response.
 */
public class HttpApi {
    public HttpApiResponse httpApiResponse;
}
