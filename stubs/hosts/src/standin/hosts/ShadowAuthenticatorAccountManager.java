// Stand-in for the authenticator app (a host): it is not rebuilt; this Robolectric shadow plays its part.
package standin.hosts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorDescription;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * Answers AccountManager.getAuthTokenByFeatures as the authenticator app of that account type would:
 * with no authenticator installed for the type it fails with AuthenticatorException; with one but no
 * account the user backs out of adding one (OperationCanceledException); otherwise it hands out the
 * first account's name and the auth token stored for it (addAccount, setAuthToken).
 */
@Implements(AccountManager.class)
public class ShadowAuthenticatorAccountManager extends ShadowAccountManager {

    @Implementation
    protected AccountManagerFuture<Bundle> getAuthTokenByFeatures(String accountType, String authTokenType,
            String[] features, Activity activity, Bundle addAccountOptions, Bundle getAuthTokenOptions,
            AccountManagerCallback<Bundle> callback, Handler handler) {
        boolean installed = false;
        for (AuthenticatorDescription description : getAuthenticatorTypes()) {
            installed |= description.type.equals(accountType);
        }
        Account[] accounts = getAccountsByType(accountType);
        Bundle result = new Bundle();
        Exception failure = null;
        if (!installed) {
            failure = new AuthenticatorException("no authenticator for " + accountType);
        } else if (accounts.length == 0) {
            failure = new OperationCanceledException("no account added");
        } else {
            result.putString(AccountManager.KEY_ACCOUNT_NAME, accounts[0].name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, accounts[0].type);
            result.putString(AccountManager.KEY_AUTHTOKEN, peekAuthToken(accounts[0], authTokenType));
        }
        final Exception error = failure;
        AccountManagerFuture<Bundle> future = new AccountManagerFuture<Bundle>() {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public Bundle getResult() throws OperationCanceledException, AuthenticatorException {
                if (error instanceof AuthenticatorException) {
                    throw (AuthenticatorException) error;
                }
                if (error instanceof OperationCanceledException) {
                    throw (OperationCanceledException) error;
                }
                return result;
            }

            @Override
            public Bundle getResult(long timeout, TimeUnit unit) throws OperationCanceledException, AuthenticatorException {
                return getResult();
            }
        };
        if (callback != null) {
            (handler != null ? handler : new Handler(android.os.Looper.getMainLooper())).post(() -> callback.run(future));
        }
        return future;
    }
}
