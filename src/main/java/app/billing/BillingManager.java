package app.billing;

import android.content.Context;

import com.anjlab.android.iab.v3.BillingProcessor;

/**
 * The served BillingProcessor under the app's own name.
 */
public class BillingManager extends BillingProcessor {

    public interface BillingHandler extends BillingProcessor.IBillingHandler {
    }

    public BillingManager(Context context, String licenseKey, BillingHandler handler) {
        super(context, licenseKey, handler);
    }
}
