package d.c.a.a.f;

import android.content.Context;

/**
 * Stand-in for the WeChat sign-in SDK's factory: the handle it gives reports that WeChat is not
 * installed on this device, so no sign-in request is ever sent.
 */
public class e_2 {

    public static b a(Context context, String appId) {
        return new b() {
            @Override
            public boolean a() {
                return false;
            }

            @Override
            public boolean b(d.c.a.a.d.c_2 req) {
                return false;
            }
        };
    }
}
