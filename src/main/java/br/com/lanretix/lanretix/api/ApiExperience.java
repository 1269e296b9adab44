/*
 * Experience endpoints as Retrofit calls: each public method asks Api for a Service proxy and
 * hands back an unexecuted Call. Passwords go in a form-encoded body, not in the URL. Api.init
 * must have run first.
 */
package br.com.lanretix.lanretix.api;

import br.com.lanretix.lanretix.api.responses.PaginatedResponse;
import br.com.lanretix.lanretix.api.responses.ResponseBody;
import br.com.lanretix.lanretix.models.Experience;
import br.com.lanretix.lanretix.models.User;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Experiences. Joining, leaving and bidding take the user's password. A null page asks for the
 * first page.
 */
public class ApiExperience {

    interface Service {
        @GET("experiences")
        Call<PaginatedResponse<Experience>> getExperiences(@Query("page") Integer page);

        @FormUrlEncoded
        @POST("experiences/{id}/join")
        Call<ResponseBody<Experience>> join(@Path("id") long experienceId, @Field("password") String password);

        @FormUrlEncoded
        @POST("experiences/{id}/leave")
        Call<ResponseBody<Experience>> leave(@Path("id") long experienceId, @Field("password") String password);

        /**
         * Coins is boxed: a null value is left out of the body, and 25 coins is sent as coins=25.
         */
        @FormUrlEncoded
        @POST("experiences/{id}/bid")
        Call<ResponseBody<Experience>> bid(@Path("id") long experienceId, @Field("coins") Integer coins,
                                           @Field("password") String password);

        /**
         * The ranking is a page of users, not experiences, and is paged like the list above.
         */
        @GET("experiences/{id}/ranking")
        Call<PaginatedResponse<User>> ranking(@Path("id") long experienceId, @Query("page") Integer page);
    }

    /**
     * Builds a fresh proxy per call. Api.create throws a NullPointerException if Api.init has not
     * run.
     */
    private static Service service() {
        return Api.create(Service.class);
    }

    public static Call<PaginatedResponse<Experience>> getExperiences(Integer page) {
        return service().getExperiences(page);
    }

    public static Call<ResponseBody<Experience>> join(long experienceId, String password) {
        return service().join(experienceId, password);
    }

    public static Call<ResponseBody<Experience>> leave(long experienceId, String password) {
        return service().leave(experienceId, password);
    }

    public static Call<ResponseBody<Experience>> bid(long experienceId, Integer coins, String password) {
        return service().bid(experienceId, coins, password);
    }

    public static Call<PaginatedResponse<User>> ranking(long experienceId, Integer page) {
        return service().ranking(experienceId, page);
    }
}
