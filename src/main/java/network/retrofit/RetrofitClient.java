/*
 * Builds the single Retrofit used for shop calls, lazily, on the first call to getInstance. Each
 * request passes through an interceptor that copies the current session token into the
 * authorization header before it is sent, so a sign-in or sign-out applies to the next call
 * without a rebuild. Reply bodies declared as JSONObject are parsed by JsonConverterFactory, and
 * the RxJava call adapter lets service methods return Observables.
 */
package network.retrofit;

import appcore.utility.EnviromentConfig;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import brarilia.SESSION;

/**
 * The one Retrofit instance for shop calls: base url EnviromentConfig.serviceUrl(), replies read
 * as org.json.JSONObject, and the login token sent in the X-ECAPI-Authorization header.
 */
public class RetrofitClient {
    public static final String HEADER_AUTHORIZATION = "X-ECAPI-Authorization";

    private static Retrofit retrofit;

    /**
     * Synchronized, so two threads that arrive first cannot each build a client; every later call
     * returns the cached instance.
     */
    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // Empty when signed out.
                            String token = SESSION.getInstance().getToken();
                            // The token is read on each request rather than once at build time.
                            // header replaces any value already set under this name instead of
                            // adding a second one.
                            Request request = chain.request().newBuilder()
                                    .header(HEADER_AUTHORIZATION, token)
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(EnviromentConfig.serviceUrl())
                    .client(client)
                    .addConverterFactory(new JsonConverterFactory())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /** Gives a reply body as a JSONObject. */
    static class JsonConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit that this factory does not handle the type, so it
            // tries the next converter; only an exact JSONObject.class match is converted.
            if (type != JSONObject.class) return null;
            return new Converter<ResponseBody, JSONObject>() {
                @Override
                public JSONObject convert(ResponseBody body) throws IOException {
                    try {
                        // A parse failure is rethrown as IOException so the call fails like a
                        // network error, and the finally block closes the body whether or not
                        // parsing succeeds.
                        return new JSONObject(body.string());
                    } catch (JSONException e) {
                        throw new IOException(e);
                    } finally {
                        body.close();
                    }
                }
            };
        }
    }
}
