/*
 * Builds a fixed table of saver objects once, when the class loads, and exposes them as constants,
 * together with a helper that runs a ValueSaver and returns Boolean.FALSE in place of a null input
 * or a null result. Each constant pairs a save part with a restore part: TaggedSaver entries also
 * take 28 as their first argument, while SaverPair entries hold only the two parts. The constant
 * names spell out the numbers given to SaveStep, SaveSelect, RestoreStep and SpanCacheFactory, so
 * when an argument changes, its name must change with it.
 */
package unnamed;

public abstract class TypeAdapters {

    public static final TaggedSaver SAVE20_RESTORE16;
    public static final TaggedSaver SELECT2_RESTORE28;
    public static final TaggedSaver SELECT9_SPAN0;
    public static final TaggedSaver SELECT11_SPAN1;
    public static final TaggedSaver SAVE18_RESTORE13;
    public static final TaggedSaver SAVE29_RESTORE24;
    public static final TaggedSaver SELECT10_SPAN2;
    public static final TaggedSaver SELECT12_SPAN3;
    public static final TaggedSaver SELECT13_RESTORE3;
    public static final TaggedSaver SAVE14_RESTORE5;
    public static final TaggedSaver SAVE15_RESTORE6;
    public static final TaggedSaver SAVE16_RESTORE7;
    public static final TaggedSaver SAVE17_RESTORE8;
    public static final TaggedSaver SAVE19_RESTORE9;
    public static final TaggedSaver SAVE22_RESTORE11;
    public static final SaverPair DURATION_PAIR;
    public static final SaverPair SAVE23_RESTORE12_PAIR;
    public static final SaverPair SAVE24_RESTORE14_PAIR;
    public static final SaverPair SAVE25_RESTORE15_PAIR;
    public static final TaggedSaver SAVE26_RESTORE17;
    public static final TaggedSaver SAVE27_RESTORE18;
    public static final SaverPair SAVE28_RESTORE19_PAIR;
    public static final SaverPair SELECT0_RESTORE20_PAIR;
    public static final SaverPair SELECT1_RESTORE21_PAIR;
    public static final TaggedSaver SELECT3_RESTORE22;
    public static final TaggedSaver SELECT4_RESTORE23;
    public static final TaggedSaver SELECT5_RESTORE25;
    public static final SaverPair SELECT6_RESTORE26_PAIR;
    public static final SaverPair SELECT7_RESTORE27_PAIR;
    public static final SaverPair SELECT8_RESTORE29_PAIR;

    static {
        new TaggedSaver(28, new SaveStep(13), new RestoreStep(4));
        // Every TaggedSaver in this block gets 28 as its first argument; only the step numbers
        // differ between them.
        SAVE20_RESTORE16 = new TaggedSaver(28, new SaveStep(20), new RestoreStep(16));
        SELECT2_RESTORE28 = new TaggedSaver(28, new SaveSelect(2), new RestoreStep(28));
        // The SELECT…_SPAN constants pair a SaveSelect with a SpanCacheFactory numbered 0 to 3 in
        // place of a RestoreStep.
        SELECT9_SPAN0 = new TaggedSaver(28, new SaveSelect(9), new SpanCacheFactory(0));
        SELECT11_SPAN1 = new TaggedSaver(28, new SaveSelect(11), new SpanCacheFactory(1));
        SAVE18_RESTORE13 = new TaggedSaver(28, new SaveStep(18), new RestoreStep(13));
        SAVE29_RESTORE24 = new TaggedSaver(28, new SaveStep(29), new RestoreStep(24));
        SELECT10_SPAN2 = new TaggedSaver(28, new SaveSelect(10), new SpanCacheFactory(2));
        SELECT12_SPAN3 = new TaggedSaver(28, new SaveSelect(12), new SpanCacheFactory(3));
        SELECT13_RESTORE3 = new TaggedSaver(28, new SaveSelect(13), new RestoreStep(3));
        SAVE14_RESTORE5 = new TaggedSaver(28, new SaveStep(14), new RestoreStep(5));
        SAVE15_RESTORE6 = new TaggedSaver(28, new SaveStep(15), new RestoreStep(6));
        SAVE16_RESTORE7 = new TaggedSaver(28, new SaveStep(16), new RestoreStep(7));
        SAVE17_RESTORE8 = new TaggedSaver(28, new SaveStep(17), new RestoreStep(8));
        SAVE19_RESTORE9 = new TaggedSaver(28, new SaveStep(19), new RestoreStep(9));
        new TaggedSaver(28, new SaveStep(21), new RestoreStep(10));
        SAVE22_RESTORE11 = new TaggedSaver(28, new SaveStep(22), new RestoreStep(11));

        // DURATION_PAIR is the only entry not built from numbered steps: it pairs the shared
        // DurationFunction.INSTANCE with DefaultRestore.DEFAULT.
        final DefaultRestore qw = DefaultRestore.DEFAULT;
        DURATION_PAIR = new SaverPair(DurationFunction.INSTANCE, qw);
        // SaverPair entries take no leading 28, only the save part and the restore part.
        SAVE23_RESTORE12_PAIR = new SaverPair(new SaveStep(23), new RestoreStep(12));
        SAVE24_RESTORE14_PAIR = new SaverPair(new SaveStep(24), new RestoreStep(14));
        SAVE25_RESTORE15_PAIR = new SaverPair(new SaveStep(25), new RestoreStep(15));
        SAVE26_RESTORE17 = new TaggedSaver(28, new SaveStep(26), new RestoreStep(17));
        SAVE27_RESTORE18 = new TaggedSaver(28, new SaveStep(27), new RestoreStep(18));
        SAVE28_RESTORE19_PAIR = new SaverPair(new SaveStep(28), new RestoreStep(19));
        SELECT0_RESTORE20_PAIR = new SaverPair(new SaveSelect(0), new RestoreStep(20));
        SELECT1_RESTORE21_PAIR = new SaverPair(new SaveSelect(1), new RestoreStep(21));
        SELECT3_RESTORE22 = new TaggedSaver(28, new SaveSelect(3), new RestoreStep(22));
        SELECT4_RESTORE23 = new TaggedSaver(28, new SaveSelect(4), new RestoreStep(23));
        SELECT5_RESTORE25 = new TaggedSaver(28, new SaveSelect(5), new RestoreStep(25));
        SELECT6_RESTORE26_PAIR = new SaverPair(new SaveSelect(6), new RestoreStep(26));
        SELECT7_RESTORE27_PAIR = new SaverPair(new SaveSelect(7), new RestoreStep(27));
        SELECT8_RESTORE29_PAIR = new SaverPair(new SaveSelect(8), new RestoreStep(29));
    }

    /**
     * Returns whatever the adapter saves, or FALSE when that is null. A null obj yields FALSE
     * without calling the adapter, and if save returns "x" the result is "x". Because FALSE
     * doubles as the missing marker, a saver that itself returns FALSE gives the same result as a
     * null input or a null result.
     */
    public static final Object saveOrFalse(Object obj, ValueSaver adapter, SaveScope m) {
        if (obj != null) {
            Object f = adapter.save(m, obj);
            if (f != null) {
                return f;
            }
        }
        return Boolean.FALSE;
    }
}
