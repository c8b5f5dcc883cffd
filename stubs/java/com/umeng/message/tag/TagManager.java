// Stand-in for the Umeng push SDK's tag manager (com.umeng.message.tag.TagManager): the device's
// push tags, kept in memory (there is no push server).
package com.umeng.message.tag;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {
    private final Set<String> tags = new LinkedHashSet<>();

    public synchronized void add(String... newTags) {
        tags.addAll(Arrays.asList(newTags));
    }

    public synchronized void delete(String... oldTags) {
        tags.removeAll(Arrays.asList(oldTags));
    }

    /** Removes every tag. */
    public synchronized void reset() {
        tags.clear();
    }

    public synchronized Set<String> list() {
        return new LinkedHashSet<>(tags);
    }
}
