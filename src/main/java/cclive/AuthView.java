/*
 * Lets the auth flow drive the real-name screen: move between steps, show loading, finish with
 * success or failure, and keep its Rx subscriptions.
 */
package cclive;

import io.reactivex.disposables.Disposable;

/**
 * The real-name screen as the auth flow drives it.
 */
public interface AuthView {
    void startCertify();

    void setPendingInfo(String realName, String idNumber);

    void updateStep(int step, int result);

    void showLoading();

    void hideLoading();

    void onAuthSuccess();

    void onAuthFailed();

    void addDisposable(Disposable disposable);

    void removeDisposable(Disposable disposable);

    void onEvent(AuthCloseEvent closeEvent);
}
