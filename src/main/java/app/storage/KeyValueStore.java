package app.storage;

import app.media.SourceInfo;

/**
 * Maps string identifiers to SourceInfo values.
 */
public interface KeyValueStore {
    /**
     * Stores a value under the given identifier.
     *
     * @param id  storage identifier
     * @param key value to store
     */
    void put(String id, SourceInfo key);

    /**
     * Retrieves a value by identifier.
     *
     * @param id storage identifier
     * @return stored value
     */
    SourceInfo get(String id);
}
