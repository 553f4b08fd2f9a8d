package it.mobile.foodpayment;

/**
 * Entry point of the payment module: holds the configuration the app gives at start.
 */
public final class FoodPayment {

    private static FoodPaymentConfig config;

    private FoodPayment() {
    }

    /**
     * No guard here: a later call replaces the config, and getConfig then returns the last one
     * set.
     */
    public static void init(FoodPaymentConfig cfg) {
        config = cfg;
    }

    /**
     * Null until init has run.
     */
    public static FoodPaymentConfig getConfig() {
        return config;
    }
}
