/*
 * Logs each OkHttp call twice through Logger. Before sending, it logs the method, URL, headers and
 * decoded request body. After the reply, it logs the status, elapsed time and decoded response
 * body, and also passes that body to Logger.json. The response is returned to the caller with its
 * body still readable, because only a copy of the buffered bytes is decoded.
 */
package com.zalrivo.gxsw.http;

import android.support.annotation.NonNull;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LoggingInterceptor implements Interceptor {

  /**
   * Charset used when a body has no content type, or its content type names no charset.
   */
  private static final Charset UTF8 = Charset.forName("UTF-8");

  @NonNull
  @Override
  public Response intercept(@NonNull Chain chain) throws IOException {
    Request request = chain.request();
    RequestBody requestBody = request.body();
    String requestBodyString = null;
    if (requestBody != null) {
      Buffer buffer = new Buffer();
      // Copies the whole request body into a local buffer so it can be logged as text; the request
      // passed on to chain.proceed is the same object.
      requestBody.writeTo(buffer);
      Charset charset = UTF8;
      MediaType contentType = requestBody.contentType();
      if (contentType != null) {
        charset = contentType.charset(UTF8);
      }
      if (charset != null) {
        requestBodyString = buffer.readString(charset);
      }
    }

    Logger.d("发送的请求\nmethod：%s\nurl：%s\nheaders: %s\nbody：%s", request.method(),
        request.url(), request.headers(), requestBodyString);

    // nanoTime is used because it measures elapsed time monotonically, unlike wall-clock time.
    long startTime = System.nanoTime();
    Response response = chain.proceed(request);
    long endTime = System.nanoTime();
    long duration = endTime - startTime;

    ResponseBody responseBody = response.body();
    String responseBodyString = null;
    if (responseBody != null) {
      BufferedSource source = responseBody.source();
      // Requesting Long.MAX_VALUE bytes makes the source read to the end of the body, so the
      // buffer then holds the complete response.
      source.request(Long.MAX_VALUE);
      Buffer buffer = source.buffer();
      Charset charset = UTF8;
      MediaType contentType = responseBody.contentType();
      if (contentType != null) {
        try {
          charset = contentType.charset(UTF8);
        } catch (UnsupportedCharsetException e) {
          Logger.e(e, e.getMessage());
        }
      }

      if (charset != null) {
        // Reads from a clone so the source's own buffer keeps its bytes for whoever reads the
        // response body next.
        responseBodyString = buffer.clone().readString(charset);
      }
    }

    // toMillis truncates, so 1,999,999 ns is logged as 1.
    Logger.d("收到响应 %s%s %ss\n请求url：%s\n请求body：%s\n响应body：\n%s", response.code(),
        response.message(), TimeUnit.NANOSECONDS.toMillis(duration), response.request().url(),
        requestBodyString, responseBodyString);
    Logger.json(responseBodyString);
    return response;
  }
}
