/*
 * A lite message with a title, a label, flags and a list of entries. A default instance is created
 * and registered once, when the class loads. dispatch answers the runtime's requests by method
 * index. Depending on the index it returns a status byte, schema info, a fresh instance, a builder
 * wrapper, the default instance, or a parser that is created on first use and then shared.
 */
package unnamed;

public final class DetailsMessage extends LiteMessage {

	private static volatile ProtoParser parser;
	private static final DetailsMessage defaultInstance = new DetailsMessage();

	private ProtoListField entries;
	private ProtoListField entriesView;
	private int flags;
	private String label;
	private String title;

	static {
		LiteMessage.registerDefault(DetailsMessage.class, defaultInstance);
	}

	public DetailsMessage() {
		super();
		this.title = "";
		this.entries = ProtoArrayList.EMPTY;
		// entriesView starts out pointing at the same empty list as entries.
		this.entriesView = this.entries;
		this.label = "";
	}

	// Answers the generated-message operations selected by method index.
	@Override
	public final Object dispatch(int methodToInvoke, LiteMessage arg) {
		Object rawInfoObj;
		int discriminator = ProtoDispatch.methodIndex(methodToInvoke);
		if (discriminator != 0) {
			Object[] fields;
			if (discriminator != 2) {
				if (discriminator != 3) {
					if (discriminator != 4) {
						if (discriminator != 5) {
							if (discriminator != 6) {
								// Any index other than 0 and 2 through 6, including 1, ends here,
								// because throwing null raises a NullPointerException.
								throw null;
							} else {
								rawInfoObj = DetailsMessage.parser;
								if (rawInfoObj == null) {
									// Double-checked locking: the volatile field is read again
									// under the class lock, so concurrent first calls create only
									// one parser.
									synchronized (DetailsMessage.class) {
										rawInfoObj = DetailsMessage.parser;
										if (rawInfoObj == null) {
											rawInfoObj = new LazyProtoParser(DetailsMessage.defaultInstance);
											DetailsMessage.parser = (ProtoParser) rawInfoObj;
										}
									}
								}
								return rawInfoObj;
							}
						} else {
							return DetailsMessage.defaultInstance;
						}
					} else {
						return new ProtoMessageWrapper(DetailsMessage.defaultInstance);
					}
				} else {
					return new DetailsMessage();
				}
			} else {
				fields = new Object[]{"", "", "", "", ""};
				DetailsMessage defaultInst = DetailsMessage.defaultInstance;
				return new MessageSchemaInfo(defaultInst,
						"",
						fields);
			}
		}
		// Index 0 is the only one that reaches this line.
		return (byte) 1;
	}
}
