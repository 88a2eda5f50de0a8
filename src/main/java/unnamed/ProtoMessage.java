/*
 * Protocol-buffers lite message holding a name, a repeated entries list and a bit field. The
 * runtime calls dynamicMethod with an operation number that ProtoDispatch maps to a case.
 * Depending on the case, it returns initialization status, message info, a new instance, a wrapper
 * around the default, the shared default instance or a lazily created parser. The static block
 * builds and registers the default instance when the class loads, before any of these cases can
 * run.
 */
package unnamed;

public final class ProtoMessage extends GeneratedMessageLite {
   private int bitField0;
   private ProtoList entries;
   private String name;
   private static final ProtoMessage DEFAULT_INSTANCE;
   private static volatile ProtoParser PARSER;

   public ProtoMessage() {
      // The message starts with an empty name and the shared empty list rather than null fields.
      this.name = "";
      this.entries = ProtoLists.EMPTY;
   }

   @Override
   public final Object dynamicMethod(int method, GeneratedMessageLite other) {
      switch(ProtoDispatch.kind(method)) {
         case 0:
            // Returns 1 unconditionally, so the message always reports itself initialized.
            return (byte)1;
         case 1:
         default:
            throw null;
         case 2:
            Object[] objects = new Object[]{"", "", ""};
            ProtoMessage defaultInstance = DEFAULT_INSTANCE;
            return new RawMessageInfo(defaultInstance, "", objects);
         case 3:
            return new ProtoMessage();
         case 4:
            return new ProtoMessageWrapper(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            ProtoParser parser = PARSER;
            // Double-checked locking: the volatile PARSER is re-read inside the lock, so
            // concurrent first callers create only one parser and every caller gets that same one.
            if (parser == null) {
               synchronized(ProtoMessage.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new LazyProtoParser(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
      }
   }

   static {
      ProtoMessage defaultInstance = new ProtoMessage();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
   }
}
