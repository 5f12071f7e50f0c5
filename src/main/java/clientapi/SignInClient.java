/*
 * Handles connection events for a sign-in client. The constructor stores the context, handler and
 * client settings and reads the required scopes from those settings. signInClient and
 * resultHandler are public fields that must be set before the callbacks arrive. onConnected builds
 * a request from the settings' account and session id and sends it to the remote service, with
 * this object as the callback. If that call throws RemoteException, a failed result is posted on
 * the handler instead; connection failures go to resultHandler.
 */
package clientapi;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.zacs;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.signin.internal.SignInClientImpl;
import com.google.android.gms.signin.internal.zaf;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.signin.internal.zai;
import com.google.android.gms.signin.internal.zak;

import java.util.Objects;
import java.util.Set;

/**
 * Starts the sign-in request once connected and reports its failures.
 */
public final class SignInClient extends com.google.android.gms.signin.internal.zac
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * The constructor always stores this builder as clientFactory, and no constructor parameter
     * can replace it.
     */
    public static final Api.AbstractClientBuilder<? extends com.google.android.gms.signin.zae, com.google.android.gms.signin.SignInOptions>
            DEFAULT_CALLBACK = com.google.android.gms.signin.zad.zac;

    public final Context context;
    public final Handler handler;
    public final Api.AbstractClientBuilder<? extends com.google.android.gms.signin.zae, com.google.android.gms.signin.SignInOptions> clientFactory;
    public final ClientSettings clientSettings;
    public final Set<Scope> scopes;

    /**
     * Set after construction. onConnected casts it to SignInClientImpl and onConnectionSuspended
     * casts it to BaseGmsClient, so it must fit both casts for those callbacks to work.
     */
    public com.google.android.gms.signin.zae signInClient;
    public zacs resultHandler;

    /**
     * Constructs a sign-in client.
     *
     * @param context         Application context
     * @param handler         Handler used to post results
     * @param clientSettings  Client settings supplying the scopes
     */
    public SignInClient(Context context, Handler handler, ClientSettings clientSettings) {
        Api.AbstractClientBuilder<? extends com.google.android.gms.signin.zae, com.google.android.gms.signin.SignInOptions> factory = DEFAULT_CALLBACK;
        this.context = context;
        this.handler = handler;
        this.clientSettings = clientSettings;
        this.scopes = clientSettings.getRequiredScopes();
        this.clientFactory = factory;
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        // A null signInClient passes the cast and is then stopped by requireNonNull; a non-null
        // client of another type fails at the cast.
        SignInClientImpl client = (SignInClientImpl) this.signInClient;
        Objects.requireNonNull(client);
        Preconditions.checkNotNull(this, "Expecting a valid ISignInCallbacks");
        try {
            Account account = this.clientSettings.getAccount();
            // Without an account in the client settings, a placeholder named "<<default account>>" of type
            // com.google is used.
            if (account == null) {
                account = new Account("<<default account>>", "com.google");
            }
            // The saved default GoogleSignInAccount is read from Storage only when the account
            // name equals "<<default account>>", which includes the null-account case above; for
            // any other account signInAccount stays null.
            GoogleSignInAccount signInAccount = "<<default account>>".equals(account.name)
                    ? Storage.getInstance(client.getContext()).getSavedDefaultGoogleSignInAccount() : null;
            Integer integer = this.clientSettings.zab();
            // The client session id must be set, or the call fails with "null reference" before any request is
            // made.
            Objects.requireNonNull(integer, "null reference");
            int intValue = integer;
            // The request holds the account, the session id unboxed from the Integer, and the
            // saved account, which may be null. It is wrapped in a zai built with 1 and passed to
            // zag.
            zat request = new zat(account, intValue, signInAccount);
            ((zaf) client.getService()).zag(new zai(1, request), this);
        } catch (RemoteException e) {
            // Only a RemoteException from the service call reaches this block. Other exceptions,
            // such as the NullPointerException for a missing session id, go to the caller.
            Log.w("SignInClientImpl", "Remote service probably died when signIn is called");
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                // The failure is reported as a zak holding a ConnectionResult with code 8 and no
                // resolution. It is posted to handler inside h1.m_2, so it arrives later on the
                // handler's thread, not within this call.
                ConnectionResult result = new ConnectionResult(8, null);
                zak response = new zak(1, result, null);
                handler.post(new h1.m_2(this, response));
            } catch (RemoteException e1) {
                Log.wtf("SignInClientImpl",
                        "ISignInCallbacks#onSignInComplete should be executed from the same process, unexpected RemoteException.",
                        e);
            }
        }
    }

    /**
     * resultHandler must be set; a null one throws here.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        this.resultHandler.zae(connectionResult);
    }

    /**
     * Suspension is not passed on; it only disconnects signInClient, which must be a BaseGmsClient.
     */
    @Override
    public final void onConnectionSuspended(int reason) {
        ((BaseGmsClient) this.signInClient).disconnect();
    }

}
