/*
 * Declares a class with no fields or methods.
 */
package com.callavex.dimapp.main.base.model;

public class SafeInspetionBean {

}
