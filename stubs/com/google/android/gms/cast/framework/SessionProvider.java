package com.google.android.gms.cast.framework;

/**
 * Stand-in for the Cast framework's SessionProvider (sessions of other kinds than Cast); the app offers
 * none.
 */
public abstract class SessionProvider {
}
