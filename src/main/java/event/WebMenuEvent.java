package event;

/** Event posted on the app's EventBus: HostContext.message reads what and obj. */
public final class WebMenuEvent {
    public final int what;
    public final Object obj;

    /**
     * Events built with a code alone carry a null obj.
     */
    public WebMenuEvent(int what) {
        this(what, null);
    }

    public WebMenuEvent(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }
}
