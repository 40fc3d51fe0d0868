/*
 * Builds the intent used to bind the Play Store's in-app billing service.
 */
package com.miridor.icons.launcher.touch.screen.widget.notifications.billing;

import android.content.Intent;

public class BillingHelper {

    /**
     * The Play billing service's bind intent.
     */
    public static Intent getServiceIntent() {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Limits the intent to the store's package, so no other app can answer the bind.
        intent.setPackage("com.android.vending");
        return intent;
    }
}
