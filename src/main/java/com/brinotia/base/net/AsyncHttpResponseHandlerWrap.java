package com.brinotia.base.net;

/**
 * The callback that AsyncHttpUtil hands each answer on to, with the headers wrapped.
 */
public interface AsyncHttpResponseHandlerWrap {

    void onSuccess(int statusCode, HeaderWrap[] headers, byte[] responseBody);

    void onFailure(int statusCode, HeaderWrap[] headers, byte[] responseBody, Throwable error);
}
