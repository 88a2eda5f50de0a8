/*
 * Draws two parts of the ringtone picker through low-level Compose calls, chosen by selector.
 * Selector 1 draws the header: a full-width row whose left column, weighted to take the free
 * width, holds a label and the selected ringtone's title, followed by an arrow icon whose
 * description says whether a click would expand or collapse the list. Selector 4 draws one picker
 * row by passing the padding and a remembered click action to the shared picker item composable.
 * first and second hold that selector's state and its companion object, the expanded flag or the
 * click callback; invoke receives the scope or padding, the composer and the change flags.
 */
package unnamed;

import androidx.compose.runtime.Applier;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.internal.ComposableLambda;

import com.velrara.zozulya.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * The ringtone picker's cases of SettingsScreenLambda (case 1, the header row "select_beep_ringtone"
 * with the selected ringtone's title and the expand/collapse arrow; case 4, a picker row through
 * SettingsComposables.pickerItem), moved here so that the rest of that class, which reaches Coil and
 * Compose internals, stays outside the build.
 */
public final class SettingsPickerLambda implements Function3<Object, Object, Object, Object> {
    public final int selector;
    public final Object first;
    public final Object second;

    /**
     * For selector 1, obj is the picker state, which may be null, and obj2 is the expanded flag.
     */
    public SettingsPickerLambda(int i, Object obj, Object obj2) {
        this.selector = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * The AppGraph argument is accepted but never stored; only state and callback are captured,
     * for case 4.
     */
    public SettingsPickerLambda(AppGraph muteState, PickerState state, PickerCallback callback) {
        this.selector = 4;
        this.first = state;
        this.second = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int selector = this.selector;
        int sameFlag = 2;
        // The marker for an empty remembered slot; case 4 compares against it to see that no click
        // action has been stored yet.
        EmptySentinel empty = ComposerDefaults.EMPTY;
        boolean changedFlag = true;
        Unit unit = Unit.INSTANCE;
        Object second = this.second;
        Object first = this.first;
        // A selector other than 1 or 4 draws nothing and returns Unit.
        switch (selector) {
            case 1:
                {
                    MutableRingtonePickerState state = (MutableRingtonePickerState) first;
                    ValueState expanded = (MutableValueState) second;
                    ComposeScope composeScope = (ComposeScope) obj;
                    ComposeRecomposer composer = (ComposeRecomposer) obj2;
                    int intValue = (Integer) obj3;
                    composeScope.getClass();
                    // The second argument is false only when flags&0x11 is exactly 16, e.g. flags
                    // 16 or 48; flags 0 or 1 give true. shouldExecute uses these to decide between
                    // drawing and skipping to the group end.
                    boolean shouldRun = composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16);
                    Applier applier = composer.applier;
                    if (shouldRun) {
                        FillModifier fillMaxWidth = Sizes.fillMaxWidth;
                        VerticalAlignment centerVertically = Alignments.centerVertically;
                        // The outer row puts the text column and the arrow at opposite ends,
                        // centred vertically.
                        RowMeasurePolicy rowPolicy = Rows.measurePolicy(Arrangements.spaceBetween, centerVertically, composer, 54);
                        int hashCode = Long.hashCode(composer.compoundKeyHash);
                        CompositionLocalMap localMap = composer.currentCompositionLocalMap();
                        ComposeModifier rowModifier = ComposeRuntime.materializeModifier(composer, fillMaxWidth);
                        UiNode.Companion.getClass();
                        NodeFactory nodeFactory = UiNodeCompanion.nodeFactory;
                        // Nodes can be made only with an applier; without one, the method throws
                        // instead of drawing.
                        if (applier == null) {
                            SettingComposables.invalidApplier();
                            throw null;
                        }
                        // Each layout node is opened, created on first composition (inserting) or
                        // reused on recomposition, and given its measure policy, locals, key hash
                        // and modifier before its children are emitted.
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        NodeSetter setMeasurePolicy = UiNodeCompanion.setMeasurePolicy;
                        ComposeUpdater.set(setMeasurePolicy, composer, rowPolicy);
                        NodeSetter setLocalMap = UiNodeCompanion.setLocalMap;
                        ComposeUpdater.set(setLocalMap, composer, localMap);
                        Integer integer = hashCode;
                        NodeSetter setKeyHash = UiNodeCompanion.setKeyHash;
                        ComposeUpdater.set(setKeyHash, composer, integer);
                        NodeKeyHashAction applyKeyHash = UiNodeCompanion.applyKeyHash;
                        ComposeUpdater.applyKeyHash(composer, applyKeyHash);
                        NodeSetter setModifier = UiNodeCompanion.setModifier;
                        ComposeUpdater.set(setModifier, composer, rowModifier);
                        // Weight 1 with fill set makes the column take the width the arrow leaves.
                        WeightModifier textWeight = new WeightModifier(1.0F, true);
                        AlignmentLambda alignment = new AlignmentLambda(16);
                        // The two texts stack at the start, spaced 4.0 apart.
                        ColumnMeasurePolicy columnPolicy = Columns.measurePolicy(new SpacedArrangement(4.0F, true, alignment), Alignments.start, composer, 6);
                        int hashCode1 = Long.hashCode(composer.compoundKeyHash);
                        CompositionLocalMap localMap1 = composer.currentCompositionLocalMap();
                        ComposeModifier columnModifier = ComposeRuntime.materializeModifier(composer, textWeight);
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdater.set(setMeasurePolicy, composer, columnPolicy);
                        ComposeUpdater.set(setLocalMap, composer, localMap1);
                        // The column's key hash goes through one helper that does both the set and
                        // the apply steps, which are separate calls for the row.
                        ComposeHelpers.updateKeyHash(hashCode1, composer, setKeyHash, composer, applyKeyHash);
                        ComposeUpdater.set(setModifier, composer, columnModifier);
                        // The header label fills the width and uses the theme's bodyLarge style.
                        TextComposables.text(StringResources.stringResource(R.string.select_beep_ringtone, composer), fillMaxWidth, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                                ((ThemeValues) composer.consume(ThemeLocals.localTheme)).typography.bodyLarge, composer, 48, 0, 131068);
                        String selectedTitle;
                        // With no picker state the second line shows an empty string; each branch
                        // opens a replace group with its own key, so the composer can tell the two
                        // shapes apart between recompositions.
                        if (state == null) {
                            composer.startReplaceGroup(-966319786);
                            composer.end(false);
                            selectedTitle = null;
                        } else {
                            composer.startReplaceGroup(1077207051);
                            selectedTitle = UiExtensions.ringtoneTitle(state, composer);
                            composer.end(false);
                        }
                        TextComposables.text(selectedTitle == null ? "" : selectedTitle, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
                                262142);
                        // Closes the text column; the row stays open for the icon.
                        composer.end(true);
                        VectorIcon imageVector = ((Boolean) expanded.getValue()).booleanValue() ? IconVectors.dropDownArrow() : IconVectors.dropDownArrow();
                        String contentDescription;
                        // The description is read from the expanded flag on each pass: collapse
                        // while expanded, expand while collapsed.
                        if ((Boolean) expanded.getValue()) {
                            composer.startReplaceGroup(125396920);
                            contentDescription = StringResources.stringResource(R.string.content_desc_collapse_picker, composer);
                            composer.end(false);
                        } else {
                            composer.startReplaceGroup(125503002);
                            contentDescription = StringResources.stringResource(R.string.content_desc_expand_picker, composer);
                            composer.end(false);
                        }
                        IconComposables.icon(imageVector, contentDescription, null, 0L, composer, 0, 12);
                        composer.end(true);
                    } else {
                        // When skipping is allowed, the header drawn before is kept unchanged.
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 4:
                {
                    PickerState state = (PickerState) first;
                    PickerCallback callback = (PickerCallback) second;
                    ContentPadding padding = (ContentPadding) obj;
                    ComposeRecomposer composer = (ComposeRecomposer) obj2;
                    int intValue = (Integer) obj3;
                    // getClass() throws on a null padding before anything is drawn.
                    padding.getClass();
                    // When the caller left the padding's change bits (mask 6) unset, they are
                    // filled in: 4 if the composer sees a changed padding, 2 if it is the same.
                    if ((intValue & 6) == 0) {
                        intValue |= composer.changed(padding) ? 4 : sameFlag;
                    }
                    // Skipping is allowed only when flags&0x13 equal 18, that is bit 16 set, the
                    // padding marked unchanged (2), and bit 0 clear.
                    if (composer.shouldExecute(intValue & 1, (intValue & 0x13) == 18 ? false : changedFlag)) {
                        ComposableLambda pickerItem = SettingsComposables.pickerItem;
                        // The click action is rebuilt only on first composition or when the state
                        // instance or the callback changes; otherwise the remembered one is
                        // reused, so the item gets the same function across recompositions.
                        boolean changed = composer.changedInstance(state) | composer.changed(callback);
                        Object remembered = composer.rememberedValue();
                        if (changed || remembered == empty) {
                            remembered = new ActionLambda(3, state, callback);
                            composer.updateRememberedValue(remembered);
                        }
                        Function0 onItemClick = (Function0) remembered;
                        // Passes on the padding's change bits (mask 0xe) and adds 0x30; e.g. flags
                        // 4 become 0x34.
                        Integer flags = intValue & 0xe | 0x30;
                        pickerItem.invoke(padding, ModifierCompanion.INSTANCE, onItemClick, composer, flags);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
        return unit;
    }
}
