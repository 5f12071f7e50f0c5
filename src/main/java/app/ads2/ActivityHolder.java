package app.ads2;

/**
 * The full-screen ad content that the start screen waits for. No ad service is reached here, so
 * none is ever handed out.
 */
public class ActivityHolder implements AdContent {
}
