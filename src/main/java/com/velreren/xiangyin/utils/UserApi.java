/*
 * Retrofit declaration of the server's endpoints under /v0.8, resolved against ApiClient.BASE_URL.
 * Most calls carry the same four parameters: JsonStr holds the JSON request, SignStr its signature
 * from ApiClient.sign, DeviceId the device tag and token the user token. GET endpoints send them
 * as query parameters, while the @FormUrlEncoded POST endpoints send them as form fields. Gson,
 * set in ApiClient.createApi, parses DataModel wrappers, or BaseModel when no typed data comes
 * back. The area data, boot page and raw URL calls take at most a path value and send no
 * signature.
 */
package com.velreren.xiangyin.utils;

import com.velreren.xiangyin.model.BaseModel;
import com.velreren.xiangyin.model.BootPage;
import com.velreren.xiangyin.model.DataModel;
import com.velreren.xiangyin.model.QiuniuToken;
import com.velreren.xiangyin.model.RemarkResult;
import com.velreren.xiangyin.model.UserInfo;
import com.velreren.xiangyin.model.base.AppPayReqData;
import com.velreren.xiangyin.model.base.AppVersionDTO;
import com.velreren.xiangyin.model.base.AreaDataDTO;
import com.velreren.xiangyin.model.base.CarouselFigureDTO;
import com.velreren.xiangyin.model.base.FullAddress;
import com.velreren.xiangyin.model.base.MainAreaAlias;
import com.velreren.xiangyin.model.base.PostCatalogDTO;
import com.velreren.xiangyin.model.base.TalkilalkDTO;
import com.velreren.xiangyin.model.base.TalkilalkRemarkDTO;
import com.velreren.xiangyin.model.base.TopicDTO;
import com.velreren.xiangyin.model.classify.CarpoolItem;
import com.velreren.xiangyin.model.classify.FavorableItem;
import com.velreren.xiangyin.model.classify.MatchmakeItem;
import com.velreren.xiangyin.model.classify.RecruitItem;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface UserApi {
    /**
     * A leading slash makes Retrofit resolve the path from the host root, dropping any path
     * segment in BASE_URL; a null token, as getUserId can return before login, is left out of the
     * query by Retrofit.
     */
    @GET("/v0.8/user/login")
    Call<DataModel<UserInfo>> login(
            @Query("JsonStr") String jsonStr,
            @Query("SignStr") String signStr,
            @Query("DeviceId") String deviceId,
            @Query("token") String token
    );

    /**
     * ChatHelper calls this with a JsonStr of the form {"userId": id} and saves the returned user
     * into the local user table.
     */
    @GET("/v0.8/user/detail")
    Call<DataModel<UserInfo>> getUserDetail(
            @Query("JsonStr") String jsonStr,
            @Query("SignStr") String signStr,
            @Query("DeviceId") String deviceId,
            @Query("token") String token);

    /**
     * Although it changes data, this is a GET, so the edited fields travel in the query string
     * inside JsonStr.
     */
    @GET("/v0.8/user/edit")
    Call<DataModel<UserInfo>> editUser(
            @Query("JsonStr") String jsonStr,
            @Query("SignStr") String signStr,
            @Query("DeviceId") String deviceId,
            @Query("token") String token);

    @GET
    Call<ResponseBody> fetchUrl(@Url String url);

    /**
     * Retrofit URL-encodes areaCode into the path; no signature, device tag or token is sent with
     * it.
     */
    @GET("/v0.8/areaData/{areaCode}")
    Call<DataModel<MainAreaAlias>> getAreaData(@Path("areaCode") String areaCode);

    /**
     * Like the hot home town and boot page calls, this takes no parameters at all.
     */
    @GET("/v0.8/areaData/hotWorkSpace")
    Call<DataModel<ArrayList<AreaDataDTO>>> getHotWorkSpaces();

    /**
     * Returns a single AreaDataDTO for allSubLevel, while subLevel below returns a list, so the
     * two are not interchangeable at the call site.
     */
    @GET("/v0.8/areaData/areaCode/{areaCode}/allSubLevel")
    Call<DataModel<AreaDataDTO>> getAllSubAreaData(@Path("areaCode") String areaCode);

    @GET("/v0.8/areaData/hotHomeTown")
    Call<DataModel<ArrayList<AreaDataDTO>>> getHotHomeTowns();

    /**
     * Answers with BaseModel only, so callers learn success or failure but get no typed data back.
     */
    @GET("/v0.8/user/fillReferralCode")
    Call<BaseModel> fillReferralCode(@Query("JsonStr") String jsonStr,
                                     @Query("SignStr") String signStr,
                                     @Query("DeviceId") String deviceId,
                                     @Query("token") String token);

    @GET("/v0.8/areaData/areaCode/{areaCode}/subLevel")
    Call<DataModel<ArrayList<AreaDataDTO>>> getSubAreaData(@Path("areaCode") String areaCode);

    /**
     * The int level is converted with toString, so level 2 requests /v0.8/areaData/level/2.
     */
    @GET("/v0.8/areaData/level/{level}")
    Call<DataModel<ArrayList<AreaDataDTO>>> getAreaDataByLevel(@Path("level") int level);

    @GET("/v0.8/bootPage/current")
    Call<DataModel<BootPage>> getCurrentBootPage();

    @GET("/v0.8/user/fullAddress")
    Call<DataModel<FullAddress>> getFullAddress(@Query("JsonStr") String jsonStr,
                                                @Query("SignStr") String signStr,
                                                @Query("DeviceId") String deviceId,
                                                @Query("token") String token);

    @GET("/v0.8/postCatalog/user/chargeStatus")
    Call<BaseModel> getPostCatalogChargeStatus(@Query("JsonStr") String jsonStr,
                                               @Query("SignStr") String signStr,
                                               @Query("DeviceId") String deviceId,
                                               @Query("token") String token);

    /**
     * This, getUserBalance and the charge-status call all map to BaseModel, so Gson ignores any
     * response field BaseModel does not declare.
     */
    @GET("/v0.8/user/apprentice")
    Call<BaseModel> getApprentice(@Query("JsonStr") String jsonStr,
                                               @Query("SignStr") String signStr,
                                               @Query("DeviceId") String deviceId,
                                               @Query("token") String token);

    @GET("/v0.8/user/balance")
    Call<BaseModel> getUserBalance(@Query("JsonStr") String jsonStr,
                                               @Query("SignStr") String signStr,
                                               @Query("DeviceId") String deviceId,
                                               @Query("token") String token);

    /**
     * Deletion is sent as a GET; the catalog to delete travels inside JsonStr.
     */
    @GET("/v0.8/postCatalog/delete")
    Call<BaseModel> deletePostCatalog(@Query("JsonStr") String jsonStr,
                                               @Query("SignStr") String signStr,
                                               @Query("DeviceId") String deviceId,
                                               @Query("token") String token);

    @GET("/v0.8/postCatalog/user")
    Call<DataModel<ArrayList<PostCatalogDTO>>> getUserPostCatalog(@Query("JsonStr") String jsonStr,
                                                         @Query("SignStr") String signStr,
                                                         @Query("DeviceId") String deviceId,
                                                         @Query("token") String token);

    /**
     * Its CarouselFigureDTO elements are the type GlideImageLoader casts banner items to.
     */
    @GET("/v0.8/carouselFigure/areaData")
    Call<DataModel<ArrayList<CarouselFigureDTO>>> getCarouselFigures(@Query("JsonStr") String jsonStr,
                                                                    @Query("SignStr") String signStr,
                                                                    @Query("DeviceId") String deviceId,
                                                                    @Query("token") String token);

    @GET("/v0.8/talkilalk/user")
    Call<DataModel<ArrayList<TalkilalkDTO>>> getUserTalkilalks(@Query("JsonStr") String jsonStr,
                                                              @Query("SignStr") String signStr,
                                                              @Query("DeviceId") String deviceId,
                                                              @Query("token") String token);

    @GET("/v0.8/topic/recommendTopic")
    Call<DataModel<ArrayList<TopicDTO>>> getRecommendTopics(@Query("JsonStr") String jsonStr,
                                                           @Query("SignStr") String signStr,
                                                           @Query("DeviceId") String deviceId,
                                                           @Query("token") String token);

    @GET("/v0.8/topic/areaCode")
    Call<DataModel<ArrayList<TopicDTO>>> getAreaTopics(@Query("JsonStr") String jsonStr,
                                                      @Query("SignStr") String signStr,
                                                      @Query("DeviceId") String deviceId,
                                                      @Query("token") String token);

    /**
     * Returns a list of QiuniuToken; the uploads themselves go through the Qiniu SDK configured by
     * ApiClient.uploadConfiguration, not through this interface.
     */
    @GET("/v0.8/uploadToken/getUploadToken")
    Call<DataModel<ArrayList<QiuniuToken>>> getUploadTokens(@Query("JsonStr") String jsonStr,
                                                           @Query("SignStr") String signStr,
                                                           @Query("DeviceId") String deviceId,
                                                           @Query("token") String token);

    @FormUrlEncoded
    @POST("/v0.8/talkilalk/add")
    Call<BaseModel> addTalkilalk(@Field("JsonStr") String jsonStr,
                                 @Field("SignStr") String signStr,
                                 @Field("DeviceId") String deviceId,
                                 @Field("token") String token);

    @GET("/v0.8/topic/detail")
    Call<DataModel<TopicDTO>> getTopicDetail(@Query("JsonStr") String jsonStr,
                                            @Query("SignStr") String signStr,
                                            @Query("DeviceId") String deviceId,
                                            @Query("token") String token);

    @GET("/v0.8/talkilalk/topic")
    Call<DataModel<ArrayList<TalkilalkDTO>>> getTalkilalksByTopic(@Query("JsonStr") String jsonStr,
                                                              @Query("SignStr") String signStr,
                                                              @Query("DeviceId") String deviceId,
                                                              @Query("token") String token);

    @GET("/v0.8/talkilalkRemark/detail")
    Call<DataModel<TalkilalkRemarkDTO>> getTalkilalkRemarkDetail(@Query("JsonStr") String jsonStr,
                                                                @Query("SignStr") String signStr,
                                                                @Query("DeviceId") String deviceId,
                                                                @Query("token") String token);

    /**
     * Adding a remark is a GET, unlike addTalkilalk, which is a form POST; the result comes back
     * as RemarkResult.
     */
    @GET("/v0.8/talkilalkRemark/add")
    Call<DataModel<RemarkResult>> addTalkilalkRemark(@Query("JsonStr") String jsonStr,
                                               @Query("SignStr") String signStr,
                                               @Query("DeviceId") String deviceId,
                                               @Query("token") String token);

    /**
     * Returns a list of UserInfo, the same model that login and getUserDetail return.
     */
    @GET("/v0.8/townsmen/address")
    Call<DataModel<ArrayList<UserInfo>>> getTownsmenAddresses(@Query("JsonStr") String jsonStr,
                                                             @Query("SignStr") String signStr,
                                                             @Query("DeviceId") String deviceId,
                                                             @Query("token") String token);

    @GET("/v0.8/matchmake/areaData")
    Call<DataModel<ArrayList<MatchmakeItem>>> getMatchmakeItems(@Query("JsonStr") String jsonStr,
                                                               @Query("SignStr") String signStr,
                                                               @Query("DeviceId") String deviceId,
                                                               @Query("token") String token);

    /**
     * The matchmake, recruit, favorable and carpool add calls are form POSTs that return
     * AppPayReqData inside DataModel instead of BaseModel.
     */
    @FormUrlEncoded
    @POST("/v0.8/matchmake/add")
    Call<DataModel<AppPayReqData>> addMatchmake(@Field("JsonStr") String jsonStr,
                                 @Field("SignStr") String signStr,
                                 @Field("DeviceId") String deviceId,
                                 @Field("token") String token);

    @GET("/v0.8/recruit/areaData")
    Call<DataModel<ArrayList<RecruitItem>>> getRecruitItems(@Query("JsonStr") String jsonStr,
                                                               @Query("SignStr") String signStr,
                                                               @Query("DeviceId") String deviceId,
                                                               @Query("token") String token);

    @FormUrlEncoded
    @POST("/v0.8/recruit/add")
    Call<DataModel<AppPayReqData>> addRecruit(@Field("JsonStr") String jsonStr,
                               @Field("SignStr") String signStr,
                               @Field("DeviceId") String deviceId,
                               @Field("token") String token);

    /**
     * Sent as a GET carrying the signed JsonStr; only BaseModel comes back.
     */
    @GET("/v0.8/share/callback")
    Call<BaseModel> shareCallback(
            @Query("JsonStr") String jsonStr,
            @Query("SignStr") String signStr,
            @Query("DeviceId") String deviceId,
            @Query("token") String token);

    /**
     * Even this version query is signed and carries the device tag and token, unlike the unsigned
     * area calls.
     */
    @GET("/v0.8/appVersion/current")
    Call<DataModel<AppVersionDTO>> getCurrentAppVersion(
                                       @Query("JsonStr") String jsonStr,
                                       @Query("SignStr") String signStr,
                                       @Query("DeviceId") String deviceId,
                                       @Query("token") String token);

    /**
     * Feedback is submitted with GET, so its text rides in the query string inside JsonStr.
     */
    @GET("/v0.8/feedback/add")
    Call<BaseModel> addFeedback(
            @Query("JsonStr") String jsonStr,
            @Query("SignStr") String signStr,
            @Query("DeviceId") String deviceId,
            @Query("token") String token);

    @FormUrlEncoded
    @POST("/v0.8/favorable/add")
    Call<DataModel<AppPayReqData>> addFavorable(
            @Field("JsonStr") String jsonStr,
            @Field("SignStr") String signStr,
            @Field("DeviceId") String deviceId,
            @Field("token") String token);

    /**
     * Each listing call pairs with an add call: the same four parameters, but GET instead of POST,
     * and a list of items inside DataModel.
     */
    @GET("/v0.8/favorable/areaData")
    Call<DataModel<ArrayList<FavorableItem>>> getFavorableItems(
            @Query("JsonStr") String jsonStr,
            @Query("SignStr") String signStr,
            @Query("DeviceId") String deviceId,
            @Query("token") String token);

    @FormUrlEncoded
    @POST("/v0.8/carpool/add")
    Call<DataModel<AppPayReqData>> addCarpool(
            @Field("JsonStr") String jsonStr,
            @Field("SignStr") String signStr,
            @Field("DeviceId") String deviceId,
            @Field("token") String token);

    @GET("/v0.8/carpool/areaData")
    Call<DataModel<ArrayList<CarpoolItem>>> getCarpoolItems(
            @Query("JsonStr") String jsonStr,
            @Query("SignStr") String signStr,
            @Query("DeviceId") String deviceId,
            @Query("token") String token);
}
