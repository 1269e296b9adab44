/*
 * Club endpoints as Retrofit calls: each public method gets a Service proxy from Api and returns
 * an unexecuted Call that the caller enqueues or executes. Api.init must have run first, because
 * Api.create reads its Retrofit instance.
 */
package br.com.lanretix.lanretix.api;

import br.com.lanretix.lanretix.api.responses.PaginatedResponse;
import br.com.lanretix.lanretix.api.responses.ResponseBody;
import br.com.lanretix.lanretix.models.Entity;
import br.com.lanretix.lanretix.models.Post;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Clubs: their feed, joining and leaving, and the search. A null page asks for the first page.
 */
public class ApiEntity {

    /**
     * Each path fills {id} from the long id argument.
     */
    interface Service {
        @GET("entities/{id}/feed")
        Call<PaginatedResponse<Post>> feed(@Path("id") long entityId, @Query("page") Integer page);

        @POST("entities/{id}/fans")
        Call<ResponseBody<Entity>> joinClub(@Path("id") long entityId);

        @DELETE("entities/{id}/fans")
        Call<ResponseBody<Entity>> leaveClub(@Path("id") long entityId);

        /**
         * Retrofit repeats a list query once per element, so categories 1 and 3 give
         * categories[]=1&categories[]=3. A null list or a null query is left out of the URL.
         */
        @GET("entities/search")
        Call<PaginatedResponse<Entity>> search(@Query("q") String query, @Query("categories[]") ArrayList<Integer> categories);
    }

    /**
     * Builds a new proxy on every call rather than caching one.
     */
    private static Service service() {
        return Api.create(Service.class);
    }

    public static Call<PaginatedResponse<Post>> feed(long entityId, Integer page) {
        return service().feed(entityId, page);
    }

    public static Call<ResponseBody<Entity>> joinClub(long entityId) {
        return service().joinClub(entityId);
    }

    public static Call<ResponseBody<Entity>> leaveClub(long entityId) {
        return service().leaveClub(entityId);
    }

    /**
     * Clubs whose name holds the text, in any of the given categories.
     */
    public static Call<PaginatedResponse<Entity>> search(String query, ArrayList<Integer> categories) {
        return service().search(query, categories);
    }
}
