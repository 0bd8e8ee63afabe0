/*
 * Checked exception with a fixed message, usable only within this package.
 */
package com.quadanor.app.ui;

final class DeviceRegistrationBlocked extends Exception {
    public DeviceRegistrationBlocked() {
        super("device registration blocked");
    }
}
