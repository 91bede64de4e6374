/*
 * Walks through a list of story packs entry by entry, as one continuous sequence. A pack index and
 * an entry index together form the cursor. The next and previous methods move within the current
 * pack and roll over into the neighbouring pack at its edges, returning null when there is nowhere
 * to go. deleteCurrentEntry removes the entry under the cursor from the pack's own list and keeps
 * the cursor in range.
 */
package net.renvolia.android.listeners;

import java.util.Collections;
import java.util.List;

import net.renvolia.android.restservices.models.StoryEntry;
import net.renvolia.android.restservices.models.StoryPack;

public class StoryManager {

    /**
     * The list is stored as given, not copied, so outside changes to it show up here.
     */
    private final List<StoryPack> packs;
    private int packIndex;
    /**
     * Starts at 0 whatever packIndex the constructor receives, so navigation begins on the first
     * entry of that pack.
     */
    private int entryIndex;

    public StoryManager(List<StoryPack> packs, int packIndex) {
        this.packs = packs;
        this.packIndex = packIndex;
    }

    public StoryPack getCurrentPack() {
        return packs != null && packIndex >= 0 && packIndex < packs.size() ? packs.get(packIndex) : null;
    }

    public int getCurrentIndex() {
        return entryIndex;
    }

    public StoryEntry nextEntry() {
        StoryPack pack = getCurrentPack();
        if (pack == null) {
            return null;
        }
        // For example, a pack of 3 entries at entryIndex 2 cannot advance, so the cursor moves to
        // entry 0 of the next pack; at the last pack the cursor stays put and null is returned.
        if (entryIndex + 1 < entries(pack).size()) {
            entryIndex++;
        } else if (packIndex + 1 < packs.size()) {
            packIndex++;
            entryIndex = 0;
        } else {
            return null;
        }
        return currentEntry();
    }

    public StoryEntry previousEntry() {
        StoryPack pack = getCurrentPack();
        if (pack == null) {
            return null;
        }
        if (entryIndex > 0) {
            entryIndex--;
        } else if (packIndex > 0) {
            packIndex--;
            // Stepping back into the previous pack lands on its last entry. Math.max keeps the
            // index at 0 when that pack is empty, and currentEntry then returns null.
            entryIndex = Math.max(0, entries(getCurrentPack()).size() - 1);
        } else {
            return null;
        }
        return currentEntry();
    }

    public void deleteCurrentEntry() {
        StoryPack pack = getCurrentPack();
        if (pack != null && entryIndex < entries(pack).size()) {
            entries(pack).remove(entryIndex);
            // After the last entry is removed, the index steps back one, so deleting index 2 of 3
            // leaves index 1; at index 0 it stays 0 even if the pack is now empty.
            if (entryIndex > 0 && entryIndex >= entries(pack).size()) {
                entryIndex--;
            }
        }
    }

    private StoryEntry currentEntry() {
        List<StoryEntry> entries = entries(getCurrentPack());
        return entryIndex < entries.size() ? entries.get(entryIndex) : null;
    }

    private static List<StoryEntry> entries(StoryPack pack) {
        // A null entry list is read as an empty one, so the size checks never throw.
        return pack.getStoryEntries() != null ? pack.getStoryEntries() : Collections.<StoryEntry>emptyList();
    }
}
