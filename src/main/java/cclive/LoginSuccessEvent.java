package cclive;

/**
 * The CC server accepted the login.
 */
public class LoginSuccessEvent {
}
