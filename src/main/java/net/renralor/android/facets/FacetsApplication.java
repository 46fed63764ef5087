package net.renralor.android.facets;

import b.a.a.a.f;

import com.b.a.a_2;
import com.d.a.a.a.a.b_2;
import com.d.a.b.d_2;
import com.d.a.b.f_2;
import com.d.a.b.g_2;
import com.d.a.b.j;
import com.d.a.c.h;
import com.dranolin.gamecore.GameCoreApplication;

import java.io.File;

public class FacetsApplication extends GameCoreApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        f.a(this, new a_2());

        // The same cacheDir is reused as the argument of the b_2 cache in the config, so it must
        // be resolved first.
        File cacheDir = h.a(this, true);

        d_2 defaultOptions = new f_2()
            .a(true)
            .b(true)
            .a();

        // Built from the application context rather than this, so the config holds no tie to a
        // shorter-lived context.
        com.d.a.b.h config = new j(getApplicationContext())
            .a(defaultOptions)
            .a(new b_2(cacheDir))
            .a(50)
            .a();

        g_2.a().a(config);
    }
}
