package br.com.lanretix.lanretix.api;

import android.content.Context;

import br.com.lanretix.lanretix.R;
import br.com.lanretix.lanretix.models.User;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

/**
 * The signed-in user and the Retrofit client that every Api* class calls through. The base URL
 * is the api_url setting; the token of the sign-in goes on each request.
 */
public class Api {

    public static User loggedUser;
    public static String token;
    private static Retrofit retrofit;

    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    /**
     * Builds the client on the first call; the app's start calls it before any request.
     */
    public static void init(Context context) {
        if (retrofit != null) {
            return;
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        if (token != null) {
                            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .build();
    }

    static <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    static RequestBody textPart(String text) {
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    /**
     * A file part; Retrofit names the part from the map's key, which carries the file name too.
     */
    static Map<String, RequestBody> filePart(String name, File file) {
        Map<String, RequestBody> part = new HashMap<>();
        part.put(name + "\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        return part;
    }

    /**
     * Forgets the signed-in user and the token.
     */
    public static void logout() {
        loggedUser = null;
        token = null;
    }
}
