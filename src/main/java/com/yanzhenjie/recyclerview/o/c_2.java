/*
 * Holds a three-value int array a and three int constants whose values 0, 1 and 2 match the
 * array's positions.
 */
package com.yanzhenjie.recyclerview.o;

public final class c_2 {
  public static final int[] a = new int[] {
    2130968776, 2130968978, 2130969131
  };

  public static final int b = 0;

  public static final int c = 1;

  public static final int d = 2;
}
