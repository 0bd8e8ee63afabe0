package com.quadanor.app.ui;

import java.util.Set;

public final class VpnViewModelKt {
    /**
     * The keys mix underscores and hyphens, so lookups must match these exact spellings.
     */
    static final Set<String> CDN_METHOD_KEYS = r4.B_2.c(new String[]{"cyberport_premium", "cloudflare", "azure-relay", "azure-afd", "azure-appgw"});
}
