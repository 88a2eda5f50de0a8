/*
 * Packs many small UI lambdas into one Function3 class: the kind fixed at construction picks which
 * body invoke runs. Kinds 0 through 13 draw content through the UiComposer and return Unit. That
 * content is padded section titles in theme colours, dividers, button labels and an
 * icon-plus-label row. Kinds 14 to 17 and every other value instead turn the receiver into a
 * String inside replace groups and return it. Each call casts receiver, composer and state to the
 * types its kind expects, so a mismatched argument raises ClassCastException and a null state
 * raises NullPointerException on unboxing.
 */
package unnamed;

import com.velrara.zozulya.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ContentLambdaDispatcher implements Function3<Object, Object, Object, Object> {
    /**
     * Fixed per instance; values with no case of their own, such as 18 or -1, fall to the default
     * branch, which expects an AudioDevice receiver.
     */
    public final int kind;

    public ContentLambdaDispatcher(int kind) {
        this.kind = kind;
    }

    // Each kind selects the body of one composable lambda.
    @Override
    public final Object invoke(Object receiver, Object composer, Object state) {
        // Cases are matched by value, so their textual order has no effect; every case returns, so
        // none falls through.
        switch (this.kind) {
            case 1: {
                ButtonRowScope it = (ButtonRowScope) receiver;
                UiComposer comp = (UiComposer) composer;
                int i = ((Integer) state).intValue();
                // shouldRender gets bit 0 of the state plus whether bits 0 and 4 are anything
                // other than bit 4 alone: state 16 passes (0, false), 17 passes (1, true), 0
                // passes (0, true). When it returns false the body is replaced by skipToGroupEnd;
                // kinds 0 through 13 all use this gate.
                if (comp.shouldRender(i & 1, (i & 17) != 16)) {
                    // Button label only: the battery optimization action string, with the
                    // remaining arguments zero or null.
                    Texts.text(StringResources.stringResource(R.string.battery_optimization_action_button, comp), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, comp, 0, 0, 262142);
                } else {
                    comp.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 3: {
                CategoryScope it = (CategoryScope) receiver;
                UiComposer comp = (UiComposer) composer;
                int i = ((Integer) state).intValue();
                if (comp.shouldRender(i & 1, (i & 17) != 16)) {
                    // Section title: the string, a 16-unit padding on an empty modifier, and the
                    // title colour and title style of the current theme.
                    String text = StringResources.stringResource(R.string.theme_settings, comp);
                    // THEME is consumed twice through the same key, once for colors and once for
                    // typography.
                    LocalKey key = ThemeLocals.THEME;
                    long contentColor = ((ThemeValues) comp.consume(key)).colors.titleColor;
                    TextStyling typography = ((ThemeValues) comp.consume(key)).typography.titleStyle;
                    Texts.text(text, PaddingModifiers.padding(EmptyModifier.INSTANCE, 16.0f), contentColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, typography, comp, 48, 0, 131064);
                } else {
                    comp.skipToGroupEnd();
                }
                return Unit.INSTANCE;

            }

            case 14: {
                LabelValue it = (LabelValue) receiver;
                UiComposer comp = (UiComposer) composer;
                ((Integer) state).intValue();
                // One replace group wraps formatLabel, and endGroup closes it before the string is
                // returned as the lambda's result.
                comp.startReplaceGroup(-1969610051);
                String num = StringResources.formatLabel(it, comp);
                comp.endGroup(false);
                return num;
            }

            case 15: {
                LabelOption it = (LabelOption) receiver;
                UiComposer comp = (UiComposer) composer;
                ((Integer) state).intValue();
                // Same shape as kind 14 with a different group key, formatting a LabelOption
                // through OptionFormatter.
                comp.startReplaceGroup(304249684);
                String text = OptionFormatter.format(it, comp);
                comp.endGroup(false);
                return text;
            }

            case 7: {
                CategoryScope it = (CategoryScope) receiver;
                UiComposer comp = (UiComposer) composer;
                int i = ((Integer) state).intValue();
                if (comp.shouldRender(i & 1, (i & 17) != 16)) {
                    // Kinds 2, 4, 5, 6 and 7 all emit this one divider, passing null, zero and 0L
                    // arguments.
                    Dividers.divider(null, 0.0f, 0L, comp, 0);
                } else {
                    comp.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 6: {
                CategoryScope it = (CategoryScope) receiver;
                UiComposer comp = (UiComposer) composer;
                int i = ((Integer) state).intValue();
                if (comp.shouldRender(i & 1, (i & 17) != 16)) {
                    Dividers.divider(null, 0.0f, 0L, comp, 0);
                } else {
                    comp.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 5: {
                CategoryScope it = (CategoryScope) receiver;
                UiComposer comp = (UiComposer) composer;
                int i = ((Integer) state).intValue();
                if (comp.shouldRender(i & 1, (i & 17) != 16)) {
                    Dividers.divider(null, 0.0f, 0L, comp, 0);
                } else {
                    comp.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 4: {
                CategoryScope it = (CategoryScope) receiver;
                UiComposer comp = (UiComposer) composer;
                int i = ((Integer) state).intValue();
                if (comp.shouldRender(i & 1, (i & 17) != 16)) {
                    Dividers.divider(null, 0.0f, 0L, comp, 0);
                } else {
                    comp.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 2: {
                CategoryScope it = (CategoryScope) receiver;
                UiComposer comp = (UiComposer) composer;
                int i = ((Integer) state).intValue();
                if (comp.shouldRender(i & 1, (i & 17) != 16)) {
                    Dividers.divider(null, 0.0f, 0L, comp, 0);
                } else {
                    comp.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 0: {
                CategoryScope it = (CategoryScope) receiver;
                UiComposer comp = (UiComposer) composer;
                int i = ((Integer) state).intValue();
                if (comp.shouldRender(i & 1, (i & 17) != 16)) {
                    // Same layout as kind 3, with the temporary mute settings string as the title.
                    String text = StringResources.stringResource(R.string.temporary_mute_settings, comp);
                    LocalKey key = ThemeLocals.THEME;
                    long contentColor = ((ThemeValues) comp.consume(key)).colors.titleColor;
                    TextStyling typography = ((ThemeValues) comp.consume(key)).typography.titleStyle;
                    Texts.text(text, PaddingModifiers.padding(EmptyModifier.INSTANCE, 16.0f), contentColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, typography, comp, 48, 0, 131064);
                } else {
                    comp.skipToGroupEnd();
                }
                return Unit.INSTANCE;

            }

            case 17: {
                DisplayItem it = (DisplayItem) receiver;
                UiComposer comp = (UiComposer) composer;
                ((Integer) state).intValue();
                // Two levels of groups: an outer one opened here and an inner one whose key
                // depends on whether the item is null. Both branches open exactly one inner group,
                // so the endGroup calls that follow close the inner group and then the outer one,
                // in that order.
                comp.startReplaceGroup(-1470110460);
                String resourceText = null;
                if (it == null) {
                    comp.startReplaceGroup(-279190099);
                } else {
                    comp.startReplaceGroup(268088532);
                    // displayName runs only for a non-null item; a null item or a null name yields
                    // an empty string, e.g. a null receiver returns "" without calling
                    // displayName.
                    resourceText = CoroutineUtils.displayName(it, comp);
                }
                comp.endGroup(false);
                String text = resourceText != null ? resourceText : "";
                comp.endGroup(false);
                return text;
            }

            case 16: {
                SoundChannel it = (SoundChannel) receiver;
                UiComposer comp = (UiComposer) composer;
                ((Integer) state).intValue();
                // Mirrors kind 17: an outer group, an inner group chosen by null-ness, and an
                // empty string for a null channel.
                comp.startReplaceGroup(-892516322);
                String text = null;
                if (it == null) {
                    comp.startReplaceGroup(1188787283);
                } else {
                    comp.startReplaceGroup(1285273966);
                    // Ordinal 0 maps to the alarm channel string and ordinal 1 to the music
                    // channel string; any other ordinal calls throwNoBranch and returns null.
                    int ordinal = it.ordinal();
                    int resId;
                    if (ordinal == 0) {
                        resId = R.string.play_sound_channel_alarm;
                    } else if (ordinal == 1) {
                        resId = R.string.play_sound_channel_music;
                    } else {
                        BillingConfig.throwNoBranch();
                        return null;
                    }
                    text = StringResources.stringResource(resId, comp);
                }
                comp.endGroup(false);
                text = text != null ? text : "";
                comp.endGroup(false);
                return text;
            }

            case 13: {
                ButtonRowScope it = (ButtonRowScope) receiver;
                UiComposer comp = (UiComposer) composer;
                int i = ((Integer) state).intValue();
                if (comp.shouldRender(i & 1, (i & 17) != 16)) {
                    // The temporary mute string is read twice, as the icon's description and as
                    // the visible label, with an 8-unit-wide spacer between icon and text.
                    IconViews.icon(Painters.fromResource(R.drawable.no_sound_24px, 0, comp), StringResources.stringResource(R.string.temporary_mute_button, comp), null, 0L, comp, 8, 12);
                    Spacers.spacer(comp, SizeModifiers.width(EmptyModifier.INSTANCE, 8.0f));
                    Texts.text(StringResources.stringResource(R.string.temporary_mute_button, comp), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, comp, 0, 0, 262142);
                } else {
                    comp.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 12: {
                ButtonRowScope it = (ButtonRowScope) receiver;
                UiComposer comp = (UiComposer) composer;
                int i = ((Integer) state).intValue();
                if (comp.shouldRender(i & 1, (i & 17) != 16)) {
                    // Plain labels from here on: kind 12 shows the beep unmute text, 11 the time
                    // picker dismiss text, 10 its confirm text, and 8 and 9 both the close text.
                    Texts.text(StringResources.stringResource(R.string.beep_unmute_button, comp), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, comp, 0, 0, 262142);
                } else {
                    comp.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 11: {
                ButtonRowScope it = (ButtonRowScope) receiver;
                UiComposer comp = (UiComposer) composer;
                int i = ((Integer) state).intValue();
                if (comp.shouldRender(i & 1, (i & 17) != 16)) {
                    Texts.text(StringResources.stringResource(R.string.time_picker_dismiss_button, comp), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, comp, 0, 0, 262142);
                } else {
                    comp.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 10: {
                ButtonRowScope it = (ButtonRowScope) receiver;
                UiComposer comp = (UiComposer) composer;
                int i = ((Integer) state).intValue();
                if (comp.shouldRender(i & 1, (i & 17) != 16)) {
                    Texts.text(StringResources.stringResource(R.string.time_picker_confirm_button, comp), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, comp, 0, 0, 262142);
                } else {
                    comp.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 9: {
                ButtonRowScope it = (ButtonRowScope) receiver;
                UiComposer comp = (UiComposer) composer;
                int i = ((Integer) state).intValue();
                if (comp.shouldRender(i & 1, (i & 17) != 16)) {
                    Texts.text(StringResources.stringResource(R.string.close, comp), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, comp, 0, 0, 262142);
                } else {
                    comp.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 8: {
                ButtonRowScope it = (ButtonRowScope) receiver;
                UiComposer comp = (UiComposer) composer;
                int i = ((Integer) state).intValue();
                if (comp.shouldRender(i & 1, (i & 17) != 16)) {
                    Texts.text(StringResources.stringResource(R.string.close, comp), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, comp, 0, 0, 262142);
                } else {
                    comp.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            default: {
                AudioDevice audioDevice = (AudioDevice) receiver;
                UiComposer comp = (UiComposer) composer;
                ((Integer) state).intValue();
                String text;
                // Default kind: a null device and a device with a null name both give an empty
                // string, and the result is built inside a single replace group.
                comp.startReplaceGroup(1795267958);
                // The assignment inside the condition stores the name only when the device is
                // non-null; e.g. a device named Speaker returns Speaker.
                if (audioDevice == null || (text = audioDevice.name) == null) {
                    text = "";
                }
                comp.endGroup(false);
                return text;
            }
        }
    }
}
