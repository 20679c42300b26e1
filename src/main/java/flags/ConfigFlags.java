package flags;

/** Build flags. */
public final class ConfigFlags {
    /**
     * Static and mutable. It stays 0 until something assigns it.
     */
    public static int channelId = 0;
}
