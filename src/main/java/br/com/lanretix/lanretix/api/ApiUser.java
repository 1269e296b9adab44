/*
 * Account and social endpoints for the signed-in user and for others. Paths under users/me act on
 * whoever the Authorization header identifies, and Api adds that header from Api.token. Paths with
 * users/{id} take an explicit id. Sign-in, info, follow, the uploads and the profile update each
 * return a Call of the user envelope. Lists come either paged or wrapped whole in the envelope.
 * Api.init must have run before any method here.
 */
package br.com.lanretix.lanretix.api;

import br.com.lanretix.lanretix.api.responses.PaginatedResponse;
import br.com.lanretix.lanretix.api.responses.ResponseBody;
import br.com.lanretix.lanretix.models.CivilStatus;
import br.com.lanretix.lanretix.models.Country;
import br.com.lanretix.lanretix.models.Notification;
import br.com.lanretix.lanretix.models.Post;
import br.com.lanretix.lanretix.models.User;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Sign-in, the signed-in user's data, and other users. A null page asks for the first page.
 */
public class ApiUser {

    interface Service {
        @FormUrlEncoded
        @POST("auth/login")
        Call<ResponseBody<User>> login(@Field("email") String email, @Field("password") String password);

        /**
         * Countries and civil statuses come whole inside the envelope, not paged.
         */
        @GET("countries")
        Call<ResponseBody<List<Country>>> countries();

        @GET("civil_statuses")
        Call<ResponseBody<List<CivilStatus>>> civilStatuses();

        @GET("users/me")
        Call<ResponseBody<User>> info();

        /**
         * Overloads info(): with an id it asks for that user instead of users/me.
         */
        @GET("users/{id}")
        Call<ResponseBody<User>> info(@Path("id") long userId);

        @GET("users/me/feed")
        Call<PaginatedResponse<Post>> feed(@Query("page") Integer page);

        @GET("users/me/notifications")
        Call<PaginatedResponse<Notification>> getNotifications(@Query("page") Integer page);

        /**
         * Follow and unfollow share one path and differ only in POST versus DELETE.
         */
        @POST("users/{id}/follow")
        Call<ResponseBody<User>> follow(@Path("id") long userId);

        @DELETE("users/{id}/follow")
        Call<ResponseBody<User>> unfollow(@Path("id") long userId);

        @GET("users/{id}/followers")
        Call<PaginatedResponse<User>> followers(@Path("id") long userId, @Query("page") Integer page);

        @GET("users/{id}/following")
        Call<PaginatedResponse<User>> following(@Path("id") long userId, @Query("page") Integer page);

        /**
         * The part map holds one entry from Api.filePart, whose key carries both the part name
         * image and the file name.
         */
        @Multipart
        @POST("users/me/avatar")
        Call<ResponseBody<User>> uploadAvatar(@PartMap Map<String, RequestBody> image);

        @Multipart
        @POST("users/me/cover")
        Call<ResponseBody<User>> uploadCover(@PartMap Map<String, RequestBody> image);

        /**
         * Retrofit leaves out each null field, so only non-null values reach the server.
         * birth_date is the User's yyyy-MM-dd string.
         */
        @FormUrlEncoded
        @PUT("users/me")
        Call<ResponseBody<User>> update(@Field("name") String name, @Field("last_name") String lastName,
                                        @Field("birth_date") String birthDate, @Field("city") String city,
                                        @Field("state") String state, @Field("phone") String phone,
                                        @Field("country_id") Integer countryId, @Field("gender") Integer gender,
                                        @Field("civil_status") Integer civilStatus,
                                        @Field("old_password") String oldPassword,
                                        @Field("new_password") String newPassword);
    }

    /**
     * Creates a proxy per call. Api.create throws a NullPointerException when Api.init has not
     * run.
     */
    private static Service service() {
        return Api.create(Service.class);
    }

    /**
     * The token of a successful sign-in comes in the X-Auth-Token header.
     */
    public static Call<ResponseBody<User>> login(String email, String password) {
        // Api.token is not set here. The interceptor adds the Authorization header only after the
        // caller stores the header value in Api.token.
        return service().login(email, password);
    }

    public static Call<ResponseBody<List<Country>>> countries() {
        return service().countries();
    }

    public static Call<ResponseBody<List<CivilStatus>>> civilStatuses() {
        return service().civilStatuses();
    }

    public static Call<ResponseBody<User>> info() {
        return service().info();
    }

    public static Call<ResponseBody<User>> info(long userId) {
        return service().info(userId);
    }

    public static Call<PaginatedResponse<Post>> feed(Integer page) {
        return service().feed(page);
    }

    public static Call<PaginatedResponse<Notification>> getNotifications(Integer page) {
        return service().getNotifications(page);
    }

    public static Call<ResponseBody<User>> follow(long userId) {
        return service().follow(userId);
    }

    public static Call<ResponseBody<User>> unfollow(long userId) {
        return service().unfollow(userId);
    }

    public static Call<PaginatedResponse<User>> followers(long userId, Integer page) {
        return service().followers(userId, page);
    }

    public static Call<PaginatedResponse<User>> following(long userId, Integer page) {
        return service().following(userId, page);
    }

    /**
     * The file must be non-null, because Api.filePart reads its name. uploadCover works the same
     * way on users/me/cover.
     */
    public static Call<ResponseBody<User>> uploadAvatar(File image) {
        return service().uploadAvatar(Api.filePart("image", image));
    }

    public static Call<ResponseBody<User>> uploadCover(File image) {
        return service().uploadCover(Api.filePart("image", image));
    }

    /**
     * Sends the user's editable data. Null passwords leave the password as it is.
     */
    public static Call<ResponseBody<User>> update(User user, String oldPassword, String newPassword) {
        // The user must be non-null. The getters map one to one onto the form fields in the
        // Service's parameter order, so reordering them here would send values under the wrong
        // names.
        return service().update(user.getName(), user.getLastName(), user.getBirthDate(), user.getCity(),
                user.getState(), user.getPhone(), user.getCountryId(), user.getGender(),
                user.getCivilStatus(), oldPassword, newPassword);
    }
}
