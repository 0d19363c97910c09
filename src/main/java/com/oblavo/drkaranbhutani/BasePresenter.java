package com.oblavo.drkaranbhutani;

/**
 * Base interface for Presenters
 */
public interface BasePresenter {

    /**
     * Entry point a presenter exposes to begin its work.
     */
    void start();

}
