/*
 * Listens for broadcasts and, only when one carries the Firebase App Indexing update action,
 * queues AppIndexingUpdateService work using the receiving context.
 */
package com.seltaria.pancakerecipes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import kotlin.jvm.internal.Intrinsics;

public final class AppIndexingUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (intent != null) {
            String action = intent.getAction();
            // Comparing with areEqual keeps an intent with no action from throwing; it simply does
            // nothing.
            if (Intrinsics.areEqual("com.google.firebase.appindexing.UPDATE_INDEX", action)) {
                AppIndexingUpdateService.Companion.enqueue(context);
            }
        }
    }
}
