package uikit.nav.fragment;

/**
 * A page that can be posted to be shown over the current one. Every NavFragment is one.
 */
public interface Event {
}
