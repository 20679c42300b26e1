package androidx.fragment.app;

// Fragment placeholder; only its identity is used.
public class u_2 {
}
