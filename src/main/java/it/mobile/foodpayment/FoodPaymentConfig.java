package it.mobile.foodpayment;

/**
 * Settings the payment module takes from the app (FoodMobileApp supplies them at start).
 */
public interface FoodPaymentConfig {

    String getCieloClientId();

    String getCieloAccessToken();

    /**
     * Scheme the terminal apps call back on, e.g. "food-mobile".
     */
    String getCallbackScheme();

    /**
     * Name of the settings file in the app's files dir.
     */
    String getPropertiesFileName();
}
