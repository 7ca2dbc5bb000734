/*
 * Supplies a reusable transformer, created fresh per call and typed to the stream's element type,
 * for applying one scheduler pair through Observable.compose.
 */
package com.zalrivo.gxsw.http;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    /** 请求在io线程，结果在主线程 */
    public static <T> ObservableTransformer<T, T> compose() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
