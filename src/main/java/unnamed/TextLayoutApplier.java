/*
 * Lays out the nodes for this pass's keys as a linked chain. Every node fetched from the SpanStore
 * is reset first, and then the keys are walked in order. The first node is anchored to the
 * configured start target, or to margins when none is set. Each adjacent pair is linked end to
 * start, and per-key float overrides set node weights. The last node is then anchored to the end
 * target, and the first node receives the ratio and an alignment chosen from the mode.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class TextLayoutApplier extends LayoutPass {
   public TextLayoutApplier(SpanStore spanStore, int type) {
      super(spanStore, type);
   }

   @Override
   public final void apply() {
      // All nodes are reset before any is linked, so a later reset cannot wipe a link already made
      // earlier in this same call.
      ArrayList keys = this.keys;
      Iterator iterator = keys.iterator();

      while(iterator.hasNext()) {
         Object key = iterator.next();
         SpanStore spanStore = this.spanStore;
         spanStore.get(key).reset();
      }

      iterator = keys.iterator();
      LayoutNode first = null;
      LayoutNode previous = null;

      while(iterator.hasNext()) {
         Object key = iterator.next();
         SpanStore spanStore = this.spanStore;
         LayoutNode node = spanStore.get(key);
         // Only the first node gets a start anchor: startValue wins over startSpanValue, and with
         // neither set the node leads at 0 with start margins looked up by its element name.
         if (first == null) {
            if (this.startValue != null) {
               node.setLead(this.startValue);
               node.setGroup(this.startGroup).setFlag(this.startFlag);
            } else if (this.startSpanValue != null) {
               node.kind = 10;
               node.spanValue = this.startSpanValue;
               node.setGroup(this.startGroup).setFlag(this.startFlag);
            } else {
               String name = node.element.toString();
               node.setLead(0);
               node.setLeft(this.startLeft(name)).setRight(this.startRight(name));
            }

            first = node;
         }

         // Link the previous node and this one to each other
         if (previous != null) {
            String previousName = previous.element.toString();
            String nodeName = node.element.toString();
            Object element = node.element;
            // With keys A then B, A becomes kind 12 pointing at B's element and B becomes kind 10
            // pointing at A's, each with margins looked up by its own name.
            previous.kind = 12;
            previous.endValue = element;
            previous.setLeft(this.endLeft(previousName)).setRight(this.endRight(previousName));
            Object previousElement = previous.element;
            node.kind = 10;
            node.spanValue = previousElement;
            node.setLeft(this.startLeft(nodeName)).setRight(this.startRight(nodeName));
         }

         // Overrides are looked up by the key's string form; -1 doubles as the no-override marker,
         // so a stored value of exactly -1 leaves the node's weight as it was.
         float weight;
         String keyName = key.toString();
         HashMap floatOverrides = this.floatOverrides;
         if (floatOverrides.containsKey(keyName)) {
            weight = (Float)floatOverrides.get(keyName);
         } else {
            weight = -1.0F;
         }

         if (weight != -1.0F) {
            node.weight = weight;
         }

         previous = node;
      }

      // previous is null only when there are no keys, in which case neither end is anchored.
      if (previous != null) {
         if (this.endValue != null) {
            previous.kind = 12;
            previous.endValue = this.endValue;
            previous.setGroup(this.endGroup).setFlag(this.endFlag);
         } else if (this.endSpanValue != null) {
            // This branch runs only when endValue is null, so a set endValue takes priority over
            // endSpanValue; with neither set, the tail is 0 and end margins come from the element
            // name.
            previous.setTail(this.endSpanValue);
            previous.setGroup(this.endGroup).setFlag(this.endFlag);
         } else {
            String name = previous.element.toString();
            previous.setTail(0);
            previous.setLeft(this.endLeft(name)).setRight(this.endRight(name));
         }
      }

      if (first != null) {
         // A ratio of 0.5 is not written, so the first node keeps whatever ratio it already has.
         if (this.ratio != 0.5F) {
            first.ratio = this.ratio;
         }

         // Mode ordinals 0 to 2 map to the same alignment numbers; any other ordinal leaves the
         // alignment untouched.
         switch (this.mode.ordinal()) {
            case 0:
               first.alignment = 0;
               break;
            case 1:
               first.alignment = 1;
               break;
            case 2:
               first.alignment = 2;
         }
      }
   }
}
