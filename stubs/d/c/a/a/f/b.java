package d.c.a.a.f;

/**
 * Stand-in for the WeChat sign-in SDK's API handle (a sign-in service, not rebuilt here).
 */
public interface b {

    /** Whether the WeChat app is installed. */
    boolean a();

    /** Sends a request to the WeChat app. */
    boolean b(d.c.a.a.d.c_2 req);
}
