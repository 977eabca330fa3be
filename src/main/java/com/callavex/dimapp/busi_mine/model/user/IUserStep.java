/*
 * Single-method callback: implementers receive one boolean, nextFlag, through doNext.
 */
package com.callavex.dimapp.busi_mine.model.user;

public interface IUserStep {
    public void doNext(boolean nextFlag);
}
