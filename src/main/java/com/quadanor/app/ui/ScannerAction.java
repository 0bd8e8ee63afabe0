/*
 * Zero-argument action over a captured BestConnectionScanner. Kind 0 returns the result of
 * ConnectionScreenKt.createIncludeSpeedState(scanner), and any other kind closes the scanner and
 * returns Unit.
 */
package com.quadanor.app.ui;

import com.quadanor.app.connectiontest.BestConnectionScanner;
import kotlin.jvm.functions.Function0;

public final class ScannerAction implements Function0 {
    public final int kind;
    public final BestConnectionScanner scanner;

    public ScannerAction(BestConnectionScanner scanner, int kind) {
        this.kind = kind;
        this.scanner = scanner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ConnectionScreenKt.createIncludeSpeedState(scanner);
            default:
                scanner.close(); return kotlin.Unit.INSTANCE;
        }
    }
}
