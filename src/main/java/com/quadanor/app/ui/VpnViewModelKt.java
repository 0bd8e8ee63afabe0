/*
 * Holds a fixed, package-visible set of five method-key strings, built once when the class loads.
 */
package com.quadanor.app.ui;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class VpnViewModelKt {
    static final Set<String> CDN_METHOD_KEYS = SetsKt.setOf(new String[]{"cyberport_premium", "cloudflare", "azure-relay", "azure-afd", "azure-appgw"});
}
