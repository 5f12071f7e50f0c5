package events;

/**
 * Posted after the repeat mode (preference "sKrMspmkr") was changed.
 */
public class RepeatModeChangedEvent {
}
