/*
 * A single Jetpack Compose Function2 carries four composable bodies, chosen by kind. Each
 * constructor fixes kind and stores its arguments in the five shared Object fields. Kind 0 draws a
 * full paywall screen: a scrolling gradient column with a fading close button, a title, a feature
 * list, a line of text, a price or a progress indicator, a pulsing purchase button and a guarantee
 * line. Kind 1 wraps content and a slot in a centred box that reports its position into a state.
 * Kinds 2 and 3 forward their fields to UiStateManager.header and PrivateActionBar.planOptions;
 * invoke takes the composer and the changed flags as its two arguments.
 */
package unnamed;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.text.AnnotatedString;

import com.velrara.zozulya.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import unnamed.compose.Color;

import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class PaywallLambda implements Function2 {

	/**
	 * Selects the branch in invoke: 0 is the paywall screen, 1 the positioned box, 2 the header,
	 * and any other value the plan options.
	 */
	public final int kind;
	/**
	 * The five slots hold different types for each kind, and invoke casts them back to what that
	 * kind's constructor took. A constructor and its case must therefore change together.
	 */
	public final Object first;
	public final Object second;
	public final Object third;
	public final Object fourth;
	public final Object fifth;

	/**
	 * Kind 1 stores the modifier, the position state, the content, the slot and its click handler.
	 */
	public PaywallLambda(Modifier first, MutableState second, ComposableLambda third, Slot fourth, Function0 fifth) {
		kind = 1;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
	}

	/**
	 * Kind 2 keeps the click handler in fifth, the content in first, the modifier in third, the
	 * icon id in fourth and the label in second. invoke hands them to the header in that order.
	 */
	public PaywallLambda(Function0 fifth, Function2 first, Modifier third, Integer fourth, String second, int flags) {
		kind = 2;
		this.fifth = fifth;
		this.first = first;
		this.third = third;
		this.fourth = fourth;
		this.second = second;
	}

	/**
	 * Kind 0 stores depth for the spacers, the close and purchase handlers, the trial info and the
	 * state that controls close-button visibility.
	 */
	public PaywallLambda(Depth first, Function0 fifth, TrialInfo fourth, MutableState second, Function0 third) {
		kind = 0;
		this.first = first;
		this.fifth = fifth;
		this.fourth = fourth;
		this.second = second;
		this.third = third;
	}

	/**
	 * Kind 3 keeps the three plans in first, fifth and third, the selection set in fourth and the
	 * selection handler in second.
	 */
	public PaywallLambda(PlanRef first, PlanRef fifth, PlanRef third, Set fourth, Function1 second, int flags) {
		kind = 3;
		this.first = first;
		this.fifth = fifth;
		this.third = third;
		this.fourth = fourth;
		this.second = second;
	}

	@Override
	public final Object invoke(Object composerObject, Object changedObject) {
		int kind = this.kind;
		EmptyMarker empty = Remember.EMPTY;
		Unit unit = Unit.INSTANCE;
		Object second = this.second;
		Object fourth = this.fourth;
		Object third = this.third;
		Object fifth = this.fifth;
		Object first = this.first;
		switch(kind) {
			case 0 : {
				Depth depth = (Depth) first;
				Function0 onClose = (Function0) fifth;
				TrialInfo trialInfo = (TrialInfo) fourth;
				State closeVisible = (MutableState) second;
				Function0 onPurchase = (Function0) third;
				Composer composer = (Composer) composerObject;
				int changed = (Integer) changedObject;
				// shouldExecute gets bit 0 of changed and whether its low two bits differ from 2.
				// When it declines, the whole group is skipped through skipToGroupEnd.
				boolean execute = composer.shouldExecute(changed & 1, (changed & 3) != 2);
				Applier applier = composer.applier;
				if(execute) {
					Modifier fillMaxWidth = Sizing.FILL_MAX_WIDTH;
					// The column fills the available size and scrolls vertically with a remembered
					// scroll state, so content taller than the screen stays reachable.
					Modifier scrollable = ComposeUtils.verticalScroll(fillMaxWidth.then(Sizing.FILL_MAX_HEIGHT), ComposeUtils.rememberScrollState(0, 1, composer), true);
					Color[] gradientColors = new Color[2];
					long gradientStart = UiHelpers.colorScheme(composer).gradientStart;
					gradientColors[0] = new Color(gradientStart);
					long gradientEnd = UiHelpers.colorScheme(composer).gradientEnd;
					gradientColors[1] = new Color(gradientEnd);
					// The background is a vertical gradient from the theme's gradientStart to its
					// gradientEnd, drawn as a rectangle.
					Brush brush = Brushes.verticalGradient(Lists.listOf(gradientColors));
					Shape rectangle = ShapeDefaults.RECTANGLE;
					Modifier background = scrollable.then(new BackgroundElement(0L, brush, rectangle, 1));
					Alignment centerHorizontally = Alignments.CENTER_HORIZONTALLY;
					ColumnMeasurePolicy columnPolicy = Columns.columnMeasurePolicy(Arrangements.TOP, centerHorizontally, composer, 48);
					int keyHash = Long.hashCode(composer.compoundKeyHash);
					LocalMap locals = composer.currentLocals();
					Modifier materialized = ComposeUtils.materializeModifier(composer, background);
					NodeFactory constructor = NodeSetters.CONSTRUCTOR;
					// A missing applier is reported through ComposeErrors.invalidApplier before
					// any node is emitted.
					if(applier == null) {
						ComposeErrors.invalidApplier();
						throw null;
					}
					// Nodes are emitted in this order: start a reusable node, create it when
					// inserting or reuse the existing one, then set the measure policy, locals,
					// key hash and modifier. The final composer.end(true) of this branch closes
					// the column, so everything emitted in between is its child.
					composer.startReusableNode();
					if(composer.inserting) {
						composer.createNode(constructor);
					}
					else {
						composer.useNode();
					}
					NodeSetter setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY;
					Updater.set(setMeasurePolicy, composer, columnPolicy);
					NodeSetter setLocals = NodeSetters.SET_LOCALS;
					Updater.set(setLocals, composer, locals);
					Integer keyHashValue = keyHash;
					NodeSetter setKeyHash = NodeSetters.SET_KEY_HASH;
					Updater.set(setKeyHash, composer, keyHashValue);
					NodeUpdater updateKeyHash = NodeSetters.UPDATE_KEY_HASH;
					Updater.update(composer, updateKeyHash);
					NodeSetter setModifier = NodeSetters.SET_MODIFIER;
					Updater.set(setModifier, composer, materialized);
					// The close button's alpha tweens over 1000 ms to 0.6 when closeVisible is
					// true and to 0 when it is false, so the button fades rather than popping in.
					State closeAlpha = Animations.animateFloatAsState(((Boolean) closeVisible.getValue()).booleanValue() ? 0.6F : 0.0F, AnimationSpecs.tween(1000, 0, null, 6),
							null, composer, 48, 28);
					// Spacer heights come from depth: getTop here and getBottom at the end of the
					// column.
					float topPadding = depth.getTop();
					Modifier companion = EmptyModifier.INSTANCE;
					Spacers.spacer(composer, Sizing.height(companion, topPadding));
					Alignment start = Alignments.START;
					AlignElement align = new AlignElement(start);
					// The graphics-layer block is remembered and rebuilt only when the alpha State
					// object changes, so recompositions reuse one lambda.
					boolean alphaChanged = composer.changed(closeAlpha);
					Object alphaBlock = composer.rememberedValue();
					if(alphaChanged || alphaBlock == empty) {
						alphaBlock = new GraphicsLayerLambda(closeAlpha, 1);
						composer.updateRememberedValue(alphaBlock);
					}
					Modifier closeModifier = LayoutHelpers.padding(Layers.graphicsLayer(align, (Function1) alphaBlock), 16.0F, 0.0F, 0.0F, 0.0F, 14);
					ComposableLambda closeIcon = ComposableSingletons.ICON_BUTTON_CONTENT;
					// This array is filled after the title. Each of the five features pairs an
					// icon with a string, the first two carrying false and the last three true.
					FeatureItem[] features = new FeatureItem[5];
					LayoutHelpers.iconButton(onClose, closeModifier, false, null, null, closeIcon, composer, 1572864, 60);
					// The weighted spacers (0.2 here, then 0.05 and 1.0) share the column's
					// leftover height in proportion. With 500 px spare they get 80, 20 and 400 px,
					// so most free space lands above the price and button.
					Spacers.spacer(composer, Weights.weight(0.2F));
					Modifier titleModifier = LayoutHelpers.padding(companion, 0.0F, 16.0F, 0.0F, 24.0F, 5);
					// Upper-casing with Locale.ROOT keeps the title the same whatever the device
					// locale.
					String title = ComposeResources.stringResource(R.string.start_like_a_pro, composer).toUpperCase(Locale.ROOT);
					TextStyle titleStyle = TextStyle.copy(UiHelpers.typography(composer).title, 0L, 0L, FontWeight.EXTRA_BOLD, null, Units.em(0.5), 0L, null, 16744315);
					Texts.text(title, titleModifier, UiHelpers.colorScheme(composer).primaryText, 0L, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 48, 0, 131064);
					Spacers.spacer(composer, Weights.weight(0.05F));
					features[0] = new FeatureItem(R.drawable.av_timer_24px, ComposeResources.stringResource(R.string.interval_selection, composer), false);
					features[1] = new FeatureItem(R.drawable.volume_up_24px, ComposeResources.stringResource(R.string.set_volume, composer), false);
					features[2] = new FeatureItem(R.drawable.speak_time, ComposeResources.stringResource(R.string.voice_speak_time, composer), true);
					features[3] = new FeatureItem(R.drawable.music_note_24px, ComposeResources.stringResource(R.string.more_sounds, composer), true);
					features[4] = new FeatureItem(R.drawable.no_ads_24px, ComposeResources.stringResource(R.string.remove_ads, composer), true);
					List featureList = Lists.listOf(features);
					// The headline is built inside two nested replace groups: a normal-weight 14
					// sp sparkle, then the bold 14 sp unlock text. Each style is popped in a
					// finally block so pushes and pops stay balanced, and the two end(false) calls
					// below close the inner group and then the outer one.
					composer.startReplaceGroup(-1819267505);
					AnnotatedStringBuilder builder = new AnnotatedStringBuilder();
					StringBuilder text = builder.text;
					FontWeight normal = FontWeight.NORMAL;
					long sparkleSize = Units.sp(14);
					int sparkleStyle = builder.pushStyle(new SpanStyle(0L, sparkleSize, normal, null, null, null, null, 0L, null, null, null, 0L, null, null,
							65529));
					StringBuilder appended;
					try {
						// append returns the same builder, so the unlock string is written
						// straight after the sparkle.
						appended = text.append("\u2728 ");
					} finally {
						builder.pop(sparkleStyle);
					}
					composer.startReplaceGroup(-1819260986);
					FontWeight bold = FontWeight.BOLD;
					long unlockSize = Units.sp(14);
					int unlockStyle = builder.pushStyle(new SpanStyle(0L, unlockSize, bold, null, null, null, null, 0L, null, null, null, 0L, null, null,
							65529));
					try {
						appended.append(ComposeResources.stringResource(R.string.unlock_all_features, composer));
					} finally {
						builder.pop(unlockStyle);
					}
					composer.end(false);
					AnnotatedString headline = builder.toAnnotatedString();
					composer.end(false);
					PaywallFeatures.featureList(featureList, headline, LayoutHelpers.padding(companion, 0.0F, 0.0F, 0.0F, 24.0F, 7), composer, 384);
					Modifier socialModifier = Units.widthFraction(LayoutHelpers.symmetricPadding(companion, 32.0F, 8.0F), 0.7F);
					String social = ComposeResources.stringResource(R.string.join_satisfied_pro_users, composer);
					TextStyle bodyStyle = UiHelpers.typography(composer).body;
					Texts.text(social, socialModifier, 0L, 0L, null, 0L, new TextAlign(3), 0L, 0, false, 0, 0, bodyStyle, composer, 48, 0, 130044);
					Spacers.spacer(composer, Weights.weight(1.0F));
					Unit priceShown;
					// Without trialInfo the price text is skipped and priceShown stays null, which
					// puts a progress indicator in its place. Each branch has its own replace
					// group, so switching between them replaces that group's content.
					if(trialInfo == null) {
						composer.startReplaceGroup(-561734393);
						composer.end(false);
						priceShown = null;
					}
					else {
						composer.startReplaceGroup(-561734392);
						Modifier priceModifier = Units.widthFraction(LayoutHelpers.symmetricPadding(companion, 32.0F, 8.0F), 0.7F);
						PriceInfo price = trialInfo.getPrice();
						String label;
						if(price != null) {
							label = price.label;
						}
						else {
							label = null;
						}
						// A missing price or label shows as empty text.
						String priceText = label == null ? "" : label;
						TextStyle priceStyle = UiHelpers.typography(composer).body;
						Texts.text(priceText, priceModifier, 0L, 0L, null, 0L, new TextAlign(3), 0L, 0, false, 0, 0, priceStyle, composer, 48, 0, 130044);
						composer.end(false);
						priceShown = unit;
					}
					if(priceShown == null) {
						composer.startReplaceGroup(-561286349);
						ProgressIndicators.circularProgressIndicator(Sizing.size(LayoutHelpers.symmetricPaddingDefaults(companion, 0.0F, 8.0F, 1), 24.0F), 0L, 2.0F, 0L, 0, 0.0F, composer, 390, 58);
						composer.end(false);
					}
					else {
						composer.startReplaceGroup(-1819235775);
						composer.end(false);
					}
					// An infinite transition repeats a 1000 ms tween of the scale between 1.0 and
					// 1.02, so the purchase area pulses by 2%.
					TransitionAnimation pulse = Transitions.animateFloat(Transitions.rememberInfiniteTransition("float", composer, 0), 1.0F, 1.02F, AnimationSpecs.infiniteRepeatable(AnimationSpecs.tween(1000, 0, null, 6), 4), "pulse",
							composer, 29112, 0);
					Modifier buttonPadding = LayoutHelpers.symmetricPadding(companion, 32.0F, 16.0F);
					// The pulse value is read during composition, so each change in it recomposes
					// this body.
					float scale = ((Number) pulse.state.getValue()).floatValue();
					Modifier scaled = UiStateManager.scale(buttonPadding, scale, scale);
					MeasurePolicy boxPolicy = Boxes.boxMeasurePolicy(Alignments.CENTER, false);
					int boxKeyHash = Long.hashCode(composer.compoundKeyHash);
					LocalMap boxLocals = composer.currentLocals();
					Modifier boxModifier = ComposeUtils.materializeModifier(composer, scaled);
					composer.startReusableNode();
					if(composer.inserting) {
						composer.createNode(constructor);
					}
					else {
						composer.useNode();
					}
					Updater.set(setMeasurePolicy, composer, boxPolicy);
					Updater.set(setLocals, composer, boxLocals);
					// Helpers.setKeyHash covers the key-hash set and update steps that the column
					// performed one by one.
					Helpers.setKeyHash(boxKeyHash, composer, setKeyHash, composer, updateKeyHash);
					Updater.set(setModifier, composer, boxModifier);
					RoundedCornerShape buttonShape = RoundedShapes.rounded(32.0F);
					// The purchase button stays disabled until trialInfo exists, the same
					// condition that hides the progress indicator.
					boolean enabled = trialInfo != null;
					ComposeResources.button(onPurchase, fillMaxWidth, enabled, buttonShape, ButtonStyles.buttonColors(Colors.fromArgb(4281236786L), Color.CONTENT, composer), ButtonStyles.defaultElevation(28), null, null, ComposableSingletons.BUTTON_CONTENT, composer,
							805306416, 448);
					// This closes the box around the button. The final end(true) closes the
					// column.
					composer.end(true);
					Modifier guaranteeModifier = Units.widthFraction(companion, 0.7F);
					String guarantee = ComposeResources.stringResource(R.string.money_back_guarantee_30_day, composer);
					TextStyle captionStyle = UiHelpers.typography(composer).caption;
					Texts.text(guarantee, guaranteeModifier, UiHelpers.colorScheme(composer).secondaryText, 0L, null, 0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 48, 0, 131064);
					Spacers.spacer(composer, Sizing.height(companion, depth.getBottom()));
					composer.end(true);
				}
				else {
					composer.skipToGroupEnd();
				}
				return unit;
			}

			case 1 : {
				Modifier modifier = (Modifier) first;
				MutableState state = (MutableState) second;
				ComposableLambda content = (ComposableLambda) third;
				Slot slot = (Slot) fourth;
				Function0 onClick = (Function0) fifth;
				Composer composer = (Composer) composerObject;
				int changed = (Integer) changedObject;
				if(composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
					// The position callback is remembered on the first composition with no key, so
					// it stays bound to the state object seen then.
					Object positionBlock = composer.rememberedValue();
					if(positionBlock == empty) {
						positionBlock = new StateUpdateLambda(state, 11);
						composer.updateRememberedValue(positionBlock);
					}
					Modifier positioned = Positioning.onPositioned(modifier, (Function1) positionBlock);
					MeasurePolicy boxPolicy = Boxes.boxMeasurePolicy(Alignments.CENTER, true);
					int keyHash = Long.hashCode(composer.compoundKeyHash);
					LocalMap locals = composer.currentLocals();
					Modifier materialized = ComposeUtils.materializeModifier(composer, positioned);
					NodeFactory constructor = NodeSetters.CONSTRUCTOR;
					if(composer.applier == null) {
						ComposeErrors.invalidApplier();
						throw null;
					}
					composer.startReusableNode();
					if(composer.inserting) {
						composer.createNode(constructor);
					}
					else {
						composer.useNode();
					}
					Updater.set(NodeSetters.SET_MEASURE_POLICY, composer, boxPolicy);
					Updater.set(NodeSetters.SET_LOCALS, composer, locals);
					Integer keyHashValue = keyHash;
					Updater.set(NodeSetters.SET_KEY_HASH, composer, keyHashValue);
					Updater.update(composer, NodeSetters.UPDATE_KEY_HASH);
					Updater.set(NodeSetters.SET_MODIFIER, composer, materialized);
					// content is emitted before slot.content, so the slot is drawn over it in the
					// box.
					content.invoke(composer, 0);
					slot.content(onClick, composer, 6);
					composer.end(true);
				}
				else {
					composer.skipToGroupEnd();
				}
				return unit;
			}

			case 2 : {
				Function0 onClick = (Function0) fifth;
				Function2 content = (Function2) first;
				Modifier modifier = (Modifier) third;
				Integer iconRes = (Integer) fourth;
				String label = (String) second;
				Composer composer = (Composer) composerObject;
				// Kind 2 calls the header again with its stored arguments, and
				// updateChangedFlags(385) supplies the changed flags for that call.
				UiStateManager.header(onClick, content, modifier, iconRes, label, composer, UiStateManager.updateChangedFlags(385));
				return unit;
			}

			default : {
				// Any kind other than 0, 1 or 2 lands here. The three plans and the selected set
				// go to planOptions, with onSelect taken from second.
				PlanRef firstPlan = (PlanRef) first;
				PlanRef secondPlan = (PlanRef) fifth;
				PlanRef thirdPlan = (PlanRef) third;
				Set selected = (Set) fourth;
				Function1 onSelect = (Function1) second;
				Composer composer = (Composer) composerObject;
				PrivateActionBar.planOptions(firstPlan, secondPlan, thirdPlan, selected, onSelect, composer, UiStateManager.updateChangedFlags(1));
				return unit;
			}
		}
	}
}
