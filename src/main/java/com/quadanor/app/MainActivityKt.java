/*
 * Builds, once at class initialization, the static list of three bottom-navigation destinations,
 * each a string resource id paired with an icon. The power icon comes from the Material icons
 * library, while the bar-chart and person icons are drawn from path nodes and kept in static
 * fields; when those fields are already set, the stored icons are reused instead of rebuilt.
 */
package com.quadanor.app;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.PowerSettingsNewKt;
import L0.U_2;
import L0.u_2;

import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.PathNode;
import R0.I_2;

import W2.G7;


import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class MainActivityKt {

    /**
     * Bottom-navigation items (nav_vpn, nav_connection, nav_profile).
     * Each item pairs the label's string resource with its vector icon.
     */
    static final List<Pair> NAV_DESTINATIONS;

    static {
        Integer vpnLabel = R.string.nav_vpn;
        ImageVector vpnIcon = PowerSettingsNewKt.getPowerSettingsNew(Icons.Filled.INSTANCE);
        Pair vpnDestination = new Pair(vpnLabel, vpnIcon);
        Integer connectionLabel = R.string.nav_connection;
        // The bar-chart icon is built on first use and cached in G7.a.
        ImageVector barChartIcon = G7.a;
        if (barChartIcon == null) {
            R0.e_2 builder = new R0.e_2("Filled.BarChart", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            int fillType = I_2.a;
            long fillColor;
            // One fill color is read here and reused for all three bars, so the bars share a
            // color.
            U_2 leftBarFill = new U_2(fillColor = u_2.b);
            ArrayList leftBar = new ArrayList<>(32);
            // Left bar: start at (4,9), go 4 right and 11 down, then 4 back left; the close
            // returns to the start, giving a 4-wide rectangle whose bottom sits at y=20.
            leftBar.add(new PathNode.MoveTo(4.0F, 9.0F));
            leftBar.add(new PathNode.RelativeHorizontalTo(4.0F));
            leftBar.add(new PathNode.RelativeVerticalTo(11.0F));
            leftBar.add(new PathNode.RelativeHorizontalTo(-4.0F));
            // The same close node is added to each of the three bar paths.
            PathNode.Close close = R0.k_2.c;
            leftBar.add(close);
            R0.e_2.a(builder, leftBar, leftBarFill);
            U_2 rightBarFill = new U_2(fillColor);
            ArrayList rightBar = new ArrayList<>(32);
            // Right bar: (16,13) moved down 7 reaches y=20, matching the left bar's bottom.
            rightBar.add(new PathNode.MoveTo(16.0F, 13.0F));
            rightBar.add(new PathNode.RelativeHorizontalTo(4.0F));
            rightBar.add(new PathNode.RelativeVerticalTo(7.0F));
            rightBar.add(new PathNode.RelativeHorizontalTo(-4.0F));
            rightBar.add(close);
            R0.e_2.a(builder, rightBar, rightBarFill);
            U_2 middleBarFill = new U_2(fillColor);
            ArrayList middleBar = new ArrayList<>(32);
            // Middle bar, the tallest: (10,4) moved down 16 also ends at y=20, so all three bars
            // share one baseline in the 24-unit viewport.
            middleBar.add(new PathNode.MoveTo(10.0F, 4.0F));
            middleBar.add(new PathNode.RelativeHorizontalTo(4.0F));
            middleBar.add(new PathNode.RelativeVerticalTo(16.0F));
            middleBar.add(new PathNode.RelativeHorizontalTo(-4.0F));
            middleBar.add(close);
            R0.e_2.a(builder, middleBar, middleBarFill);
            barChartIcon = builder.b();
            G7.a = barChartIcon;
        }
        Pair connectionDestination = new Pair(connectionLabel, barChartIcon);
        Integer profileLabel = R.string.nav_profile;
        // The person icon is built on first use and cached in X2.I_2.a.
        ImageVector personIcon = X2.I_2.a;
        if (personIcon == null) {
            R0.e_2 builder = new R0.e_2("Filled.Person", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            int fillType = I_2.a;
            U_2 personFill = new U_2(u_2.b);
            // Head: from (12,12) the four curves pass (16,8), (12,4) and (8,8) and return to
            // (12,12), tracing a circle of radius 4 around (12,8).
            PathBuilder path = new PathBuilder().moveTo(12.0F, 12.0F);
            path.curveToRelative(2.21F, 0.0F, 4.0F, -1.79F, 4.0F, -4.0F);
            path.reflectiveCurveToRelative(-1.79F, -4.0F, -4.0F, -4.0F);
            path.reflectiveCurveToRelative(-4.0F, 1.79F, -4.0F, 4.0F);
            path.reflectiveCurveToRelative(1.79F, 4.0F, 4.0F, 4.0F);
            path.close();
            // Body: from (12,14) a curve runs to (4,18), then down to (4,20), across 16 to
            // (20,20), up to (20,18), and a final curve goes back to (12,14).
            path.moveTo(12.0F, 14.0F);
            path.curveToRelative(-2.67F, 0.0F, -8.0F, 1.34F, -8.0F, 4.0F);
            path.verticalLineToRelative(2.0F);
            path.horizontalLineToRelative(16.0F);
            path.verticalLineToRelative(-2.0F);
            path.curveToRelative(0.0F, -2.66F, -5.33F, -4.0F, -8.0F, -4.0F);
            path.close();
            R0.e_2.a(builder, path.getNodes(), personFill);
            personIcon = builder.b();
            X2.I_2.a = personIcon;
        }
        NAV_DESTINATIONS = CollectionsKt.listOf(new Pair[]{vpnDestination, connectionDestination, new Pair(profileLabel, personIcon)});
    }
}
