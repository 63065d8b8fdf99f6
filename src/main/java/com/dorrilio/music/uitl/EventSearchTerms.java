package com.dorrilio.music.uitl;

/**
 * EventBus event: terms that a search ran with, for the screens that keep the search history.
 */
public class EventSearchTerms {

    private final String terms;

    public EventSearchTerms(String terms) {
        this.terms = terms;
    }

    public String getTerms() {
        return terms;
    }
}
