/*
 * Declares the server endpoints for Retrofit, which NetWorkManager binds to the configured base
 * URL. Each call is a form-encoded POST of the given map and yields an Observable of the common
 * BaseBean answer, meant to be run through NetWorkManager.toSubscribe.
 */
package com.lanremex.ofitpro.network.api;

import com.google.gson.JsonObject;
import com.lanremex.ofitpro.network.bean.BaseBean;
import com.lanremex.ofitpro.network.bean.LoginBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server's calls. Every parameter map carries the common parameters and their sign.
 */
public interface RequestApi {

    /**
     * The path is relative, so it resolves under the base URL.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseBean<LoginBean>> postLogin(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/login/renew")
    Observable<BaseBean<LoginBean>> postLoginRenew(@FieldMap Map<String, String> map);

    /**
     * The data comes back as a raw JsonObject, with no typed bean.
     */
    @FormUrlEncoded
    @POST("member/life")
    Observable<BaseBean<JsonObject>> postAddMemberLife(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("advert/config")
    Observable<BaseBean<JsonObject>> postAdvertConfig(@FieldMap Map<String, String> map);
}
