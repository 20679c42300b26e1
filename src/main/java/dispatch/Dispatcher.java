package dispatch;

// Receives a session to dispatch.
public interface Dispatcher {
    /**
     * Nothing is returned, so any result has to be delivered some other way.
     */
    void dispatch(Session session);
}
