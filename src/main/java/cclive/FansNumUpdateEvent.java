package cclive;

/**
 * The fans count in LiveDataHolder changed.
 */
public class FansNumUpdateEvent {
}
