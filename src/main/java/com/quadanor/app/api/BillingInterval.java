/*
 * Enumerates three billing periods, each carrying a display label, a wire string and a length in
 * months (1, 6 and 12), plus a savings badge chosen per constant.
 */
package com.quadanor.app.api;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum BillingInterval {
    MONTHLY("Monthly","monthly",1), SIX_MONTH("6 Months","6month",6), YEARLY("Yearly","yearly",12);
    private static final EnumEntries<BillingInterval> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String label;
    private final String wire;
    private final int months;
    BillingInterval(String label,String wire,int months){this.label=label;this.wire=wire;this.months=months;}
    public static EnumEntries<BillingInterval> getEntries(){return $ENTRIES;}
    public final String getLabel(){return label;}
    public final int getMonths(){return months;}
    /**
     * MONTHLY yields null rather than an empty string, so callers must check before showing a
     * badge.
     */
    public final String getSavingsBadge(){return switch(this){case MONTHLY->null;case SIX_MONTH->"Save 10%";case YEARLY->"Save 20%";};}
    public final String getWire(){return wire;}
}
