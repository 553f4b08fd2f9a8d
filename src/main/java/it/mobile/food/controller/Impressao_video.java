/*
 * Declares an empty controller class with no fields or methods.
 */
package it.mobile.food.controller;

public class Impressao_video {

}
