/*
 * Keys and values share an index in two parallel arrays. Every operation scans linearly through
 * indexOf, whose Objects.equals lets null keys match.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * A small map kept in two parallel arrays, searched linearly.
 */
public final class ArrayBackedMap<K, V> {
    private Object[] keys = new Object[4];
    private Object[] values = new Object[4];
    private int size;

    private int indexOf(Object key) {
        for (int index = 0; index < size; index++) {
            if (Objects.equals(keys[index], key))
                return index;
        }
        return -1;
    }

    public void put(K key, V value) {
        int index = indexOf(key);
        // A repeated key keeps its slot and only its value changes. A new key is appended, and
        // when four entries already fill the arrays, the fifth doubles both arrays to 8.
        if (index < 0) {
            if (size == keys.length) {
                keys = Arrays.copyOf(keys, size * 2);
                values = Arrays.copyOf(values, size * 2);
            }
            index = size++;
            keys[index] = key;
        }
        values[index] = value;
    }

    @SuppressWarnings("unchecked")
    public V getOrDefault(Object key, V defaultValue) {
        int index = indexOf(key);
        return index >= 0 ? (V) values[index] : defaultValue;
    }

    public void remove(Object key) {
        int index = indexOf(key);
        if (index >= 0) {
            // Later entries shift down one to keep insertion order, and the vacated last slot is
            // nulled so the arrays stop holding the removed objects.
            System.arraycopy(keys, index + 1, keys, index, size - index - 1);
            System.arraycopy(values, index + 1, values, index, size - index - 1);
            size--;
            keys[size] = null;
            values[size] = null;
        }
    }
}
