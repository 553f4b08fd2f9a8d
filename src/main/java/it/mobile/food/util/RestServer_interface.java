/*
 * Callback for RestServer carrying the request flag, success status, and response body or error
 * message.
 */
package it.mobile.food.util;

public interface RestServer_interface {
    void restRequestCompleted(String flag, Boolean status, String result);
}
