package app.tasks;

// Records a scroll position; settled means it rests at the origin.
public final class ScrollController {
    public Object target;
    private int x;
    private int y;

    /**
     * A new controller reports settled, since x and y start at zero.
     */
    public boolean isSettled() {
        return x == 0 && y == 0;
    }

    // Records the position; smooth and fromUser are accepted but not used.
    public void scrollTo(int x, int y, boolean smooth, boolean fromUser) {
        this.x = x;
        this.y = y;
    }
}
