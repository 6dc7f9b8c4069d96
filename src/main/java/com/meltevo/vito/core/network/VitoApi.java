/*
 * Declares the HTTP endpoints as a Retrofit interface; an implementation built from ApiClient's
 * instance turns each method into a Call that the caller must execute or enqueue. The paths are
 * relative, so they resolve under the configured base URL. Most methods take the action query
 * value from the caller, so one script path serves several operations.
 */
package com.meltevo.vito.core.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.meltevo.vito.model.PhoneInfo;
import com.meltevo.vito.response.PostListResponse;
import com.meltevo.vito.response.TopVideosResponse;
import com.meltevo.vito.response.UserResponse;
import com.meltevo.vito.response.VideoDetailResponse;
import com.meltevo.vito.response.VideoListResponse;

public interface VitoApi
{
    /**
     * The action is fixed in the path, so this call and fetchDiscover take no arguments.
     */
    @GET(value = "api-vito.php?action=top")
    Call<TopVideosResponse> fetchTopVideos();

    @GET(value = "api-vito.php?action=discover")
    Call<VideoListResponse> fetchDiscover();

    /**
     * Retrofit URL-encodes each query value and leaves out a parameter whose value is null.
     */
    @GET(value = "api-vito.php")
    Call<VideoListResponse> searchVideos(
            @Query(value = "action") String action,
            @Query(value = "query") String query
    );

    @GET(value = "api-vito.php")
    Call<VideoDetailResponse> fetchRelatedVideos(
            @Query(value = "action") String action,
            @Query(value = "id") int videoId
    );

    @GET(value = "api-vito.php")
    Call<VideoListResponse> fetchNearbyVideos(
            @Query(value = "action") String action,
            @Query(value = "lat") String latitude,
            @Query(value = "lon") String longitude
    );

    /**
     * This is the same path and query names as fetchRelatedVideos; only the action value passed in
     * and the response type differ.
     */
    @GET(value = "api-vito.php")
    Call<VideoListResponse> fetchVideoById(
            @Query(value = "action") String action,
            @Query(value = "id") int id
    );

    @GET(value = "api-blog.php")
    Call<PostListResponse> fetchBlogPosts(
            @Query(value = "action") String action,
            @Query(value = "offset") String offset
    );

    /**
     * The Gson converter serializes PhoneInfo into the JSON body, giving its app and phone keys,
     * while the action travels in the query string.
     */
    @POST(value = "api-user.php")
    Call<UserResponse> postUserAction(
            @Query(value = "action") String action,
            @Body PhoneInfo phone
    );
}
