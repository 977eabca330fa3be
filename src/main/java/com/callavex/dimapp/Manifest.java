/*
 * Holds the custom permission names as string constants in a nested permission class, so code can
 * refer to them without retyping the literals.
 */
package com.callavex.dimapp;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.callavex.dimapp.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.callavex.dimapp.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.callavex.dimapp.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.callavex.dimapp.permission.PUSH_WRITE_PROVIDER";
  }
}
