/*
 * Keeps two mutable values behind plain getters and setters: a hidden flag that starts false, and
 * a last OrbPhase that starts null until set.
 */
package com.quadanor.app.ui;

final class OrbMemory {
    private boolean hidden;

    private OrbPhase lastPhase;

    public final boolean getHidden() {
        return this.hidden;
    }

    public final OrbPhase getLastPhase() {
        return this.lastPhase;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final void setLastPhase(OrbPhase orbPhase) {
        this.lastPhase = orbPhase;
    }
}
