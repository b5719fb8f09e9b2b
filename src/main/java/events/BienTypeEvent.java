package events;

/**
 * Asks the invoice form to open the investment good type chooser. It carries no data.
 */
public class BienTypeEvent {
}
