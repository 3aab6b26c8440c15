package com.lanremex.ofitpro.network;

import android.content.Intent;

import com.lanremex.ofitpro.Constans;
import com.lanremex.ofitpro.MyApp;
import com.lanremex.ofitpro.R;
import com.lanremex.ofitpro.network.api.RequestApi;
import com.lanremex.ofitpro.network.bean.BaseBean;
import com.lanremex.ofitpro.sharedpreferences.SpUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the server's Retrofit API and runs its calls. Every request carries the stored login
 * authcode in the header "authcode".
 */
public class NetWorkManager {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_NO_LOGIN = 401;

    private static final NetWorkManager instance = new NetWorkManager();
    private static RequestApi request;

    public static NetWorkManager getInstance() {
        return instance;
    }

    public void init() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("authcode", (String) SpUtils.getData(Constans.SHAREDPREFERENCES_KEY_LOGIN_AUTHCODE, ""))
                        .build()))
                .build();
        request = new Retrofit.Builder()
                .baseUrl(MyApp.getApplication().getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RequestApi.class);
    }

    public static RequestApi getRequest() {
        return request;
    }

    /**
     * Runs the call off the main thread and answers on it: the data of a successful answer goes to
     * onSuccess, anything else to onError. The "not logged in" answer is also broadcast as
     * Constans.ACTION_NO_LOGIN.
     */
    public static <T> void toSubscribe(Observable<BaseBean<T>> observable, Consumer<T> onSuccess, Consumer<Throwable> onError) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == CODE_SUCCESS) {
                        onSuccess.accept(bean.getData());
                        return;
                    }
                    if (bean.getCode() == CODE_NO_LOGIN) {
                        MyApp app = MyApp.getApplication();
                        app.sendBroadcast(new Intent(Constans.ACTION_NO_LOGIN).setPackage(app.getPackageName()));
                    }
                    onError.accept(new Exception(bean.getMsg()));
                }, onError);
    }
}
