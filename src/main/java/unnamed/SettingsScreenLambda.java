/*
 * Bundles several Compose-facing behaviours into one Kotlin three-argument function object. The
 * constructor stores a selector and two captured values, and invoke casts those captures and its
 * three arguments to the types the chosen branch expects. Most branches are composable bodies:
 * they take a scope, a ComposeRecomposer and a changed-flags integer, check whether work is
 * needed, and then either emit layout nodes or skip to the group end. Two branches instead build
 * and return a ComposeModifier inside a replace group, and one applies a typeface span to a
 * Spannable. The captures are final, so a given instance always runs the same branch.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import com.velrara.zozulya.R;

import java.time.LocalTime;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function3;

/**
 * Callers pick a branch by selector. Passing captures or arguments of the wrong type for that
 * selector fails with ClassCastException when invoke casts them, not when the object is built.
 */
public final class SettingsScreenLambda implements Function3<Object, Object, Object, Object> {
    /**
     * Selects the switch branch in invoke. The branches present handle 0, 2, 3 and 5 through 11.
     */
    public final int selector;
    /**
     * First captured value, whose type depends on selector: for example a RingtoneItem for 0, a
     * Spannable for 10, and the modifier-producing Function1 for 9.
     */
    public final Object first;
    /**
     * Second captured value, whose type also depends on selector: for example the click callback
     * for 0, the SpanApplier for 10, and the target-offset Function0 for 9.
     */
    public final Object second;

    /**
     * General constructor. The caller must pair the selector with captures of the types that
     * branch casts to.
     */
    public SettingsScreenLambda(int i, Object obj, Object obj2) {
        this.selector = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Fixes the selector at 9 and stores the arguments crosswise: function0 goes into second and
     * function1 into first. This matches case 9, which reads its target from second and its
     * modifier factory from first.
     */
    public SettingsScreenLambda(Function0 function0, Function1 function1) {
        this.selector = 9;
        this.second = function0;
        this.first = function1;
    }

    // The (AppGraph, PickerState, PickerCallback) constructor moved to SettingsPickerLambda.

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Values used by several branches are loaded once into locals before dispatch. The fields
        // are copied too, so each branch can cast them to its own types.
        int selector = this.selector;
        int sameFlag = 2;
        ModifierCompanion modifier = ModifierCompanion.INSTANCE;
        EmptySentinel empty = ComposerDefaults.EMPTY;
        boolean changedFlag = true;
        Unit unit = Unit.INSTANCE;
        // Because noFlag is 0, the expression "? true : noFlag != 0" used by some branches reduces
        // to false, so those checks equal the plain (intValue & 0x11) != 16 test.
        int noFlag = 0;
        Object second = this.second;
        Object first = this.first;
        switch (selector) {
            case 0:
                {
                    // Draws a ringtone card: a column padded by 16 holds a header row (icon, then
                    // title and description), a 12-unit spacer, and a bottom row with rating
                    // details on the left and a button on the right that runs onClick.
                    RingtoneItem ringtoneItem = (RingtoneItem) first;
                    Function0 onClick = (Function0) second;
                    ComposeScope composeScope = (ComposeScope) obj;
                    ComposeRecomposer composer = (ComposeRecomposer) obj2;
                    int intValue = (Integer) obj3;
                    HorizontalAlignment start = Alignments.start;
                    // getClass() dereferences the scope, so a null scope throws
                    // NullPointerException before anything is emitted.
                    composeScope.getClass();
                    // The second argument is false only when bits 0x11 of the flags equal exactly
                    // 16. For example, intValue 16 gives false, while 17 or 0 give true. When
                    // shouldExecute returns false, the else branch calls skipToGroupEnd.
                    boolean shouldRun = composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16);
                    Applier applier = composer.applier;
                    if (shouldRun) {
                        ComposeModifier paddedModifier = Paddings.padding(modifier, 16.0F);
                        VerticalArrangement top = Arrangements.top;
                        ColumnMeasurePolicy columnPolicy = Columns.measurePolicy(top, start, composer, 0);
                        int hashCode = Long.hashCode(composer.compoundKeyHash);
                        CompositionLocalMap localMap = composer.currentCompositionLocalMap();
                        ComposeModifier columnModifier = ComposeRuntime.materializeModifier(composer, paddedModifier);
                        UiNode.Companion.getClass();
                        NodeFactory nodeFactory = UiNodeCompanion.nodeFactory;
                        // Node emission needs an applier. When it is null, invalidApplier is
                        // called and then throw null, so execution never reaches
                        // startReusableNode.
                        if (applier == null) {
                            SettingComposables.invalidApplier();
                            throw null;
                        }
                        // While inserting (first composition of this group) a fresh node is
                        // created from the factory. Otherwise the existing node is reused, and the
                        // setters below only update its values.
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        NodeSetter setMeasurePolicy = UiNodeCompanion.setMeasurePolicy;
                        // Every node in this card is configured in the same order: measure policy,
                        // composition locals, key hash, then the modifier. Each startReusableNode
                        // must later be balanced by one composer.end(true).
                        ComposeUpdater.set(setMeasurePolicy, composer, columnPolicy);
                        NodeSetter setLocalMap = UiNodeCompanion.setLocalMap;
                        ComposeUpdater.set(setLocalMap, composer, localMap);
                        Integer integer = hashCode;
                        NodeSetter setKeyHash = UiNodeCompanion.setKeyHash;
                        ComposeUpdater.setKeyHash(composer, integer, setKeyHash);
                        NodeKeyHashAction applyKeyHash = UiNodeCompanion.applyKeyHash;
                        ComposeUpdater.applyKeyHash(composer, applyKeyHash);
                        NodeSetter setModifier = UiNodeCompanion.setModifier;
                        ComposeUpdater.set(setModifier, composer, columnModifier);
                        FillModifier fillMaxWidth = Sizes.fillMaxWidth;
                        VerticalAlignment alignTop = Alignments.top;
                        // The header row fills the width and aligns children to the top, so the
                        // 72-unit icon and the taller text column share a top edge.
                        RowMeasurePolicy rowPolicy = Rows.measurePolicy(Arrangements.start, alignTop, composer, 48);
                        int hashCode1 = Long.hashCode(composer.compoundKeyHash);
                        CompositionLocalMap localMap1 = composer.currentCompositionLocalMap();
                        ComposeModifier rowModifier = ComposeRuntime.materializeModifier(composer, fillMaxWidth);
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdater.set(setMeasurePolicy, composer, rowPolicy);
                        ComposeUpdater.set(setLocalMap, composer, localMap1);
                        ComposeUpdater.setKeyHash(composer, hashCode1, setKeyHash);
                        ComposeUpdater.applyKeyHash(composer, applyKeyHash);
                        ComposeUpdater.set(setModifier, composer, rowModifier);
                        String iconUrl = ringtoneItem.iconUrl;
                        String title = ringtoneItem.title;
                        // The icon is a fixed 72 by 72 box clipped to a 12-unit rounded shape. The
                        // image content is later cropped to fill it.
                        ComposeModifier iconModifier = UiExtensions.clip(Sizes.size(modifier, 72.0F), Shapes.rounded(12.0F));
                        ContentAlignment center = Alignments.center;
                        Context context = (Context) composer.consume(AndroidLocals.localContext);
                        // The image loader is a process-wide singleton kept in an AtomicReference,
                        // so every card shares one loader instead of building one per composition.
                        AtomicReference reference = SharedImageLoader.reference;
                        Object current = reference.get();
                        ImageLoader imageLoader;
                        if (current instanceof ImageLoader) {
                            imageLoader = (ImageLoader) current;
                        } else {
                            imageLoader = null;
                        }
                        // This path runs only when the reference does not yet hold an ImageLoader.
                        // The loader is then built from the application context rather than the
                        // composable's context.
                        if (imageLoader == null) {
                            // Create the shared image loader once; other threads may race via compare-and-set
                            imageLoader = null;
                            // Each pass re-reads the reference. If another thread has already
                            // stored a loader, that loader is adopted. If not, a loader is
                            // created, at most once per call, and offered with compareAndSet.
                            publish: while (true) {
                                Object stored = reference.get();
                                ImageLoader created;
                                if (stored instanceof ImageLoader) {
                                    ImageLoader existing = (ImageLoader) stored;
                                    created = imageLoader;
                                    imageLoader = existing;
                                } else {
                                    if (imageLoader == null) {
                                        Context applicationContext = context.getApplicationContext();
                                        ImageLoaderFactory factory = ImageLoaderFactories.factory;
                                        imageLoader = ImageLoaders.create(applicationContext);
                                    }
                                    created = imageLoader;
                                }
                                do {
                                    // compareAndSet succeeds only if the reference still holds the
                                    // value read at the top of the pass. The inner loop retries
                                    // while the value is unchanged and goes back to the outer loop
                                    // once another thread has replaced it.
                                    if (reference.compareAndSet(stored, imageLoader)) {
                                        break publish;
                                    }
                                } while (reference.get() == stored);
                                // Keeps any loader this call already created, so a retry after a
                                // lost race reuses it instead of building a second one.
                                imageLoader = created;
                            }
                        }
                        EqualityDelegate equalityDelegate = (EqualityDelegate) composer.consume(ImageLocals.localEqualityDelegate);
                        // The title doubles as the image's content description. The model bundles
                        // the URL, the equality delegate from the composition locals, and the
                        // shared loader.
                        AsyncImages.asyncImage(new AsyncImageModel(iconUrl, equalityDelegate, imageLoader), title, iconModifier, ImageTransforms.defaultTransform, center, ContentScales.crop, composer, 0, 0);
                        // A 16-unit horizontal gap separates the icon from the text column.
                        LayoutComposables.spacer(composer, Sizes.width(modifier, 16.0F));
                        // Weight 1 with fill true makes the text column take all the row width
                        // left after the icon and spacer.
                        WeightModifier textWeight = new WeightModifier(1.0F, true);
                        ColumnMeasurePolicy textColumnPolicy = Columns.measurePolicy(top, start, composer, 0);
                        int hashCode2 = Long.hashCode(composer.compoundKeyHash);
                        CompositionLocalMap localMap2 = composer.currentCompositionLocalMap();
                        ComposeModifier textColumnModifier = ComposeRuntime.materializeModifier(composer, textWeight);
                        UiNode.Companion.getClass();
                        NodeFactory nodeFactory2 = UiNodeCompanion.nodeFactory;
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory2);
                        } else {
                            composer.useNode();
                        }
                        NodeSetter setMeasurePolicy2 = UiNodeCompanion.setMeasurePolicy;
                        ComposeUpdater.set(setMeasurePolicy2, composer, textColumnPolicy);
                        NodeSetter setLocalMap2 = UiNodeCompanion.setLocalMap;
                        ComposeUpdater.set(setLocalMap2, composer, localMap2);
                        Integer integer1 = hashCode2;
                        NodeSetter setKeyHash2 = UiNodeCompanion.setKeyHash;
                        ComposeUpdater.setKeyHash(composer, integer1, setKeyHash2);
                        NodeKeyHashAction applyKeyHash2 = UiNodeCompanion.applyKeyHash;
                        ComposeUpdater.applyKeyHash(composer, applyKeyHash2);
                        NodeSetter setModifier2 = UiNodeCompanion.setModifier;
                        ComposeUpdater.set(setModifier2, composer, textColumnModifier);
                        TextStyle titleStyle = ThemeAccess.typography(composer).titleMedium;
                        // The title uses the titleMedium style with a semi-bold weight. The
                        // remaining arguments are left at their defaults.
                        TextComposables.text(title, null, 0L, 0L, FontWeight.semiBold, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 1572864, 0, 131006);
                        String description = ringtoneItem.description;
                        TextStyle descriptionStyle = ThemeAccess.typography(composer).bodySmall;
                        // The description sits under the title with 4 units of vertical padding
                        // and uses onSurface at 70% alpha, making it visually secondary to the
                        // title.
                        TextComposables.text(description, Paddings.symmetricPadding(modifier, 0.0F, 4.0F, 1), ColorValues.withAlpha(0.7F, ThemeAccess.colors(composer).onSurface), 0L, null, 0L, null, 0L, 2, false,
                                4, 0, descriptionStyle, composer, 48, 24960, 110584);
                        // The first end closes the text column and the second closes the header
                        // row. Removing either would nest the following spacer inside the row.
                        composer.end(true);
                        composer.end(true);
                        // A 12-unit vertical gap separates the header row from the bottom row.
                        LayoutComposables.spacer(composer, Sizes.height(modifier, 12.0F));
                        FillModifier fillMaxWidth1 = Sizes.fillMaxWidth;
                        AlignmentLambda alignment = new AlignmentLambda(16);
                        // Children of the bottom row are spaced 16 units apart and centred
                        // vertically.
                        SpacedArrangement spacedBy16 = new SpacedArrangement(16.0F, true, alignment);
                        VerticalAlignment centerVertically = Alignments.centerVertically;
                        RowMeasurePolicy bottomRowPolicy = Rows.measurePolicy(spacedBy16, centerVertically, composer, 54);
                        int hashCode3 = Long.hashCode(composer.compoundKeyHash);
                        CompositionLocalMap localMap3 = composer.currentCompositionLocalMap();
                        ComposeModifier bottomRowModifier = ComposeRuntime.materializeModifier(composer, fillMaxWidth1);
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory2);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdater.set(setMeasurePolicy2, composer, bottomRowPolicy);
                        ComposeUpdater.set(setLocalMap2, composer, localMap3);
                        ComposeUpdater.setKeyHash(composer, hashCode3, setKeyHash2);
                        ComposeUpdater.applyKeyHash(composer, applyKeyHash2);
                        ComposeUpdater.set(setModifier2, composer, bottomRowModifier);
                        // The info column stacks the rating row above the details text.
                        ColumnMeasurePolicy infoColumnPolicy = Columns.measurePolicy(top, start, composer, 0);
                        int hashCode4 = Long.hashCode(composer.compoundKeyHash);
                        CompositionLocalMap localMap4 = composer.currentCompositionLocalMap();
                        ComposeModifier infoColumnModifier = ComposeRuntime.materializeModifier(composer, modifier);
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory2);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdater.set(setMeasurePolicy2, composer, infoColumnPolicy);
                        ComposeUpdater.set(setLocalMap2, composer, localMap4);
                        ComposeUpdater.setKeyHash(composer, hashCode4, setKeyHash2);
                        ComposeUpdater.applyKeyHash(composer, applyKeyHash2);
                        ComposeUpdater.set(setModifier2, composer, infoColumnModifier);
                        AlignmentLambda alignment1 = new AlignmentLambda(16);
                        // The rating row places the star group and the bracketed count 12 units
                        // apart.
                        RowMeasurePolicy ratingRowPolicy = Rows.measurePolicy(new SpacedArrangement(12.0F, true, alignment1), centerVertically, composer, 54);
                        int hashCode5 = Long.hashCode(composer.compoundKeyHash);
                        CompositionLocalMap localMap5 = composer.currentCompositionLocalMap();
                        ComposeModifier ratingRowModifier = ComposeRuntime.materializeModifier(composer, modifier);
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory2);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdater.set(setMeasurePolicy2, composer, ratingRowPolicy);
                        ComposeUpdater.set(setLocalMap2, composer, localMap5);
                        ComposeUpdater.setKeyHash(composer, hashCode5, setKeyHash2);
                        ComposeUpdater.applyKeyHash(composer, applyKeyHash2);
                        ComposeUpdater.set(setModifier2, composer, ratingRowModifier);
                        AlignmentLambda alignment2 = new AlignmentLambda(16);
                        // The star group keeps the star icon and the numeric rating 4 units apart.
                        RowMeasurePolicy starRowPolicy = Rows.measurePolicy(new SpacedArrangement(4.0F, true, alignment2), centerVertically, composer, 54);
                        int hashCode6 = Long.hashCode(composer.compoundKeyHash);
                        CompositionLocalMap localMap6 = composer.currentCompositionLocalMap();
                        ComposeModifier starRowModifier = ComposeRuntime.materializeModifier(composer, modifier);
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory2);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdater.set(setMeasurePolicy2, composer, starRowPolicy);
                        ComposeUpdater.set(setLocalMap2, composer, localMap6);
                        ComposeUpdater.setKeyHash(composer, hashCode6, setKeyHash2);
                        ComposeUpdater.applyKeyHash(composer, applyKeyHash2);
                        ComposeUpdater.set(setModifier2, composer, starRowModifier);
                        // A 16-unit star drawable from the Android platform resources, tinted with
                        // the theme's primary colour and labelled "Rating" for accessibility.
                        IconComposables.iconPainter(ComposeUpdater.painterResource(android.R.drawable.star_on, 6, composer), "Rating", Sizes.size(modifier, 16.0F), ThemeAccess.colors(composer).primary, composer,
                                440, 0);
                        // The rating value is shown through String.valueOf, with no rounding or
                        // formatting applied here.
                        String rating = String.valueOf(ringtoneItem.rating);
                        TextStyle ratingStyle = ThemeAccess.typography(composer).labelLarge;
                        TextComposables.text(rating, null, 0L, 0L, FontWeight.medium, 0L, null, 0L, 0, false, 0, 0, ratingStyle, composer, 1572864, 0, 131006);
                        // Closes the star group; the count text below becomes the rating row's
                        // second child.
                        composer.end(true);
                        // The count is built from "(", the item's ratingCount and ")".
                        String ratingCount = ComposeHelpers.concat("(", ringtoneItem.ratingCount, ")");
                        TextStyle ratingCountStyle = ThemeAccess.typography(composer).bodySmall;
                        TextComposables.text(ratingCount, null, ColorValues.withAlpha(0.7F, ThemeAccess.colors(composer).onSurface), 0L, null, 0L, null, 0L, 0, false, 0, 0, ratingCountStyle, composer, 0, 0,
                                131066);
                        // Closes the rating row, so the details text lands in the info column
                        // beneath it.
                        composer.end(true);
                        String details = ringtoneItem.details;
                        TextStyle detailsStyle = ThemeAccess.typography(composer).bodySmall;
                        TextComposables.text(details, null, ColorValues.withAlpha(0.7F, ThemeAccess.colors(composer).onSurface), 0L, null, 0L, null, 0L, 0, false, 0, 0, detailsStyle, composer, 0, 0,
                                131066);
                        // Closes the info column; the button below becomes the bottom row's next
                        // child.
                        composer.end(true);
                        RoundedShape shape = Shapes.rounded(24.0F);
                        // Weight 1 makes the button fill the bottom-row width left beside the info
                        // column.
                        WeightModifier buttonWeight = new WeightModifier(1.0F, true);
                        float minHeight = ButtonDefaultValues.minHeight;
                        long primary = ThemeAccess.colors(composer).primary;
                        long onPrimary = ThemeAccess.colors(composer).onPrimary;
                        long transparent = ColorValues.transparent;
                        // Button colours come from the colour scheme of the current theme local.
                        ColorScheme colorScheme = ((ThemeValues) composer.consume(ThemeLocals.localTheme)).colorScheme;
                        ButtonColors buttonColors = colorScheme.defaultButtonColors;
                        // The default filled-button colours are built from the scheme tokens only
                        // on first use and cached on the scheme. Later calls reuse the cached
                        // object.
                        if (buttonColors == null) {
                            long containerColor = ColorSchemes.fromToken(colorScheme, FilledButtonTokens.containerColor);
                            long labelColor = ColorSchemes.fromToken(colorScheme, FilledButtonTokens.labelTextColor);
                            long disabledContainer = ColorSchemes.fromToken(colorScheme, FilledButtonTokens.disabledContainerColor);
                            // Disabled colours apply the tokens' disabled opacities as alpha to
                            // the base token colours.
                            long disabledContainerColor = ColorValues.withAlpha(FilledButtonTokens.disabledContainerOpacity, disabledContainer);
                            long disabledLabel = ColorSchemes.fromToken(colorScheme, FilledButtonTokens.disabledLabelTextColor);
                            long disabledLabelColor = ColorValues.withAlpha(FilledButtonTokens.disabledLabelTextOpacity, disabledLabel);
                            buttonColors = colorScheme.defaultButtonColors = new ButtonColors(containerColor, labelColor, disabledContainerColor, disabledLabelColor);
                        }
                        // The cached defaults are not changed. copy receives primary, onPrimary
                        // and two transparent values, and the button is given that copy.
                        StringResources.button(onClick, buttonWeight, false, shape, buttonColors.copy(primary, onPrimary, transparent, transparent), null, null, composer, 805306368);
                        // Closes the bottom row, then the outer padded column opened at the start
                        // of this branch.
                        composer.end(true);
                        composer.end(true);
                    } else {
                        // Skipped compositions keep the previously emitted nodes unchanged.
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // case 1 moved to SettingsPickerLambda
            case 2:
                {
                    // Shows an action bar whose model is produced by mapping the captured UiState.
                    UiState uiState = (UiState) first;
                    ComposableLambda content = (ComposableLambda) second;
                    ContentScope contentScope = (ContentScope) obj;
                    ComposeRecomposer composer = (ComposeRecomposer) obj2;
                    int intValue = (Integer) obj3;
                    // With noFlag at 0, this is the same skip check as in the other branches.
                    if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16 ? true : noFlag != 0)) {
                        // The mapper converts the UI state on every execution of this body;
                        // content is passed through unchanged for the bar to host.
                        ActionBars.actionBar(StateMappers.actionBarMapper.map(uiState), content, composer, 8);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 3:
                {
                    // Lays out caller content in a column inset by the given content padding.
                    ContentPadding padding = (ContentPadding) first;
                    ComposableLambda content = (ComposableLambda) second;
                    ComposeScope composeScope = (ComposeScope) obj;
                    ComposeRecomposer composer = (ComposeRecomposer) obj2;
                    int intValue = (Integer) obj3;
                    composeScope.getClass();
                    // Same skip rule as above: flags whose 0x11 bits equal 16 take the
                    // skipToGroupEnd path.
                    if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16 ? true : noFlag != 0)) {
                        ComposeModifier paddedModifier = Paddings.contentPadding(modifier, padding);
                        AlignmentLambda alignment = new AlignmentLambda(16);
                        // Children are spaced 16 units apart and start-aligned.
                        ColumnMeasurePolicy columnPolicy = Columns.measurePolicy(new SpacedArrangement(16.0F, true, alignment), Alignments.start, composer, 6);
                        int hashCode = Long.hashCode(composer.compoundKeyHash);
                        CompositionLocalMap localMap = composer.currentCompositionLocalMap();
                        ComposeModifier columnModifier = ComposeRuntime.materializeModifier(composer, paddedModifier);
                        UiNode.Companion.getClass();
                        NodeFactory nodeFactory = UiNodeCompanion.nodeFactory;
                        // Same applier guard as the card branch; without an applier no node is
                        // created.
                        if (composer.applier == null) {
                            SettingComposables.invalidApplier();
                            throw null;
                        }
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        ComposeUpdater.set(UiNodeCompanion.setMeasurePolicy, composer, columnPolicy);
                        ComposeUpdater.set(UiNodeCompanion.setLocalMap, composer, localMap);
                        Integer integer = hashCode;
                        ComposeUpdater.set(UiNodeCompanion.setKeyHash, composer, integer);
                        ComposeUpdater.applyKeyHash(composer, UiNodeCompanion.applyKeyHash);
                        ComposeUpdater.set(UiNodeCompanion.setModifier, composer, columnModifier);
                        // The content runs after the node's setters are applied, so its nodes
                        // become children of this column.
                        content.invoke(ComposeScope.INSTANCE, composer, 6);
                        // Balances the single startReusableNode of this branch.
                        composer.end(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // case 4 moved to SettingsPickerLambda
            case 5:
                {
                    // Renders a bar from the captured state and configuration inside an animated
                    // item scope.
                    BarState bar = (BarState) first;
                    Function1 config = (Function1) second;
                    AnimatedItemScope itemScope = (AnimatedItemScope) obj;
                    ComposeRecomposer composer = (ComposeRecomposer) obj2;
                    int intValue = (Integer) obj3;
                    // Dereferencing the scope rejects a null scope before any composition work.
                    itemScope.getClass();
                    if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16)) {
                        BarComposables.bar(bar, config, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 6:
                {
                    // Builds a list of items through the captured builder callback and renders it
                    // with the captured row style.
                    Function1 buildItems = (Function1) first;
                    RowStyle rowStyle = (RowStyle) second;
                    ComposeScope composeScope = (ComposeScope) obj;
                    ComposeRecomposer composer = (ComposeRecomposer) obj2;
                    int intValue = (Integer) obj3;
                    if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16)) {
                        // The ItemListBuilder is created once and kept across recompositions
                        // through the composer's remembered slot.
                        Object remembered = composer.rememberedValue();
                        if (remembered == empty) {
                            remembered = new ItemListBuilder();
                            composer.updateRememberedValue(remembered);
                        }
                        ItemListBuilder builder = (ItemListBuilder) remembered;
                        // Clearing before each build stops items from an earlier composition from
                        // piling up when the callback adds them again.
                        builder.items.clear();
                        buildItems.invoke(builder);
                        // Rendering happens after the callback, so only the items added in this
                        // pass are drawn.
                        builder.render(rowStyle, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 7:
                {
                    // Draws the voice section inside a transition. This branch has no skip check
                    // and always runs.
                    VoiceState state = (VoiceState) first;
                    Function1 onClick = (Function1) second;
                    TransitionScope transitionScope = (TransitionScope) obj;
                    ComposeRecomposer composer = (ComposeRecomposer) obj2;
                    ((Integer) obj3).getClass();
                    transitionScope.getClass();
                    // A null state falls back to VoiceStateDefaults.DEFAULT, so the section is
                    // always given a value.
                    LayoutComposables.voiceSection(state == null ? VoiceStateDefaults.DEFAULT : state, onClick, null, composer, 0);
                    return unit;
                }
            case 8:
                {
                    // Draws one option row: a favourite checkbox, a spacer and the option's label.
                    Function1 checkFavourite = (Function1) first;
                    ValueHolder option = (ValueHolder) second;
                    RowScope rowScope = (RowScope) obj;
                    ComposeRecomposer composer = (ComposeRecomposer) obj2;
                    int intValue = (Integer) obj3;
                    rowScope.getClass();
                    if (composer.shouldExecute(intValue & 1, (intValue & 0x11) != 16 ? true : noFlag != 0)) {
                        // The checked state comes from calling checkFavourite with the option and
                        // is cast to Boolean. The checkbox content is a remembered composable
                        // lambda built for that option.
                        SettingsComposables.favouriteCheckbox((Boolean) checkFavourite.invoke(option), null, null, ComposableLambdas.rememberComposableLambda(2140537446, new OptionLambda(14, option), composer), composer, 3072);
                        // The gap between checkbox and label uses the shared Dimens.spacing size.
                        LayoutComposables.spacer(composer, Sizes.size(modifier, Dimens.spacing));
                        // The label text comes from optionLabel for the option; every other text
                        // parameter is left at its default.
                        TextComposables.text(UiExtensions.optionLabel(option, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 9:
                {
                    // Builds a modifier whose offset follows an animation. The target offset comes
                    // from target, and modifierFactory turns a reader of the animated value into
                    // the returned modifier.
                    Function0 target = (Function0) second;
                    Function1 modifierFactory = (Function1) first;
                    ComposeModifier receiver = (ComposeModifier) obj;
                    ComposeRecomposer composer = (ComposeRecomposer) obj2;
                    ((Integer) obj3).getClass();
                    // The replace group is closed by composer.end(false) just before returning.
                    // The remembered reads below occupy successive slots in a fixed order, so
                    // reordering them would hand each read another value.
                    composer.startReplaceGroup(759876635);
                    Object derived = composer.rememberedValue();
                    if (derived == empty) {
                        // Wrapping target in a derived state lets readers observe changes to the
                        // offset it computes. It is created once and then remembered.
                        derived = ComposeRuntime.derivedStateOf(target);
                        composer.updateRememberedValue(derived);
                    }
                    ValueState targetState = (ValueState) derived;
                    Object remembered = composer.rememberedValue();
                    // The animatable is created once, starting at the target's current packed
                    // offset with the animation's visibility threshold. Later target changes are
                    // handled by the effect, not by rebuilding the animatable.
                    if (remembered == empty) {
                        long packed = ((PackedOffset) targetState.getValue()).packed;
                        PackedOffset initial = new PackedOffset(packed);
                        TypeConverter converter = OffsetAnimation.converter;
                        long threshold = OffsetAnimation.threshold;
                        PackedOffset visibilityThreshold = new PackedOffset(threshold);
                        remembered = new OffsetAnimatable(initial, converter, visibilityThreshold, 8);
                        composer.updateRememberedValue(remembered);
                    }
                    OffsetAnimatable animatable = (OffsetAnimatable) remembered;
                    boolean animatableChanged = composer.changedInstance(animatable);
                    Object effect = composer.rememberedValue();
                    // The effect body is rebuilt only when the animatable instance changes or the
                    // slot is empty. It captures both the derived target and the animatable.
                    if (animatableChanged || effect == empty) {
                        effect = new AnimationLambda(targetState, animatable, null, 17);
                        composer.updateRememberedValue(effect);
                    }
                    // The effect is keyed on unit, a constant, so it is launched once for this
                    // group rather than restarted on every recomposition.
                    Effects.launchedEffect((SuspendFunction2) effect, composer, unit);
                    AnimationState animationState = animatable.state;
                    boolean stateChanged = composer.changed(animationState);
                    Object reader = composer.rememberedValue();
                    // The reader lambda over the animation state is rebuilt only when that state
                    // object changes, so the factory gets a stable Function0 between
                    // recompositions.
                    if (stateChanged || reader == empty) {
                        reader = new StateReadLambda(animationState, 2);
                        composer.updateRememberedValue(reader);
                    }
                    // The factory receives a function instead of a value, so the animated offset
                    // is read when the modifier uses it, not at composition time.
                    ComposeModifier result = (ComposeModifier) modifierFactory.invoke((Function0) reader);
                    composer.end(false);
                    return result;
                }
            case 10:
                {
                    // Applies a typeface span over the range spanStart to spanEnd of the captured
                    // Spannable, resolving the typeface from the span spec.
                    Spannable spannable = (Spannable) first;
                    SpanApplier spanApplier = (SpanApplier) second;
                    TextStyleSpanSpec spec = (TextStyleSpanSpec) obj;
                    int spanStart = (Integer) obj2;
                    int spanEnd = (Integer) obj3;
                    FontFamilyRef fontFamily = spec.fontFamily;
                    FontWeight fontWeight = spec.fontWeight;
                    // Missing spec fields fall back: a null weight becomes FontWeight.normal, a
                    // null style becomes 0 and a null synthesis becomes 65535.
                    FontWeight weight = fontWeight == null ? FontWeight.normal : fontWeight;
                    FontStyleValue fontStyle = spec.fontStyle;
                    int style = fontStyle != null ? fontStyle.value : noFlag;
                    FontSynthesisValue fontSynthesis = spec.fontSynthesis;
                    int synthesis = fontSynthesis != null ? fontSynthesis.value : 65535;
                    TypefaceCache typefaceCache = (TypefaceCache) spanApplier.typefaceSource;
                    // The font resolver held by the applier's typeface cache turns family, weight,
                    // style and synthesis into a TypefaceResult.
                    TypefaceResult result = ((FontResolver) typefaceCache.fontResolver).resolve(fontFamily, weight, style, synthesis);
                    Typeface typeface;
                    // When the result is not a TypefaceResult, a new TypefaceRef linked to the
                    // previous one is stored in the cache and its typeface is used. Otherwise the
                    // result's own value is taken. Either way, the getClass call throws on a null
                    // typeface.
                    if (!(result instanceof TypefaceResult)) {
                        TypefaceRef previous = typefaceCache.typefaceRef;
                        Object resolved = (typefaceCache.typefaceRef = new TypefaceRef(result, previous)).typeface;
                        resolved.getClass();
                        typeface = (Typeface) resolved;
                    } else {
                        Object value = result.value;
                        value.getClass();
                        typeface = (Typeface) value;
                    }
                    // The span wraps the resolved typeface and covers exactly the given start and
                    // end indices.
                    spannable.setSpan(new TypefaceSpan(1, typeface), spanStart, spanEnd, 33);
                    return unit;
                }
            case 11:
                {
                    // Returns a pointer-input modifier that reacts to presses and manages a rating
                    // prompt. It uses the press handler and the rating requester.
                    PressHandler pressHandler = (PressHandler) first;
                    RatingRequester ratingRequester = (RatingRequester) second;
                    ComposeModifier receiver = (ComposeModifier) obj;
                    ComposeRecomposer composer = (ComposeRecomposer) obj2;
                    ((Integer) obj3).getClass();
                    // Everything remembered here lives in this replace group. composer.end(false)
                    // closes it before the modifier is returned.
                    composer.startReplaceGroup(-102778667);
                    Object rememberedScope = composer.rememberedValue();
                    if (rememberedScope == empty) {
                        // The coroutine scope is created once and reused, so coroutines launched
                        // by the input handler share one scope across recompositions.
                        rememberedScope = Effects.rememberCoroutineScope(composer);
                        composer.updateRememberedValue(rememberedScope);
                    }
                    LaunchScope scope = (LaunchScope) rememberedScope;
                    Object rememberedPrompt = composer.rememberedValue();
                    if (rememberedPrompt == empty) {
                        // Holds the prompt state, which starts as null. It is remembered so it
                        // survives recomposition and is shared between the dispose block and the
                        // input handler.
                        rememberedPrompt = ComposeRuntime.mutableStateOf(null);
                        composer.updateRememberedValue(rememberedPrompt);
                    }
                    MutableValueState showPrompt = (MutableValueState) rememberedPrompt;
                    // rememberUpdatedState keeps the latest press handler available without
                    // forcing the input handler to be rebuilt each time a new handler object is
                    // passed in.
                    MutableValueState currentHandler = ComposeRuntime.rememberUpdatedState(pressHandler, composer);
                    boolean requesterChanged = composer.changed(ratingRequester);
                    Object disposeBlock = composer.rememberedValue();
                    // The dispose block is rebuilt only when the requester changes. It captures
                    // the prompt state and the requester.
                    if (requesterChanged || disposeBlock == empty) {
                        disposeBlock = new EffectLambda(27, showPrompt, ratingRequester);
                        composer.updateRememberedValue(disposeBlock);
                    }
                    // Keyed on the requester, so the disposable effect is torn down and set up
                    // again when a different requester arrives.
                    Effects.disposableEffect(ratingRequester, (Function1) disposeBlock, composer);
                    // The non-short-circuit or evaluates all three changed checks, so each one
                    // records its value in the composer every time.
                    boolean changed = composer.changedInstance(scope) | composer.changed(ratingRequester) | composer.changed(currentHandler);
                    Object inputHandler = composer.rememberedValue();
                    if (changed || inputHandler == empty) {
                        inputHandler = new PressInputHandler(scope, showPrompt, ratingRequester, currentHandler);
                        composer.updateRememberedValue(inputHandler);
                    }
                    // The pointer input is keyed on the requester, so a new requester restarts
                    // input handling. The handler receives the shared scope, the prompt state, the
                    // requester and the updated press handler.
                    ComposeModifier result = PointerInputs.pointerInput(modifier, ratingRequester, (PointerInputEventHandler) inputHandler);
                    composer.end(false);
                    return result;
                }
            // Case 12 and the default case moved to SettingsTimeLambda.
        }
    }
}
