package clientapi;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.signin.internal.zai;
import com.google.android.gms.signin.internal.zak;

import java.util.Objects;
import java.util.Set;

/**
 * Starts the sign-in request once connected and reports its failures.
 */
public final class SignInClient extends c8.c_2
        implements c7.d_2.a_2, c7.d_2.b_2 {

    public static final c7.a_2.a_3<? extends b8.d_2, b8.a_2>
            DEFAULT_CALLBACK = b8.c_2.a;

    public final Context context;
    public final Handler handler;
    public final c7.a_2.a_3<? extends b8.d_2, b8.a_2> clientFactory;
    public final f7.b_2 clientSettings;
    public final Set<Scope> scopes;

    public b8.d_2 signInClient;
    public ConnectionResultHandler resultHandler;

    /**
     * Constructs a sign-in client.
     *
     * @param context         Application context
     * @param handler         Handler used to post results
     * @param clientSettings  Client settings supplying the scopes
     */
    public SignInClient(Context context, Handler handler, f7.b_2 clientSettings) {
        // The factory is always DEFAULT_CALLBACK; no constructor lets a caller choose another.
        c7.a_2.a_3<? extends b8.d_2, b8.a_2> factory = DEFAULT_CALLBACK;
        this.context = context;
        this.handler = handler;
        this.clientSettings = clientSettings;
        // Scopes are read from clientSettings once, at construction.
        this.scopes = clientSettings.b;
        this.clientFactory = factory;
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        // signInClient must be set before connecting, or requireNonNull throws
        // NullPointerException.
        c8.a_2 client = (c8.a_2) this.signInClient;
        Objects.requireNonNull(client);
        com.google.android.gms.common.internal.c_2.i(this, "Expecting a valid ISignInCallbacks");
        try {
            Account account = client.C.a;
            // Without an account in client.C, a placeholder named "<<default account>>" of type
            // com.google is used.
            if (account == null) {
                account = new Account("<<default account>>", "com.google");
            }
            // A stored sign-in account is looked up only for that placeholder; a real account
            // sends null.
            GoogleSignInAccount signInAccount = "<<default account>>".equals(account.name)
                    ? s6.a_2.a(client.c).b() : null;
            Integer integer = client.E;
            // client.E must be set, or the call fails with "null reference" before any request is
            // made.
            Objects.requireNonNull(integer, "null reference");
            int intValue = integer;
            zat request = new zat(account, intValue, signInAccount);
            ((c8.f_2) client.w()).Y2(new zai(1, request), this);
        } catch (RemoteException e) {
            Log.w("SignInClientImpl", "Remote service probably died when signIn is called");
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                // A failed remote call is still answered: a result with code 8
                // (ConnectionResult.INTERNAL_ERROR) is posted to the handler.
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
     * resultHandler must be a ClientConnectionHandler; a null or other type throws here.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        ((ClientConnectionHandler) this.resultHandler).b(connectionResult);
    }

    /**
     * Suspension is not passed on; it only calls p() on signInClient, which must be an f7.a_2.
     */
    @Override
    public final void onConnectionSuspended(int reason) {
        ((f7.a_2) this.signInClient).p();
    }

}
