package cclive;

/**
 * The account logged out: the real-name screen closes.
 */
public class AuthCloseEvent {
}
