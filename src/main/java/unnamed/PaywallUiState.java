/*
 * Holds sixteen public mutable slots, five icons and eleven texts, that describe a UI state. The
 * class itself neither fills nor reads them, so callers assign each slot directly.
 */
package unnamed;

public final class PaywallUiState implements UiState {

	/**** Fields ****/
	
	public StateIcon primaryIcon;
	public StateIcon secondaryIcon;
	public StateText primaryText;
	public StateText secondaryText;
	public StateIcon tertiaryIcon;
	public StateText tertiaryText;
	public StateIcon quaternaryIcon;
	public StateText quaternaryText;
	public StateIcon quinaryIcon;
	public StateText quinaryText;
	public StateText senaryText;
	public StateText extraText1;
	public StateText extraText2;
	public StateText extraText3;
	public StateText extraText4;
	public StateText extraText5;
}
