// Stand-in for com.google.firebase.appcheck.FirebaseAppCheck: keeps the installed provider factory.
package com.google.firebase.appcheck;

public class FirebaseAppCheck {
    private static final FirebaseAppCheck instance = new FirebaseAppCheck();
    private AppCheckProviderFactory providerFactory;

    private FirebaseAppCheck() {
    }

    public static FirebaseAppCheck getInstance() {
        return instance;
    }

    /**
     * The factory is only stored, and no token is ever requested.
     */
    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        providerFactory = factory;
    }
}
