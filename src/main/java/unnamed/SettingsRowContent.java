/*
 * Renders the body of one settings row chosen by changed: 0 is the keep-play-notification-longer
 * row, 1 the dynamic-colors row, and any other value the volume-slider-sound row. Each branch
 * casts its arguments and skips the group when shouldExecute returns false. Otherwise it loads
 * title and description strings, fetches a vector icon from a static cache, building it on first
 * use, and hands all three plus a remembered SettingsToggle to SettingsRows.settingRow. The
 * SettingsState is shared with that toggle, whose variant number differs from the case: row 1 uses
 * toggle 2 and the default row uses toggle 1.
 */
package unnamed;

import com.velrara.zozulya.R;

import kotlin.jvm.functions.Function3;

public final class SettingsRowContent implements Function3<Object, Object, Object, Object> {
    public final SettingsState state;
    /**
     * Selects the row that invoke renders; values other than 0 and 1 all fall to the default row.
     */
    public final int changed;

    public SettingsRowContent(final SettingsState state, final int changed) {
        super();
        this.changed = changed;
        this.state = state;
    }

    /**
     * Casts the three arguments to ItemScope, ComposeRecomposer and an Integer flag word. A wrong
     * type throws ClassCastException and a null flag argument throws NullPointerException on
     * unboxing. The method always returns Unit.
     */
    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object flagsArg) {
        int variant = this.changed;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        SettingsState state = this.state;
        // fallback stays false, so the expression "? true : fallback" in cases 1 and default
        // equals the plain comparison used in case 0.
        boolean fallback = false;
        switch (variant) {
            case 0:
                {
                    ItemScope scope = (ItemScope) scopeArg;
                    ComposeRecomposer composer = (ComposeRecomposer) composerArg;
                    int intValue = (Integer) flagsArg;
                    // Only dereferences scope, so a null scope throws NullPointerException; scope
                    // is not otherwise used.
                    scope.getClass();
                    // shouldExecute receives bit 0 of the flags and a test that is false only when
                    // bit 4 is set and bit 0 is clear. For example, flags 16 gives 16 & 0x11 = 16,
                    // which is false; flags 17 gives 17, and flags 0 gives 0, both true.
                    if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16)) {
                        String title = ComposeResources.stringResource(R.string.keep_play_notification_longer, composer);
                        String description = ComposeResources.stringResource(R.string.keep_play_notification_longer_description, composer);
                        VectorIcon icon = NotificationIcons.notificationsActive;
                        // The icon is built once and cached.
                        if (icon == null) {
                            // The boolean argument is false here and in the palette icon, and true
                            // only for the volume icon, whose name starts with AutoMirrored.
                            VectorIconBuilder builder = new VectorIconBuilder("Filled.NotificationsActive", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                            int fillType = PathDefaults.fillType;
                            SolidFill fill = new SolidFill(IconColors.defaultColor);
                            // Coordinates are in the 24-unit viewport. The Relative commands
                            // offset from the current point, and the others are absolute.
                            IconPathBuilder path = new IconPathBuilder();
                            path.moveTo(7.58F, 4.08F);
                            path.lineTo(6.15F, 2.65F);
                            path.curveTo(3.75F, 4.48F, 2.17F, 7.3F, 2.03F, 10.5F);
                            // The curve ends at (2.03, 10.5), so a relative step of 2 moves the
                            // pen to (4.03, 10.5).
                            path.horizontalLineToRelative(2.0F);
                            path.curveToRelative(0.15F, -2.65F, 1.51F, -4.97F, 3.55F, -6.42F);
                            // close returns each subpath to its moveTo start, here (7.58, 4.08),
                            // before the next moveTo begins a separate shape.
                            path.close();
                            path.moveTo(19.97F, 10.5F);
                            path.horizontalLineToRelative(2.0F);
                            path.curveToRelative(-0.15F, -3.2F, -1.73F, -6.02F, -4.12F, -7.85F);
                            path.lineToRelative(-1.42F, 1.43F);
                            path.curveToRelative(2.02F, 1.45F, 3.39F, 3.77F, 3.54F, 6.42F);
                            path.close();
                            path.moveTo(18.0F, 11.0F);
                            path.curveToRelative(0.0F, -3.07F, -1.64F, -5.64F, -4.5F, -6.32F);
                            path.lineTo(13.5F, 4.0F);
                            path.curveToRelative(0.0F, -0.83F, -0.67F, -1.5F, -1.5F, -1.5F);
                            // A reflective curve mirrors the previous control point through the
                            // current point, so only the second control point and end point are
                            // given.
                            path.reflectiveCurveToRelative(-1.5F, 0.67F, -1.5F, 1.5F);
                            path.verticalLineToRelative(0.68F);
                            path.curveTo(7.63F, 5.36F, 6.0F, 7.92F, 6.0F, 11.0F);
                            path.verticalLineToRelative(5.0F);
                            path.lineToRelative(-2.0F, 2.0F);
                            path.verticalLineToRelative(1.0F);
                            path.horizontalLineToRelative(16.0F);
                            path.verticalLineToRelative(-1.0F);
                            path.lineToRelative(-2.0F, -2.0F);
                            path.verticalLineToRelative(-5.0F);
                            path.close();
                            path.moveTo(12.0F, 22.0F);
                            path.curveToRelative(0.14F, 0.0F, 0.27F, -0.01F, 0.4F, -0.04F);
                            path.curveToRelative(0.65F, -0.14F, 1.18F, -0.58F, 1.44F, -1.18F);
                            path.curveToRelative(0.1F, -0.24F, 0.15F, -0.5F, 0.15F, -0.78F);
                            path.horizontalLineToRelative(-4.0F);
                            path.curveToRelative(0.01F, 1.1F, 0.9F, 2.0F, 2.01F, 2.0F);
                            path.close();
                            // All subpaths collected so far go in as one path with the default
                            // solid fill, so build must come after every path command.
                            VectorIconBuilder.addPath(builder, path.nodes, fill);
                            icon = builder.build();
                            // Storing the icon in the static field lets later invocations skip the
                            // whole path-building block.
                            NotificationIcons.notificationsActive = icon;
                        }
                        // Each row passes its own integer key to remember and its own toggle
                        // variant, so the three rows do not share remembered toggles.
                        SettingsRows.settingRow(title, description, icon, ComposableLambdas.remember(-1248898178, new SettingsToggle(state, 0), composer), composer, 3072);
                    } else {
                        // When shouldExecute is false, the group is skipped, so no strings are
                        // loaded, no icon is built and settingRow is not called.
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Dynamic-colors row; same flow as case 0, with its icon cached in
            // CoroutineUtils.paletteIcon.
            case 1:
                {
                    ItemScope scope = (ItemScope) scopeArg;
                    ComposeRecomposer composer = (ComposeRecomposer) composerArg;
                    int intValue = (Integer) flagsArg;
                    scope.getClass();
                    if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16 ? true : fallback)) {
                        String title = ComposeResources.stringResource(R.string.dynamic_colors, composer);
                        String description = ComposeResources.stringResource(R.string.dynamic_colors_description, composer);
                        VectorIcon icon = CoroutineUtils.paletteIcon;
                        if (icon == null) {
                            VectorIconBuilder builder = new VectorIconBuilder("Filled.Palette", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                            int fillType = PathDefaults.fillType;
                            SolidFill fill = new SolidFill(IconColors.defaultColor);
                            IconPathBuilder path = new IconPathBuilder();
                            path.moveTo(12.0F, 2.0F);
                            path.curveTo(6.49F, 2.0F, 2.0F, 6.49F, 2.0F, 12.0F);
                            // Starting from (2, 12), the relative end point (10, 10) puts the pen
                            // at (12, 22).
                            path.reflectiveCurveToRelative(4.49F, 10.0F, 10.0F, 10.0F);
                            path.curveToRelative(1.38F, 0.0F, 2.5F, -1.12F, 2.5F, -2.5F);
                            path.curveToRelative(0.0F, -0.61F, -0.23F, -1.2F, -0.64F, -1.67F);
                            path.curveToRelative(-0.08F, -0.1F, -0.13F, -0.21F, -0.13F, -0.33F);
                            path.curveToRelative(0.0F, -0.28F, 0.22F, -0.5F, 0.5F, -0.5F);
                            // horizontalLineTo is absolute: x becomes 16 and y is unchanged.
                            path.horizontalLineTo(16.0F);
                            path.curveToRelative(3.31F, 0.0F, 6.0F, -2.69F, 6.0F, -6.0F);
                            path.curveTo(22.0F, 6.04F, 17.51F, 2.0F, 12.0F, 2.0F);
                            path.close();
                            path.moveTo(17.5F, 13.0F);
                            path.curveToRelative(-0.83F, 0.0F, -1.5F, -0.67F, -1.5F, -1.5F);
                            path.curveToRelative(0.0F, -0.83F, 0.67F, -1.5F, 1.5F, -1.5F);
                            path.reflectiveCurveToRelative(1.5F, 0.67F, 1.5F, 1.5F);
                            path.curveTo(19.0F, 12.33F, 18.33F, 13.0F, 17.5F, 13.0F);
                            path.close();
                            path.moveTo(14.5F, 9.0F);
                            path.curveTo(13.67F, 9.0F, 13.0F, 8.33F, 13.0F, 7.5F);
                            path.curveTo(13.0F, 6.67F, 13.67F, 6.0F, 14.5F, 6.0F);
                            path.reflectiveCurveTo(16.0F, 6.67F, 16.0F, 7.5F);
                            path.curveTo(16.0F, 8.33F, 15.33F, 9.0F, 14.5F, 9.0F);
                            path.close();
                            path.moveTo(5.0F, 11.5F);
                            path.curveTo(5.0F, 10.67F, 5.67F, 10.0F, 6.5F, 10.0F);
                            path.reflectiveCurveTo(8.0F, 10.67F, 8.0F, 11.5F);
                            path.curveTo(8.0F, 12.33F, 7.33F, 13.0F, 6.5F, 13.0F);
                            path.reflectiveCurveTo(5.0F, 12.33F, 5.0F, 11.5F);
                            path.close();
                            path.moveTo(11.0F, 7.5F);
                            path.curveTo(11.0F, 8.33F, 10.33F, 9.0F, 9.5F, 9.0F);
                            path.reflectiveCurveTo(8.0F, 8.33F, 8.0F, 7.5F);
                            path.curveTo(8.0F, 6.67F, 8.67F, 6.0F, 9.5F, 6.0F);
                            path.reflectiveCurveTo(11.0F, 6.67F, 11.0F, 7.5F);
                            path.close();
                            VectorIconBuilder.addPath(builder, path.nodes, fill);
                            icon = builder.build();
                            CoroutineUtils.paletteIcon = icon;
                        }
                        // This row pairs with toggle variant 2.
                        SettingsRows.settingRow(title, description, icon, ComposableLambdas.remember(1370315268, new SettingsToggle(state, 2), composer), composer, 3072);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Any changed value other than 0 or 1 renders the volume-slider-sound row, with its
            // icon cached in VolumeIcons.volumeUp.
            default:
                {
                    ItemScope scope = (ItemScope) scopeArg;
                    ComposeRecomposer composer = (ComposeRecomposer) composerArg;
                    int intValue = (Integer) flagsArg;
                    scope.getClass();
                    if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16 ? true : fallback)) {
                        String title = ComposeResources.stringResource(R.string.play_sound_when_moving_volume_slider, composer);
                        String description = ComposeResources.stringResource(R.string.play_sound_when_moving_volume_slider_description, composer);
                        VectorIcon icon = VolumeIcons.volumeUp;
                        if (icon == null) {
                            VectorIconBuilder builder = new VectorIconBuilder("AutoMirrored.Filled.VolumeUp", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, true,
                                    96);
                            int fillType = PathDefaults.fillType;
                            SolidFill fill = new SolidFill(IconColors.defaultColor);
                            IconPathBuilder path = new IconPathBuilder();
                            path.moveTo(3.0F, 9.0F);
                            path.verticalLineToRelative(6.0F);
                            path.horizontalLineToRelative(4.0F);
                            // Trace: moveTo (3, 9), down 6 to (3, 15), right 4 to (7, 15), then
                            // (5, 5) relative reaches (12, 20) before the absolute lines go to
                            // (12, 4), (7, 9) and back to (3, 9).
                            path.lineToRelative(5.0F, 5.0F);
                            path.lineTo(12.0F, 4.0F);
                            path.lineTo(7.0F, 9.0F);
                            path.lineTo(3.0F, 9.0F);
                            path.close();
                            path.moveTo(16.5F, 12.0F);
                            path.curveToRelative(0.0F, -1.77F, -1.02F, -3.29F, -2.5F, -4.03F);
                            path.verticalLineToRelative(8.05F);
                            path.curveToRelative(1.48F, -0.73F, 2.5F, -2.25F, 2.5F, -4.02F);
                            path.close();
                            path.moveTo(14.0F, 3.23F);
                            path.verticalLineToRelative(2.06F);
                            path.curveToRelative(2.89F, 0.86F, 5.0F, 3.54F, 5.0F, 6.71F);
                            path.reflectiveCurveToRelative(-2.11F, 5.85F, -5.0F, 6.71F);
                            path.verticalLineToRelative(2.06F);
                            path.curveToRelative(4.01F, -0.91F, 7.0F, -4.49F, 7.0F, -8.77F);
                            path.reflectiveCurveToRelative(-2.99F, -7.86F, -7.0F, -8.77F);
                            path.close();
                            VectorIconBuilder.addPath(builder, path.nodes, fill);
                            icon = builder.build();
                            VolumeIcons.volumeUp = icon;
                        }
                        // This row pairs with toggle variant 1.
                        SettingsRows.settingRow(title, description, icon, ComposableLambdas.remember(809445498, new SettingsToggle(state, 1), composer), composer, 3072);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
