/*
 * Holds a named list of duplicate pairs, returns them by index, and merges their records into one
 * map keyed by record id. sorted() puts each pair's two records in order and then sorts the list.
 * compareTo orders groups by pair count and then by their text form.
 */
package com.hi.contacts.services.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Represents a group of records that are duplicates of each other, typically
 * identified through the performance of a deduplication process.
 */
public final class DuplicateGroup implements Comparable<DuplicateGroup>, Serializable {

    private static final long serialVersionUID = 1L;

    private final List<DuplicatePair> _duplicatePairs;
    private final String _name;

    public DuplicateGroup(String name, List<DuplicatePair> duplicatePairs) {
        _name = name;
        // The list is stored as passed, not copied, so the caller's later changes show through
        // this group.
        _duplicatePairs = duplicatePairs;
    }

    public DuplicateGroup(String name, DuplicatePair... duplicatePairs) {
        // Arrays.asList gives a fixed-size list backed by the varargs array.
        this(name, Arrays.asList(duplicatePairs));
    }

    public String getName() {
        return _name;
    }

    public int getDuplicatePairCount() {
        return _duplicatePairs.size();
    }

    public DuplicatePair getDuplicatePair(int index) {
        return _duplicatePairs.get(index);
    }

    /**
     * Gets all the involved record data. Note! This method requires ids on
     * duplicate pairs
     */
    public Map<String, Object[]> getRecordData() {
        // TreeMap keeps the ids in sorted order. If an id appears in several pairs, only the data
        // from its last put is kept. A null id, as the id-less DuplicatePair constructor leaves,
        // makes TreeMap throw NullPointerException.
        final Map<String, Object[]> records = new TreeMap<String, Object[]>();
        for (DuplicatePair pair : _duplicatePairs) {
            records.put(pair.getRecordId1(), pair.getRecordData1());
            records.put(pair.getRecordId2(), pair.getRecordData2());
        }
        return records;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DuplicateGroup[");
        if (_name != null) {
            sb.append(_name);
            sb.append(": ");
        }
        int i = 0;
        for (DuplicatePair duplicatePair : _duplicatePairs) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(duplicatePair.toString());
            i++;
        }
        return sb.append("]").toString();
    }

    @Override
    public int compareTo(DuplicateGroup o) {
        // Groups with fewer pairs sort first: groups of 2 and 5 pairs give -3. Equal counts fall
        // back to comparing toString output, which includes the name.
        int diff = getDuplicatePairCount() - o.getDuplicatePairCount();
        if (diff == 0) {
            return toString().compareTo(o.toString());
        }
        return diff;
    }

    /**
     * Creates a copy of this object in which the values and duplicate pairs
     * have been sorted.
     */
    public DuplicateGroup sorted() {
        List<DuplicatePair> pairs = new ArrayList<DuplicatePair>(_duplicatePairs.size());
        for (DuplicatePair pair : _duplicatePairs) {
            pairs.add(pair.sorted());
        }

        // Sorting uses DuplicatePair.compareTo, which orders by score ascending and then by text.
        // Because each pair has been put in order first, groups holding the same pairs in any
        // order or orientation end up with the same list.
        Collections.sort(pairs);

        return new DuplicateGroup(_name, pairs);
    }
}
