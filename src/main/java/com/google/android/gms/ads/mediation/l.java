/*
 * Declares one accessor returning an apf video controller.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.internal.apf;

public interface l {

    apf getVideoController();
}
