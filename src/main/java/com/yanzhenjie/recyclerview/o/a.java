/*
 * Holds a single int constant, a, for use elsewhere.
 */
package com.yanzhenjie.recyclerview.o;

public final class a {
  public static final int a = 2131296640;
}
