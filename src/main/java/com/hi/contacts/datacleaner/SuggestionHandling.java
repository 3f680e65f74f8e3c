/*
 * Lists the two ways suggestions can be handled. getName supplies the readable label for each one.
 */
package com.hi.contacts.datacleaner;

import org.eobjects.metamodel.util.HasName;

public enum SuggestionHandling implements HasName {
    TOP_SUGGESTION, SUGGESTIONS_AS_ROWS;

    @Override
    public String getName() {
        if (this == TOP_SUGGESTION) {
            return "Pick top suggestion";
        }
        if (this == SUGGESTIONS_AS_ROWS) {
            return "Include suggestions as rows";
        }
        // Reached only by a constant not matched above, which falls back to its enum name.
        return toString();
    }
}
