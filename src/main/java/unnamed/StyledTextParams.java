/*
 * Parameters for drawing styled text: the text and its spans, a line limit, optional start and end
 * icons with their sizes, spacing, alignment, overflow, baseline shift and scale. equals compares
 * every field and hashCode folds every field in, so two instances built from equal arguments
 * compare equal.
 */
package unnamed;

import java.util.List;

public final class StyledTextParams extends TextParamsBase {
    public final String text;
    public final List spans;
    public final int maxLines;
    public final IconSpec startIcon;
    public final float startIconSize;
    public final IconSpec endIcon;
    public final float endIconSize;
    public final float leadingSpacing;
    public final int alignment;
    public final int overflow;
    public final float lineSpacing;
    public final float letterSpacing;
    public final float baselineShift;
    public final float scaleFactor;


    public StyledTextParams(String text, List spans, int maxLines, IconSpec startIcon, float startIconSize,
                            IconSpec endIcon, float endIconSize, float leadingSpacing, int alignment,
                            int overflow, float lineSpacing, float letterSpacing, float baselineShift,
                            float scaleFactor) {
        this.text = text;
        this.spans = spans;
        this.maxLines = maxLines;
        this.startIcon = startIcon;
        this.startIconSize = startIconSize;
        this.endIcon = endIcon;
        this.endIconSize = endIconSize;
        this.leadingSpacing = leadingSpacing;
        this.alignment = alignment;
        this.overflow = overflow;
        this.lineSpacing = lineSpacing;
        this.letterSpacing = letterSpacing;
        this.baselineShift = baselineShift;
        this.scaleFactor = scaleFactor;
    }

    @Override
    public final boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        // Matching exact classes rejects any other TextParamsBase subtype even when its fields
        // look alike.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        StyledTextParams that = (StyledTextParams) other;
        // text must be non-null here, while icons and spans go through the null-tolerant areEqual.
        // Floats use ==, so NaN never equals itself and 0.0f equals -0.0f.
        return this.text.equals(that.text) &&
                EqualityUtils.areEqual(this.startIcon, that.startIcon) &&
                this.startIconSize == that.startIconSize &&
                EqualityUtils.areEqual(this.endIcon, that.endIcon) &&
                this.endIconSize == that.endIconSize &&
                this.leadingSpacing == that.leadingSpacing &&
                this.alignment == that.alignment &&
                this.overflow == that.overflow &&
                this.lineSpacing == that.lineSpacing &&
                this.letterSpacing == that.letterSpacing &&
                this.baselineShift == that.baselineShift &&
                this.scaleFactor == that.scaleFactor &&
                this.maxLines == that.maxLines &&
                EqualityUtils.areEqual(this.spans, that.spans);
    }

    @java.lang.Override
    public final int hashCode() {
        // Fold order: text, spans, startIcon, startIconSize, endIcon, endIconSize, leadingSpacing,
        // alignment, overflow, lineSpacing, letterSpacing, baselineShift, scaleFactor, with
        // maxLines added last.
        int result = this.text.hashCode();
        // Example: text "a" hashes to 97, and an empty spans list hashes to 1, giving (1 + 97 *
        // 31) * 31 = 93248. spans must be non-null.
        int result1 = (this.spans.hashCode() + (result * 31)) * 31;
        IconSpec startIcon = this.startIcon;
        // A missing icon contributes 0.
        int result2 = (result1 + (startIcon != null ? startIcon.hashCode() : 0)) * 31;
        int result3 = ProtoDispatch.combineFloat(this.startIconSize, result2, 31);
        IconSpec endIcon = this.endIcon;
        int result4 = (result3 + (endIcon != null ? endIcon.hashCode() : 0)) * 31;
        int result5 = ProtoDispatch.combineFloat(this.endIconSize, result4, 31);
        int result6 = ProtoDispatch.combineFloat(this.leadingSpacing, result5, 31);
        return Integer.hashCode(this.maxLines) +
                ProtoDispatch.combineFloat(this.scaleFactor, ProtoDispatch.combineFloat(this.baselineShift, ProtoDispatch.combineFloat(this.letterSpacing, ProtoDispatch.combineFloat(this.lineSpacing, IntHashes.combine(this.overflow, IntHashes.combine(this.alignment, result6, 31), 31), 31), 31), 31), 31);
    }
}
