package requests;

// A request known by its id.
public final class Request {
    /**
     * Matches the Integer ids kept in RequestQueue.pending.
     */
    public int id;
}
