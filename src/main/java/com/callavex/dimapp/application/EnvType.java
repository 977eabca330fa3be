/*
 * Four plain constants; values() and ordinal() follow the declared order, with DEV first.
 */
package com.callavex.dimapp.application;

/**
 * The backend environment the app talks to: development, system test, pre-release, production.
 */
public enum EnvType {
    DEV,
    SIT,
    PRE,
    PRO
}
