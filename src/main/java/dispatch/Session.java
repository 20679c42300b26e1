package dispatch;

// A session handed to a Dispatcher.
public final class Session {
}
