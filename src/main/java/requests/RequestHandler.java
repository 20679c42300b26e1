package requests;

// Told when a request completes.
public interface RequestHandler {
    /**
     * The completed request is passed in, and its id tells which one it was.
     */
    void complete(Request request);
}
