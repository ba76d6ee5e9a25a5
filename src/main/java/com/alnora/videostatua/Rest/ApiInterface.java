/*
 * Declares the three form-encoded POST calls the app makes to its server: device registration, the
 * video list, and a like or unlike of one video. Retrofit turns each method into a request that
 * sends the @Field arguments as the form body and the last argument as the Authorization header.
 */
package com.alnora.videostatua.Rest;

import com.alnora.videostatua.Isdatalike;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("auth")
    Call<Object> getAuth(@Field("device_tocken") String device_tocken, @Field("device_type") String device_type,
                         @Field("country") String country, @Field("app") String app,
                         @Field("api_key") String api_key, @Header("Authorization") String authorization);

    /**
     * Like the registration call, the list is typed as Object, so Gson hands back plain maps and
     * lists keyed by the server's field names rather than typed objects.
     */
    @FormUrlEncoded
    @POST("videos")
    Call<Object> getAll(@Field("device_tocken") String device_tocken, @Field("user_id") String user_id,
                        @Field("app") String app, @Field("api_key") String api_key,
                        @Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("like")
    Call<Isdatalike> setlike(@Field("device_tocken") String device_tocken, @Field("user_id") String user_id,
                             @Field("video_id") String video_id, @Field("videoname") String videoname,
                             @Field("app") String app, @Field("action") String action,
                             @Field("api_key") String api_key, @Header("Authorization") String authorization);
}
