package d.c.a.a.d;

/**
 * Stand-in for the WeChat sign-in SDK's auth request: scope (c) and state (d_4).
 */
public class c_2 {
    public String c;
    public String d_4;
}
