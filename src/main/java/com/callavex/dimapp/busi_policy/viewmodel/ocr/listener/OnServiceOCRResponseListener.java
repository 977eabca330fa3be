/*
 * Empty class with no members; it declares no callbacks despite its listener name.
 */
package com.callavex.dimapp.busi_policy.viewmodel.ocr.listener;

public class OnServiceOCRResponseListener {
}
