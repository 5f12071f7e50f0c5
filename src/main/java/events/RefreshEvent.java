package events;

/**
 * Posted once a PIN and its recovery e-mail are saved, so a list waiting on the private folder
 * setup can go on.
 */
public class RefreshEvent {
}
