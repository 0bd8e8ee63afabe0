/*
 * Holds fifty-one function values, each built once by d_2 from a named lambda and exposed to the
 * rest of the module through a read-only property. The object's init block runs on first access,
 * fills every slot, and after that each property keeps the same instance. Callers pick an entry by
 * slot number, so they rely on the pairing of slot, integer constant and lambda set in init. Two
 * shapes are stored: slots that take an extra leading Any? argument and slots that take only the
 * other two.
 */
package com.quadanor.app.ui

import A0.d_2

import s0.m_2

/**
 * As a Kotlin object it has a single instance, and the JVM runs its initialization once, on first
 * use of the class, so no reader sees an unassigned slot.
 */
object ComposableSingletonsDevicesScreens {
    /**
     * Every slot is internal with a private setter: other code in the module may read it, but only
     * this object writes it, and the only writes are in init.
     */
    internal var lambda_1: (m_2, Int) -> Any?
        private set
    internal var lambda_2: (m_2, Int) -> Any?
        private set
    /**
     * Three-parameter slot, whose callers pass a leading Any? argument ahead of the two the other
     * slots take; the slots of this shape are 3, 6, 7, 10, 11, 14, 15, 18 to 21, 39, 40, 43 to 45
     * and 47.
     */
    internal var lambda_3: (Any?, m_2, Int) -> Any?
        private set
    internal var lambda_4: (m_2, Int) -> Any?
        private set
    internal var lambda_5: (m_2, Int) -> Any?
        private set
    internal var lambda_6: (Any?, m_2, Int) -> Any?
        private set
    internal var lambda_7: (Any?, m_2, Int) -> Any?
        private set
    internal var lambda_8: (m_2, Int) -> Any?
        private set
    internal var lambda_9: (m_2, Int) -> Any?
        private set
    internal var lambda_10: (Any?, m_2, Int) -> Any?
        private set
    internal var lambda_11: (Any?, m_2, Int) -> Any?
        private set
    internal var lambda_12: (m_2, Int) -> Any?
        private set
    internal var lambda_13: (m_2, Int) -> Any?
        private set
    internal var lambda_14: (Any?, m_2, Int) -> Any?
        private set
    internal var lambda_15: (Any?, m_2, Int) -> Any?
        private set
    internal var lambda_16: (m_2, Int) -> Any?
        private set
    internal var lambda_17: (m_2, Int) -> Any?
        private set
    internal var lambda_18: (Any?, m_2, Int) -> Any?
        private set
    internal var lambda_19: (Any?, m_2, Int) -> Any?
        private set
    internal var lambda_20: (Any?, m_2, Int) -> Any?
        private set
    internal var lambda_21: (Any?, m_2, Int) -> Any?
        private set
    internal var lambda_22: (m_2, Int) -> Any?
        private set
    internal var lambda_23: (m_2, Int) -> Any?
        private set
    internal var lambda_24: (m_2, Int) -> Any?
        private set
    internal var lambda_25: (m_2, Int) -> Any?
        private set
    internal var lambda_26: (m_2, Int) -> Any?
        private set
    internal var lambda_27: (m_2, Int) -> Any?
        private set
    internal var lambda_28: (m_2, Int) -> Any?
        private set
    internal var lambda_29: (m_2, Int) -> Any?
        private set
    internal var lambda_30: (m_2, Int) -> Any?
        private set
    internal var lambda_31: (m_2, Int) -> Any?
        private set
    internal var lambda_32: (m_2, Int) -> Any?
        private set
    internal var lambda_33: (m_2, Int) -> Any?
        private set
    internal var lambda_34: (m_2, Int) -> Any?
        private set
    internal var lambda_35: (m_2, Int) -> Any?
        private set
    internal var lambda_36: (m_2, Int) -> Any?
        private set
    internal var lambda_37: (m_2, Int) -> Any?
        private set
    internal var lambda_38: (m_2, Int) -> Any?
        private set
    internal var lambda_39: (Any?, m_2, Int) -> Any?
        private set
    internal var lambda_40: (Any?, m_2, Int) -> Any?
        private set
    internal var lambda_41: (m_2, Int) -> Any?
        private set
    internal var lambda_42: (m_2, Int) -> Any?
        private set
    internal var lambda_43: (Any?, m_2, Int) -> Any?
        private set
    internal var lambda_44: (Any?, m_2, Int) -> Any?
        private set
    internal var lambda_45: (Any?, m_2, Int) -> Any?
        private set
    internal var lambda_46: (m_2, Int) -> Any?
        private set
    internal var lambda_47: (Any?, m_2, Int) -> Any?
        private set
    internal var lambda_48: (m_2, Int) -> Any?
        private set
    internal var lambda_49: (m_2, Int) -> Any?
        private set
    internal var lambda_50: (m_2, Int) -> Any?
        private set
    internal var lambda_51: (m_2, Int) -> Any?
        private set

    /**
     * The properties have no initializers, so Kotlin's definite-assignment check requires each one
     * to be set here; deleting a line here while keeping its property stops the build. Each call
     * passes false, then an integer constant unique within this block, then the lambda for that
     * slot.
     */
    init {
        lambda_1 = d_2(false, -1294053471, RenameTitleLambda)
        lambda_2 = d_2(false, -1443737488, DevicesTitleLambda)
        lambda_3 = d_2(false, 88298567, ShareDeviceTextLambda)
        lambda_4 = d_2(false, 909623202, DeviceLimitBannerLambda)
        lambda_5 = d_2(false, -1363490777, RenameLabelLambda)
        lambda_6 = d_2(false, -1252796456, RegenerateConfirmTextLambda)
        lambda_7 = d_2(false, -1521961834, RegenerateCancelTextLambda)
        lambda_8 = d_2(false, -700637199, RegenerateTitleLambda)
        lambda_9 = d_2(false, -835219888, RegenerateBodyLambda)
        lambda_10 = d_2(false, -2146731367, DeleteCodeConfirmTextLambda)
        // CancelTextLambda in slot 11 is a separate entry from RegenerateCancelTextLambda in slot
        // 7 and RevokeSharedCancelTextLambda in slot 15; swapping them changes what the callers of
        // each slot receive.
        lambda_11 = d_2(false, 1879070551, CancelTextLambda)
        lambda_12 = d_2(false, -1594572110, DeleteCodeTitleLambda)
        lambda_13 = d_2(false, -1729154799, DeleteCodeBodyLambda)
        lambda_14 = d_2(false, 1254301018, RevokeSharedConfirmTextLambda)
        lambda_15 = d_2(false, 985135640, RevokeSharedCancelTextLambda)
        lambda_16 = d_2(false, 1806460275, RevokeSharedTitleLambda)
        lambda_17 = d_2(false, 1671877586, RevokeSharedBodyLambda)
        lambda_18 = d_2(false, -1177408124, RevokeConfirmTextLambda)
        lambda_19 = d_2(false, -2147298622, CancelTextButtonLambda)
        lambda_20 = d_2(false, 2061678893, ShareTextButtonLambda)
        lambda_21 = d_2(false, -2103423825, CloseTextLambda)
        lambda_22 = d_2(false, 1280500, RevokeTitleLambda)
        lambda_23 = d_2(false, -1097945266, RevokeBodyLambda)
        lambda_24 = d_2(false, 1716024901, RevokeSlotDeviceBodyLambda)
        lambda_25 = d_2(false, -1558716746, ShareTitleLambda)
        lambda_26 = d_2(false, 873608429, SlotsHeaderLambda)
        lambda_27 = d_2(false, -1200046650, ShowQrTextButtonLambda)
        lambda_28 = d_2(false, 272077361, DevicesEmptyLambda)
        lambda_29 = d_2(false, -787170066, ShowQrTextLambda)
        lambda_30 = d_2(false, -192239797, RedLeadingIconLambda)
        // Slot numbers follow neither the lambdas' names nor any grouping: ShareTitleLambda is in
        // slot 25 and ShareTextLambda in slot 31. Because callers refer to slots by number,
        // renumbering existing slots changes what they get.
        lambda_31 = d_2(false, 1338332951, ShareTextLambda)
        lambda_32 = d_2(false, 1835671092, RedTrailingIconLambda)
        lambda_33 = d_2(false, 633472630, RegenerateTextLambda)
        lambda_34 = d_2(false, 1130810771, RefreshIconLambda)
        lambda_35 = d_2(false, -71387691, DeleteCodeTextLambda)
        lambda_36 = d_2(false, 425950450, DeleteCodeIconLambda)
        lambda_37 = d_2(false, 683125015, RevokeSharedTextLambda)
        lambda_38 = d_2(false, 1180463156, RevokeIconLambda)
        lambda_39 = d_2(false, -1332729332, ShareConfirmTextLambda)
        lambda_40 = d_2(false, 394415630, ShareCloseTextLambda)
        lambda_41 = d_2(false, 878187667, CloseIconLambda)
        lambda_42 = d_2(false, 1534969422, QrHintLambda)
        lambda_43 = d_2(false, 1189984469, PaymentsRetryTextLambda)
        lambda_44 = d_2(false, 891261120, PaymentsLoadMoreTextLambda)
        lambda_45 = d_2(false, 120653305, DoneTextLambda)
        lambda_46 = d_2(false, 1897817408, PaymentDetailTitleLambda)
        lambda_47 = d_2(false, 1769795416, RedeemCancelTextLambda)
        lambda_48 = d_2(false, 2083651229, RedeemTitleLambda)
        lambda_49 = d_2(false, -605818478, RedeemCodeLabelLambda)
        lambda_50 = d_2(false, -355717199, RedeemPlaceholderLambda)
        // Last slot; a new entry needs both a property declaration above and an assignment here.
        lambda_51 = d_2(false, -867096718, QrScanIconLambda)
    }
}
