/*
 * Holds two records and their similarity score, rounded to two decimals. Each record is an
 * optional id plus an array of values. compareTo orders pairs by score and then by the text from
 * toString. sorted() puts the record with the smaller text form first, so equivalent pairs compare
 * alike.
 */
package com.hi.contacts.services.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Arrays;

public final class DuplicatePair implements Comparable<DuplicatePair>, Serializable {

    /**
     * Formats one argument followed by a percent sign, so 87 gives "87 %".
     */
    public static final MessageFormat duplicatePairFormat = new MessageFormat("{0} %");

    private static final long serialVersionUID = 1L;

    private final String _recordId1;
    private final String _recordId2;
    private final Object[] _recordData1;
    private final Object[] _recordData2;
    private final BigDecimal _similarityScore;

    public DuplicatePair(Object[] recordData1, Object[] recordData2,
            double similarityScore) {
        this(null, recordData1, null, recordData2, similarityScore);
    }

    public DuplicatePair(String recordId1, Object[] recordData1,
            String recordId2, Object[] recordData2, double similarityScore) {
        _recordData1 = recordData1;
        _recordId1 = recordId1;
        _recordData2 = recordData2;
        _recordId2 = recordId2;
        // new BigDecimal(double) takes the exact binary value, and HALF_UP at scale 2 then rounds
        // it: 0.876 becomes 0.88.
        _similarityScore = new BigDecimal(similarityScore).setScale(2,
                BigDecimal.ROUND_HALF_UP);
    }

    public Object[] getRecordData1() {
        return _recordData1;
    }

    public Object[] getRecordData2() {
        return _recordData2;
    }

    public String getRecordId1() {
        return _recordId1;
    }

    public String getRecordId2() {
        return _recordId2;
    }

    public BigDecimal getSimilarityScore() {
        return _similarityScore;
    }

    @Override
    public String toString() {
        // Ids are left out, so pairs with the same data and score give the same text.
        return "DuplicatePair[score=" + _similarityScore + ",record1="
                + Arrays.toString(_recordData1) + ",record2="
                + Arrays.toString(_recordData2) + "]";
    }

    @Override
    public int compareTo(DuplicatePair o) {
        if (getSimilarityScore().compareTo(o.getSimilarityScore()) == 0) {
            return toString().compareTo(o.toString());
        }
        return getSimilarityScore().compareTo(o.getSimilarityScore());
    }

    /**
     * Creates a copy of this object in which the values have been sorted.
     */
    public DuplicatePair sorted() {
        // The two records are compared by their Arrays.toString text. For [b] and [a], record 2
        // comes first in the new pair, and each id stays with its own data.
        if (Arrays.toString(_recordData1).compareTo(
                Arrays.toString(_recordData2)) > 0) {
            return new DuplicatePair(_recordId2, _recordData2, _recordId1,
                    _recordData1, _similarityScore.floatValue());
        }
        return this;
    }
}
