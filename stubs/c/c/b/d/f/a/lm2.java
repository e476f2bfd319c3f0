// Plain stand-in for the Mobile Ads SDK's internal initialisation listener; it does nothing.
package c.c.b.d.f.a;

import android.content.Context;

public final class lm2 {
    public lm2(mm2 settingManager, Context context) {}
}
