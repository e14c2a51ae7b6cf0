// Stand-in for com.google.android.gms.tasks.CancellationTokenSource (Play services Tasks): hands out
// a token; nothing here cancels it.
package com.google.android.gms.tasks;

public class CancellationTokenSource {
    private final CancellationToken token = new CancellationToken() {
        @Override
        public boolean isCancellationRequested() {
            return false;
        }

        @Override
        public CancellationToken onCanceledRequested(OnTokenCanceledListener listener) {
            return this;
        }
    };

    public CancellationToken getToken() {
        return token;
    }
}
