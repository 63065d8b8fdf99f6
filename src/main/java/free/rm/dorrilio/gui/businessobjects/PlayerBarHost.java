package free.rm.dorrilio.gui.businessobjects;

/**
 * A screen that hosts the player bar (TabsFragment); video cells are handed it.
 */
public interface PlayerBarHost {
}
