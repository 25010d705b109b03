package unnamed;

import java.util.HashMap;

/**
 * Keeps the time each error type was last shown.
 */
public class TimestampMap<K, V> extends HashMap<K, V> {
}
