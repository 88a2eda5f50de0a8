/*
 * Composes the more-apps screen and the sound category catalogue through an explicit composer,
 * each composable bracketed by a restart group whose restart block gets the same arguments back. A
 * screen call runs from appsScreen, which remembers a repository, to appsContent, which turns a
 * loader flow into state, to appsState, which fills a box with a spinner, a list or a message.
 * Each composable packs every argument's change status into three bits of an Int and passes
 * shifted bits on to the callee's matching slot. It hands the force bit and an any-changed test to
 * shouldExecute, and skips to the group's end when that declines. buildItemStates prepares the
 * rows that categoryListItem draws.
 */
package unnamed

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.velrara.zozulya.App
import com.velrara.zozulya.R
import kotlinx.coroutines.flow.Flow

/**
 * The more-apps screen and the sound catalogue, as compiled composables (moved from
 * ComposePreviewUtils): their arguments, then the composer, the changed flags and the defaults mask.
 */
object CatalogScreens {
    /**
     * Draws one app as a rounded card spanning the width, coloured from the theme's cardContainer
     * and clicked through onClick. The item slot is always tested. onClick is tested only when the
     * caller left bits 0x30 clear. The modifier slot is forced to 0x180.
     */
    @JvmStatic
    fun itemCard(item: AppInfo, onClick: () -> Unit, modifier: Modifier?, composer: ComposeRecomposer, changed: Int) {
        composer.startRestartGroup(594039991)
        val dirtyItem = changed or (if (composer.changedInstance(item)) 4 else 2)
        val dirty = (if ((changed and 0x30) == 0) {
            dirtyItem or (if (composer.changedInstance(onClick)) 32 else 16)
        } else {
            dirtyItem
        }) or 0x180
        // Example: an unchanged item and onClick give 2 | 16 | 0x180 = 402, and 402 & 0x93 = 146,
        // so the any-changed test is false. A changed item gives 4 instead of 2, which drops the 2
        // bit and turns the test true.
        val resultModifier: Modifier?
        if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            val padded = Paddings.padding(SizeModifiers.fillMaxWidth, 16.0f, 8.0f)
            val colors = LambdaMemo.cardColors(
                (composer.consume(ThemeLocals.localTheme) as ThemeValues).colors.cardContainer, composer
            )
            // Shifting right by three moves onClick's bits (16 or 32) down to 2 or 4, the first
            // slot of card, whose first argument is onClick.
            LayoutComponents.card(
                onClick, padded, false, Shapes.rounded(16.0f), colors, null, null,
                LambdaMemo.rememberComposableLambda(169508398, CardContent(0, item, onClick), composer), composer,
                ((dirty shr 3) and 0xe) or 0x6000000
            )
            // An executed pass hands the restart block an empty modifier. A skipped pass keeps the
            // caller's modifier.
            resultModifier = EmptyModifier.INSTANCE
        } else {
            composer.skipToGroupEnd()
            resultModifier = modifier
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.block = RestartBlock(changed, 1, item, onClick, resultModifier)
        }
    }

    /**
     * Only onBack is tested, in the second slot. onAppClick's first slot is taken from changed as
     * given, and the modifier slot is forced to 0x180.
     */
    @JvmStatic
    fun appsScreen(onAppClick: (Any?) -> Any?, onBack: () -> Unit, modifier: Modifier?, composer: ComposeRecomposer, changed: Int) {
        var resultModifier = modifier
        composer.startRestartGroup(-1736379327)
        val dirty = (if (composer.changedInstance(onBack)) 32 else 16) or changed or 0x180
        if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            val applicationContext = (composer.consume(AndroidLocals.localContext) as Context).applicationContext
            // The cast requires the application context to be App; any other Application type
            // throws ClassCastException here.
            val app = applicationContext as App
            // The repository is created on the first composition only. Later passes find the
            // stored value instead of EMPTY and reuse it.
            var rememberedRepository = composer.rememberedValue()
            if (rememberedRepository === ComposerConstants.EMPTY) {
                rememberedRepository = AppsRepository(RepositoryFactory(17))
                composer.updateRememberedValue(rememberedRepository)
            }
            // Shifting left by three moves onAppClick and onBack into appsContent's second and
            // third slots. For example, an unchanged onBack's 16 becomes 128. 0x180 becomes 0xc00
            // in the fourth slot, so appsContent does not test its modifier.
            appsContent(rememberedRepository as AppsRepository, onAppClick, onBack, composer, (dirty shl 3) and 0x1ff0)
            resultModifier = EmptyModifier.INSTANCE
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.block = ScopeBlock(onAppClick, onBack, resultModifier, changed)
        }
    }

    /**
     * Each slot is tested only when the caller left its bits clear, so a status the caller already
     * supplied is used as given.
     */
    @JvmStatic
    fun appsContent(
        repository: AppsRepository, onAppClick: (Any?) -> Any?, onBack: () -> Unit, composer: ComposeRecomposer, changed: Int
    ) {
        composer.startRestartGroup(2005571997)
        var dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composer.changedInstance(repository)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changedInstance(onAppClick)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.changedInstance(onBack)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.changed(EmptyModifier.INSTANCE)) 2048 else 1024)
        }
        // 0x493 keeps the force bit and the "same" bit (2, 16, 128, 1024) of each of the four
        // slots. The result equals 1170 only when all four read "same" and force is clear.
        if (composer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
            val packageName = (composer.consume(AndroidLocals.localContext) as Context).packageName
            // The loader flow is remembered without keys. It is built once, from the first
            // repository and package name, and kept even if a later call passes another
            // repository.
            var rememberedFlow = composer.rememberedValue()
            if (rememberedFlow === ComposerConstants.EMPTY) {
                val loader = AppsLoader(repository, packageName, null)
                val flow = FlowWrapper(7, loader)
                composer.updateRememberedValue(flow)
                rememberedFlow = flow
            }
            // produceState starts at AppsLoading and then holds each value the flow emits. That
            // value must be an AppsState, or the cast fails.
            val value = StateHelpers.produceState(rememberedFlow as Flow<Any?>, AppsLoading.INSTANCE, composer, 0).value as AppsState
            // appsState's first slot receives the modifier bits, since 1024 or 2048 shifted right
            // by 9 give 2 or 4. onAppClick's 16/32 shifted left by 3 land at 128/256 in slot
            // three. onBack's 128/256 land at 1024/2048 in slot four. Slot two is left clear, so
            // appsState tests the new state itself.
            val shifted = dirty shl 3
            appsState(
                value, onAppClick, onBack, composer,
                (shifted and 0x1c00) or (((dirty shr 9) and 0xe) or (shifted and 0x380))
            )
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.block = RestartBlock(repository, onAppClick, onBack, changed)
        }
    }

    /**
     * Lays out a full-size box aligned top-start and fills it according to the concrete type of
     * state. The modifier slot is compared against EmptyModifier.INSTANCE rather than a parameter.
     */
    @JvmStatic
    fun appsState(state: AppsState?, onAppClick: ((Any?) -> Any?)?, onBack: (() -> Unit)?, composer: ComposeRecomposer, changed: Int) {
        composer.startRestartGroup(-1970892335)
        var dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(EmptyModifier.INSTANCE)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changedInstance(state)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.changedInstance(onAppClick)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.changedInstance(onBack)) 2048 else 1024)
        }
        if (composer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
            // onBack's slot-four bits 1024/2048 shifted right by 6 become 16/32, the handler's
            // second slot, matching onBack as its second argument.
            BackHandling.handler(false, onBack, composer, (dirty shr 6) and 0x70, 1)
            val fill = SizeModifiers.fillMaxSize
            val measurePolicy = BoxPolicies.measurePolicy(LayoutConstants.topStart, false)
            val hashCode = java.lang.Long.hashCode(composer.compoundKeyHash)
            val locals = composer.currentLocalMap()
            val materialized = StateUtil.materialize(composer, fill)
            val factory = UiNodeOps.nodeFactory
            // A missing applier ends in invalidApplier and a NullPointerException before any node
            // is started.
            if (composer.applier == null) {
                LayoutComponents.invalidApplier()
                throw NullPointerException()
            }
            // The node is created when inserting and reused otherwise. Measure policy, locals, key
            // hash and modifier are then written before any child is emitted.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            ComposeUtil.set(UiNodeOps.setMeasurePolicy, composer, measurePolicy)
            ComposeUtil.set(UiNodeOps.setLocals, composer, locals)
            ComposeUtil.updateKeyHash(composer, hashCode, UiNodeOps.setKeyHash)
            ComposeUtil.reconcile(composer, UiNodeOps.applyPending)
            ComposeUtil.set(UiNodeOps.setModifier, composer, materialized)
            // Each state type has its own replace-group key, so switching between states replaces
            // the content rather than updating it in place.
            if (state is AppsLoading) {
                composer.startReplaceGroup(2117287888)
                ProgressIndicators.circular(null, 0L, 0.0f, 0L, 0, 0.0f, composer, 0, 63)
                composer.end(false)
            } else if (state is AppsLoaded) {
                composer.startReplaceGroup(2117431077)
                val arrangement = SpacedArrangement(8.0f, true, AlignmentLambda(16))
                val contentPadding = Paddings.paddingValues(0.0f, 8.0f, 1)
                // The list content is rebuilt when onAppClick's slot reads 256 or the state
                // instance changed; otherwise the remembered lambda is reused.
                val contentChanged = ((dirty and 0x380) == 256) or composer.changedInstance(state)
                var rememberedContent = composer.rememberedValue()
                if (contentChanged || rememberedContent === ComposerConstants.EMPTY) {
                    rememberedContent = AppListItems(29, state, onAppClick)
                    composer.updateRememberedValue(rememberedContent)
                }
                LazyLists.column(
                    fill, null, contentPadding, arrangement, null, null, false, null,
                    rememberedContent as (Any?) -> Any?, composer, 24966, 490
                )
                composer.end(false)
            } else if (state is AppsEmpty) {
                composer.startReplaceGroup(2118351963)
                val message = ResourceText.stringResource(R.string.no_apps_available, composer)
                val style = (composer.consume(ThemeLocals.localTheme) as ThemeValues).typography.captionText
                TextComponents.text(
                    message, null, 0L, 0L, null, 0L, TextAlign(3), 0L, 0, false, 0, 0, style, composer, 0, 0,
                    130046
                )
                composer.end(false)
            } else if (state is AppsNetworkError) {
                composer.startReplaceGroup(2118637814)
                val message = ResourceText.stringResource(R.string.network_error_occurred, composer)
                val style = (composer.consume(ThemeLocals.localTheme) as ThemeValues).typography.captionText
                TextComponents.text(
                    message, null, 0L, 0L, null, 0L, TextAlign(3), 0L, 0, false, 0, 0, style, composer, 0, 0,
                    130046
                )
                composer.end(false)
            } else {
                // An AppsState of any type not handled above opens and closes an empty group and
                // goes to BranchErrors.noBranchMatched.
                if (state !is AppsUnexpectedError) {
                    composer.startReplaceGroup(899583727)
                    composer.end(false)
                    BranchErrors.noBranchMatched()
                    return
                }
                composer.startReplaceGroup(2118928563)
                val message = ResourceText.stringResource(R.string.unexpected_error_occurred, composer)
                val style = (composer.consume(ThemeLocals.localTheme) as ThemeValues).typography.captionText
                TextComponents.text(
                    message, null, 0L, 0L, null, 0L, TextAlign(3), 0L, 0, false, 0, 0, style, composer, 0, 0,
                    130046
                )
                composer.end(false)
            }
            // Closes the box node opened by startReusableNode.
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.block = RestartBlock(state, onAppClick, onBack, changed)
        }
    }

    /**
     * Builds one ItemState per entry, in order; an empty items list gives an empty list.
     * selected.value must hold an ItemEntry, because it is cast for each entry. forceDisabled
     * overrides every entry's enabled with false. Each state gets its own flow from flowFactory,
     * keyed by ItemKey of the entry's id.
     */
    @JvmStatic
    fun buildItemStates(
        forceDisabled: Boolean, selected: MutableState<Any?>, flag: Boolean, items: List<*>, extras: List<*>?,
        flowFactory: (Any?) -> Any?
    ): ArrayList<ItemState> {
        val states = ArrayList<ItemState>(items.size)
        @Suppress("UNCHECKED_CAST")
        for (entry in items as List<ItemEntry>) {
            val id = entry.id
            val title = entry.title
            val enabled = if (forceDisabled) false else entry.enabled
            // Example: if selected holds the entry with id "a", only entries with id "a" get
            // isSelected true. Duplicate ids would all be marked.
            val isSelected = id == (selected.value as ItemEntry).id
            val flow = flowFactory.invoke(ItemKey(entry.id)) as Flow<Any?>
            states.add(ItemState(id, title, enabled, isSelected, flag, extras, flow))
        }
        return states
    }

    @JvmStatic
    fun buildDefaultItemStates(forceDisabled: Boolean, selected: MutableState<Any?>, items: List<*>): ArrayList<ItemState> {
        // Passes false for the flag, EmptyListHolder.INSTANCE for extras and
        // DefaultCallbacks.itemFlow for the flows.
        return buildItemStates(forceDisabled, selected, false, items, EmptyListHolder.INSTANCE, DefaultCallbacks.itemFlow)
    }

    /**
     * All seven slots are tested on every call, whatever bits the caller passed. selectedId is
     * compared wrapped in ItemKey, and a null id compares as null.
     */
    @JvmStatic
    fun categoryTabs(
        catalog: CategoryCatalog, selectedId: String?, onSelect: (Any?) -> Any?, onTitleAction: () -> Unit,
        onToggle: (Any?) -> Any?, onAction: (Any?, Any?) -> Any?, modifier: Modifier?, composer: ComposeRecomposer,
        changed: Int
    ) {
        composer.startRestartGroup(-1866134501)
        val dirtyParams = changed or (if (composer.changed(catalog)) 4 else 2) or
            (if (composer.changed(if (selectedId != null) ItemKey(selectedId) else null)) 32 else 16) or
            (if (composer.changedInstance(onSelect)) 256 else 128) or
            (if (composer.changedInstance(onTitleAction)) 2048 else 1024) or
            (if (composer.changedInstance(onToggle)) 16384 else 8192) or
            (if (composer.changedInstance(onAction)) 131072 else 65536)
        val dirty = (if (composer.changed(modifier)) 1048576 else 524288) or dirtyParams
        // 0x92493 keeps the force bit and the "same" bit of all seven slots; 599186 is that mask
        // without the force bit.
        if (composer.shouldExecute(dirty and 1, (0x92493 and dirty) != 599186)) {
            // The tab list is rebuilt only when the catalog slot reads 4. A new selectedId or
            // callback alone does not rebuild it.
            val catalogChanged = (dirty and 0xe) == 4
            var rememberedTabs = composer.rememberedValue()
            if (catalogChanged || rememberedTabs === ComposerConstants.EMPTY) {
                // Builds three tabs in fixed order: user, free and premium. The user tab's title
                // and content come from onTitleAction and the selection callbacks. The free and
                // premium tabs use shared titles and icons and differ only in their items and in
                // CatalogTabContent's last argument.
                val tabArray = arrayOfNulls<CategoryTab>(3)
                val userTitleBody = TabTitle(1, onTitleAction)
                val userTitle = LambdaMemo.instance(-1566954684, true, userTitleBody)
                val userIcon = SharedSingletons.userTabIcon
                val userItems = catalog.userItems
                val userContentBody = UserTabContent(selectedId, onSelect, onToggle, onAction, 4)
                val userContent = LambdaMemo.instance(1716035006, true, userContentBody)
                tabArray[0] = CategoryTab("user", userTitle, userIcon, userItems, userContent)
                val freeTitle = SharedSingletons.freeTabTitle
                val freeIcon = SharedSingletons.freeTabIcon
                val freeItems = catalog.freeItems
                val freeContentBody = CatalogTabContent(selectedId, onSelect, 0)
                val freeContent = LambdaMemo.instance(-2130816705, true, freeContentBody)
                tabArray[1] = CategoryTab("free", freeTitle, freeIcon, freeItems, freeContent)
                val premiumTitle = SharedSingletons.premiumTabTitle
                val premiumIcon = SharedSingletons.premiumTabIcon
                val premiumItems = catalog.premiumItems
                val premiumContentBody = CatalogTabContent(selectedId, onSelect, 1)
                val premiumContent = LambdaMemo.instance(-1682701120, true, premiumContentBody)
                tabArray[2] = CategoryTab("premium", premiumTitle, premiumIcon, premiumItems, premiumContent)
                val list = ArrayLists.asList(tabArray)
                val tabs = CategoryTabs(list)
                composer.updateRememberedValue(tabs)
                rememberedTabs = tabs
            }
            // The modifier's bits 524288/1048576 shifted right by 15 become 16/32, tabbedContent's
            // second slot.
            LayoutComponents.tabbedContent(rememberedTabs as CategoryTabs, modifier, composer, (dirty shr 15) and 0x70)
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.block = CategoryTabsRestart(catalog, selectedId, onSelect, onTitleAction, onToggle, onAction, modifier, changed)
        }
    }

    /**
     * Draws one catalogue row. Bits 8 and 0x10 of defaults mark onToggle and onAction as omitted.
     * Their slots are then set to both bits and their values replaced by null. After an executed
     * pass, those nulls rather than the passed values go to the restart block.
     */
    @JvmStatic
    fun categoryListItem(
        item: ItemState?, selectedId: String?, onSelect: ((Any?) -> Any?)?, onToggle: ((Any?) -> Any?)?,
        onAction: (() -> Unit)?, composer: ComposeRecomposer, changed: Int, defaults: Int
    ) {
        composer.startRestartGroup(2129663474)
        var dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(item)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(if (selectedId != null) ItemKey(selectedId) else null)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.changedInstance(onSelect)) 256 else 128)
        }
        val toggleDefaulted = defaults and 8
        if (toggleDefaulted != 0) {
            dirty = dirty or 0xc00
        } else if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.changedInstance(onToggle)) 2048 else 1024)
        }
        val actionDefaulted = defaults and 0x10
        if (actionDefaulted != 0) {
            dirty = dirty or 0x6000
        } else if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (composer.changedInstance(onAction)) 16384 else 8192)
        }
        val finalAction: (() -> Unit)?
        val finalToggle: ((Any?) -> Any?)?
        if (composer.shouldExecute(dirty and 1, (dirty and 0x2493) != 9362)) {
            val toggle = if (toggleDefaulted != 0) null else onToggle
            val action = if (actionDefaulted != 0) null else onAction
            val empty = ComposerConstants.EMPTY
            var rememberedFlow = composer.rememberedValue()
            // The progress flow is taken from the first item composed in this position and kept
            // even if a later item arrives. item must be non-null here and below.
            if (rememberedFlow === empty) {
                rememberedFlow = item!!.flow
                composer.updateRememberedValue(rememberedFlow)
            }
            val flow = rememberedFlow as Flow<Any?>
            val initial = false
            // Progress reads false until the flow emits.
            val progressState = StateUtil.collectAsState(flow, initial, null, composer, 48, 2)
            // expanded and pressed start false and scale starts at 1.0; all three are remembered
            // across recompositions.
            var rememberedExpanded = composer.rememberedValue()
            if (rememberedExpanded === empty) {
                rememberedExpanded = StateUtil.mutableStateOf(initial)
                composer.updateRememberedValue(rememberedExpanded)
            }
            val expandedState = rememberedExpanded as MutableState<Any?>
            var rememberedScale = composer.rememberedValue()
            if (rememberedScale === empty) {
                rememberedScale = Animations.animatable(1.0f)
                composer.updateRememberedValue(rememberedScale)
            }
            val scale = rememberedScale as Animatable<Float, AnimationVector1D>
            var rememberedPressed = composer.rememberedValue()
            if (rememberedPressed === empty) {
                rememberedPressed = StateUtil.mutableStateOf(initial)
                composer.updateRememberedValue(rememberedPressed)
            }
            val pressedState = rememberedPressed as MutableState<Any?>
            val value = progressState.value as Boolean
            // The effect is rebuilt when the progress state or the scale object changes. It is
            // launched with the current progress value as its key.
            val effectKeysChanged = composer.changed(progressState) or composer.changedInstance(scale)
            var rememberedEffect = composer.rememberedValue()
            if (effectKeysChanged || rememberedEffect === empty) {
                rememberedEffect = ToggleAnimationEffect(pressedState, progressState, expandedState, scale, null)
                composer.updateRememberedValue(rememberedEffect)
            }
            Effects.launchedEffect(rememberedEffect as (Any?, Any?) -> Any?, composer, value)
            val id = item!!.id
            val selected: Boolean
            // A null selectedId selects no row; otherwise a row is selected when its id equals
            // selectedId. A selected row gets elevation 4 instead of 0.
            if (selectedId == null) {
                selected = false
            } else {
                selected = id == selectedId
            }
            val itemDirty = dirty and 0xe
            val description = ItemDescriptions.describe(item, composer)
            val colors = ListItemStyles.colors(ColorPalette.background, composer)
            val elevation = if (selected) 4.0f else 0.0f
            val fill = SizeModifiers.fillMaxWidth
            // The click lambda is rebuilt when onSelect's slot reads 256 or the item slot reads 4;
            // otherwise the remembered one is reused.
            val clickChanged = ((dirty and 0x380) == 256) or (itemDirty == 4)
            var rememberedClick = composer.rememberedValue()
            if (clickChanged || rememberedClick === empty) {
                rememberedClick = ItemClick(onSelect, item, 1)
                composer.updateRememberedValue(rememberedClick)
            }
            val clickable = ComposeUtil.clickable(fill, false, null, rememberedClick as () -> Unit, 15)
            // The semantics block is rebuilt only when the description changes.
            val descriptionChanged = composer.changed(description)
            var rememberedSemantics = composer.rememberedValue()
            if (descriptionChanged || rememberedSemantics === empty) {
                rememberedSemantics = ContentDescriptionSetter(description, 16)
                composer.updateRememberedValue(rememberedSemantics)
            }
            val itemModifier = SemanticsModifiers.semantics(clickable, false, rememberedSemantics as (Any?) -> Any?)
            // The row is built from the description text, ItemSupporting for the item, a
            // SelectionIndicator for selected, and ItemTrailing built from action, toggle, scale,
            // expanded and progress.
            ListItems.listItem(
                LambdaMemo.rememberComposableLambda(486890064, TextLambda(description, 3), composer), itemModifier,
                LambdaMemo.rememberComposableLambda(516201747, ItemSupporting(22, item), composer),
                LambdaMemo.rememberComposableLambda(525972308, SelectionIndicator(selected, 2), composer),
                LambdaMemo.rememberComposableLambda(
                    535742869, ItemTrailing(action, toggle, scale, expandedState, progressState, item), composer
                ),
                colors, elevation, composer, 224262, 260
            )
            finalAction = action
            finalToggle = toggle
        } else {
            // A skipped pass hands the restart block the parameters exactly as received.
            composer.skipToGroupEnd()
            finalToggle = onToggle
            finalAction = onAction
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.block = ItemRestartBlock(item, selectedId, onSelect, finalToggle, finalAction, changed, defaults)
        }
    }
}
