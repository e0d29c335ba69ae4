// Stand-in for Facebook's FacebookCallback: success, cancel and error outcomes of a request.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
