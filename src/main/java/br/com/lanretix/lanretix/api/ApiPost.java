/*
 * Post and comment endpoints. create turns a Post, a list of club ids and an optional image file
 * into multipart parts. The comment calls use plain paths or a form field. Every method obtains a
 * Service proxy from Api and returns an unexecuted Call.
 */
package br.com.lanretix.lanretix.api;

import br.com.lanretix.lanretix.api.responses.PaginatedResponse;
import br.com.lanretix.lanretix.api.responses.ResponseBody;
import br.com.lanretix.lanretix.models.Comment;
import br.com.lanretix.lanretix.models.Post;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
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
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Posts and their comments. A null page asks for the first page.
 */
public class ApiPost {

    interface Service {
        /**
         * Each list element becomes its own part named entities[]. An empty part map adds no part.
         */
        @Multipart
        @POST("posts")
        Call<ResponseBody<Post>> create(@Part("text") RequestBody text, @Part("content_type") RequestBody contentType,
                                        @Part("entities[]") List<RequestBody> entities,
                                        @PartMap Map<String, RequestBody> image);

        @GET("posts/{id}/comments")
        Call<PaginatedResponse<Comment>> getComments(@Path("id") long postId, @Query("page") Integer page);

        @FormUrlEncoded
        @POST("posts/{id}/comments")
        Call<ResponseBody<Comment>> createComment(@Path("id") long postId, @Field("comment") String comment);

        /**
         * Both the post id and the comment id go in the path.
         */
        @DELETE("posts/{id}/comments/{commentId}")
        Call<ResponseBody<Comment>> deleteComment(@Path("id") long postId, @Path("commentId") long commentId);
    }

    private static Service service() {
        return Api.create(Service.class);
    }

    /**
     * Sends the post to each club in entities, with the image when there is one.
     */
    public static Call<ResponseBody<Post>> create(Post post, ArrayList<Long> entities, File image) {
        // The club id list must be non-null, because a null list throws when iterated. Ids 4 and 7
        // become two text parts, "4" and "7".
        List<RequestBody> entityParts = new ArrayList<>();
        for (Long entity : entities) {
            entityParts.add(Api.textPart(String.valueOf(entity)));
        }
        // With no image an empty map is passed, so the request carries only the text, content type
        // and club parts.
        Map<String, RequestBody> imagePart = image == null
                ? new HashMap<String, RequestBody>() : Api.filePart("image", image);
        // The content type is sent as its decimal text; for example, 3 becomes "3".
        return service().create(Api.textPart(post.getText()), Api.textPart(String.valueOf(post.getContentType())),
                entityParts, imagePart);
    }

    public static Call<PaginatedResponse<Comment>> getComments(long postId, Integer page) {
        return service().getComments(postId, page);
    }

    public static Call<ResponseBody<Comment>> createComment(long postId, String comment) {
        return service().createComment(postId, comment);
    }

    public static Call<ResponseBody<Comment>> deleteComment(long postId, long commentId) {
        return service().deleteComment(postId, commentId);
    }
}
