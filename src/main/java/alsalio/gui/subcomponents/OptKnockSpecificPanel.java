package alsalio.gui.subcomponents;

/**
 * The Class OptKnockSpecificPanel.
 */
public class OptKnockSpecificPanel {
}
