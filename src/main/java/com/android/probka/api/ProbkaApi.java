/*
 * Retrofit service interface listing the server endpoints. Paths are relative to the client's base
 * URL, and each method returns a Call that the activities run asynchronously with enqueue.
 */
package com.android.probka.api;

import com.android.probka.model.ChatMessage;
import com.android.probka.model.JamPointsResponse;
import com.android.probka.model.UsernameInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ProbkaApi {

    @GET("markers_json.php")
    public Call<JamPointsResponse> getMarkers();

    @FormUrlEncoded
    @POST("loginapi.php")
    public Call<UsernameInfo> login(@Field("email") String email, @Field("password") String password);

    /**
     * Call<Void> means the response body is discarded; only success or failure reaches the
     * callback.
     */
    @FormUrlEncoded
    @POST("recoverpwd_api.php")
    public Call<Void> recoverPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("register_api.php")
    public Call<ChatMessage> register(@Field("username") String username,
                                      @Field("firstname") String firstName,
                                      @Field("lastname") String lastName,
                                      @Field("email") String email,
                                      @Field("password") String password,
                                      @Field("password2") String password2);

    @FormUrlEncoded
    @POST("contact_us.php")
    public Call<Void> contactUs(@Field("email") String email, @Field("text") String text);

    /**
     * Longitude goes under the key "long"; speed is a float while the coordinates are doubles.
     */
    @FormUrlEncoded
    @POST("driverData.php")
    public Call<Void> sendDriverData(@Field("lat") double latitude,
                                     @Field("long") double longitude,
                                     @Field("speed") float speed);
}
