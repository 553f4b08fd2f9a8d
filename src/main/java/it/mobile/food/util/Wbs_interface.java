/*
 * Callback receiving a finished web service call's flag, status and result.
 */
package it.mobile.food.util;

public interface Wbs_interface {

    void wbsCallCompleted(String flag, Boolean status, String result);

}
