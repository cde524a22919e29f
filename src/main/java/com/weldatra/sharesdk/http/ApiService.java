/*
 * Declares the HTTP calls of the SDK for Retrofit. Every method takes the request URL as its first
 * argument through @Url, so the caller picks the endpoint on each call, and a relative path
 * resolves against the Retrofit base URL. GET methods carry all their data in that URL, while POST
 * methods send form-encoded fields. Each method returns a Retrofit Call that sends nothing until
 * the caller executes or enqueues it, and its JSON reply is parsed into GooglePayInfo, UserEntity,
 * GiftsInfo or UserSwitch.
 */
package com.weldatra.sharesdk.http;

import com.weldatra.sharesdk.entity.GiftsInfo;
import com.weldatra.sharesdk.entity.GooglePayInfo;
import com.weldatra.sharesdk.entity.UserEntity;
import com.weldatra.sharesdk.entity.UserSwitch;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * Posts the same six form fields as verifyGooglePayResult, under the same names, and only the
     * method name differs. A null argument leaves its field out of the form body rather than
     * sending the text null.
     */
    @FormUrlEncoded
    @POST
    Call<GooglePayInfo> verifyGooglePay(@Url String path,
                                        @Field("dPd_param") String dpdParam,
                                        @Field("od_param") String odParam,
                                        @Field("packageName") String packageName,
                                        @Field("productId") String productId,
                                        @Field("pTn_param") String ptnParam,
                                        @Field("md5_post") String md5Post);

    @FormUrlEncoded
    @POST
    Call<GooglePayInfo> verifyGooglePayResult(@Url String path,
                                              @Field("dPd_param") String dpdParam,
                                              @Field("od_param") String odParam,
                                              @Field("packageName") String packageName,
                                              @Field("productId") String productId,
                                              @Field("pTn_param") String ptnParam,
                                              @Field("md5_post") String md5Post);

    /**
     * The GET methods from here through getUserHistory share one shape: the whole request lives in
     * path, so the caller must already have encoded any query parameters into it.
     */
    @GET
    Call<UserEntity> getAccountInfo(@Url String path);

    @GET
    Call<UserEntity> getUserInfo(@Url String path);

    @GET
    Call<UserEntity> getUserLevel(@Url String path);

    @GET
    Call<UserEntity> getUserRank(@Url String path);

    @GET
    Call<UserEntity> getUserTask(@Url String path);

    @GET
    Call<UserEntity> getUserBalance(@Url String path);

    @GET
    Call<UserEntity> getUserProfile(@Url String path);

    /**
     * Unlike its neighbours, this reply is parsed as GiftsInfo, not UserEntity.
     */
    @GET
    Call<GiftsInfo> getGifts(@Url String path);

    @GET
    Call<UserEntity> getUserCoupon(@Url String path);

    @GET
    Call<UserEntity> getUserSetting(@Url String path);

    @GET
    Call<UserEntity> getUserNotice(@Url String path);

    @GET
    Call<UserEntity> getUserFriends(@Url String path);

    /**
     * Parsed as UserSwitch, while the other GET calls in this group give UserEntity or GiftsInfo.
     */
    @GET
    Call<UserSwitch> getSwitchConfig(@Url String path);

    @GET
    Call<UserEntity> getUserActivity(@Url String path);

    @GET
    Call<UserEntity> getUserMessage(@Url String path);

    @GET
    Call<UserEntity> getUserOrders(@Url String path);

    @GET
    Call<UserEntity> getUserWallet(@Url String path);

    @GET
    Call<UserEntity> getUserRecord(@Url String path);

    @GET
    Call<UserEntity> getUserHistory(@Url String path);

    /**
     * Sends ten form fields and is the only POST call that returns UserEntity rather than
     * GooglePayInfo. Every value is a String, so the caller must convert numbers such as
     * player_level before passing them.
     */
    @FormUrlEncoded
    @POST
    Call<UserEntity> reportGameRole(@Url String path,
                                    @Field("type") String type,
                                    @Field("uid") String uid,
                                    @Field("server_name") String serverName,
                                    @Field("player_name") String playerName,
                                    @Field("player_level") String playerLevel,
                                    @Field("ctime") String ctime,
                                    @Field("exp") String exp,
                                    @Field("fight") String fight,
                                    @Field("round") String round,
                                    @Field("barrier") String barrier);

    /**
     * Sends the fields of submitProductOrder plus is_subscribe, which sits before md5_post. The
     * parameter order here sets the field order in the encoded body.
     */
    @FormUrlEncoded
    @POST
    Call<GooglePayInfo> submitSubscriptionOrder(@Url String path,
                                                @Field("pe_param") String peParam,
                                                @Field("extend") String extend,
                                                @Field("productId") String productId,
                                                @Field("ex_no") String exNo,
                                                @Field("player_server") String playerServer,
                                                @Field("player_role") String playerRole,
                                                @Field("is_subscribe") String isSubscribe,
                                                @Field("md5_post") String md5Post);

    /**
     * Sends the same fields as submitSubscriptionOrder, without is_subscribe.
     */
    @FormUrlEncoded
    @POST
    Call<GooglePayInfo> submitProductOrder(@Url String path,
                                           @Field("pe_param") String peParam,
                                           @Field("extend") String extend,
                                           @Field("productId") String productId,
                                           @Field("ex_no") String exNo,
                                           @Field("player_server") String playerServer,
                                           @Field("player_role") String playerRole,
                                           @Field("md5_post") String md5Post);

    /**
     * Also leaves out productId, sending only pe_param, extend, the order and player fields, and
     * md5_post.
     */
    @FormUrlEncoded
    @POST
    Call<GooglePayInfo> submitPayOrder(@Url String path,
                                       @Field("pe_param") String peParam,
                                       @Field("extend") String extend,
                                       @Field("ex_no") String exNo,
                                       @Field("player_server") String playerServer,
                                       @Field("player_role") String playerRole,
                                       @Field("md5_post") String md5Post);

    /**
     * The single-URL GET calls of the request classes, one per endpoint; the endpoint is the
     * whole URL the caller passes (sendEmailCode is User/send_email).
     */
    @GET
    Call<UserEntity> login(@Url String path);

    @GET
    Call<UserEntity> register(@Url String path);

    @GET
    Call<UserEntity> visitorLogin(@Url String path);

    @GET
    Call<UserEntity> facebookLogin(@Url String path);

    @GET
    Call<UserEntity> checkFacebookAccount(@Url String path);

    @GET
    Call<UserEntity> logout(@Url String path);

    @GET
    Call<UserEntity> reportOnline(@Url String path);

    @GET
    Call<UserEntity> integralWallData(@Url String path);

    @GET
    Call<UserEntity> showGonggao(@Url String path);

    @GET
    Call<UserEntity> checkCurrentStatus(@Url String path);

    @GET
    Call<UserEntity> verifyEmail(@Url String path);

    @GET
    Call<UserEntity> sendEmailCode(@Url String path);

    @GET
    Call<UserEntity> forgetPassword(@Url String path);

    @GET
    Call<UserEntity> modifyPassword(@Url String path);

    @GET
    Call<UserEntity> facebookShare(@Url String path);

    @GET
    Call<UserEntity> getGift(@Url String path);

    @GET
    Call<UserEntity> paySwitch(@Url String path);
}
